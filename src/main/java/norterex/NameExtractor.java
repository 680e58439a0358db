/*
 * Label provider that sorts candidate remotes by their remote's name. getSortKey casts its
 * argument, so any other type throws ClassCastException.
 */
package norterex;

class NameExtractor
  extends BaseLabelProvider
{
  final RemoteFetchTask owner;
  
  NameExtractor(RemoteFetchTask owner)
  {
    this.owner = owner;
  }
  
  protected String extractName(CandidateRemote selection)
  {
    return selection.getRemote().getName();
  }
  
  @Override
  protected String getSortKey(Object selection)
  {
    return extractName((CandidateRemote) selection);
  }
  
}
