/*
 * A selectable, radio-style menu item for one graph renderer. It is selected only while that
 * renderer is the active one in the coloring settings, compared by identity. The constructor sets
 * the state once from getDefaultRenderer and then registers with the settings, whose notifications
 * arrive through accept. Performing the action makes this item's renderer active.
 */
package norterex;

final class ColoringMenuItem extends BaseAction implements ObjectListener {

  private final ColoringSettings repository;
  private final GraphRenderer coloring;

  public ColoringMenuItem( ColoringSettings repository, GraphRenderer coloring ) {
    super();
    if( repository == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( coloring == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    }
    this.repository = repository;
    this.coloring = coloring;
    setSelectable( true );
    setRadioStyle( true );
    onColoringChanged( repository.getDefaultRenderer() );
    repository.addListener( this );
  }

  public void onColoringChanged( GraphRenderer active ) {
    boolean selected = active == coloring;
    setSelected( selected );
  }

  @Override
  protected void performAction() {
    repository.setActive( coloring );
  }

  public void accept(Object object) {
    onColoringChanged((GraphRenderer) object);
  }
}
