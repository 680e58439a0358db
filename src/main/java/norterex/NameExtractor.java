package norterex;

class NameExtractor
  extends BaseLabelProvider
{
  final RemoteFetchTask owner;
  
  NameExtractor(RemoteFetchTask owner)
  {
    this.owner = owner;
  }
  
  protected String extractName(RemoteEntry selection)
  {
    return selection.getRemote().getName();
  }
  
  @Override
  protected String nameOf(Object selection)
  {
    return extractName((RemoteEntry) selection);
  }
  
}
