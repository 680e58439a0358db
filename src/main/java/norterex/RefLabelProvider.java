/*
 * Labels branch rows by their ref's short name, putting the part after the last slash first.
 */
package norterex;

class RefLabelProvider extends ToggleComponentFactory {

  final BranchTable view;

  RefLabelProvider( BranchTable view, boolean flag ) {
    super( flag );
    this.view = view;
  }

  public String getDisplayName( BranchItem item ) {
    if( item == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    String xhtml = item.getItem().getRef().getShortName();
    // For example, origin/feature/x gives x, then a NUL character, then origin/feature/x. A name
    // without a slash, such as main, is returned unchanged.
    int i = xhtml.lastIndexOf( '/' );
    if( i < 0 ) {
      return xhtml;
    }
    return xhtml.substring( i + 1 ) + '\0' + xhtml;
  }

  @Override
  public String textOf( Object element ) {
    return getDisplayName( ( BranchItem )element );
  }

}
