/*
 * Action labeled with a fixed piece of text; performing it replaces the owner panel's pattern with
 * exactly that text.
 */
package norterex;

final class InsertTextAction2 extends BaseAction {

  private final FilterPanel owner;
  private final String text;

  public InsertTextAction2( FilterPanel owner, String text ) {
    if( owner == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {
      this.owner = owner;
      this.text = text;
      this.setName(text);
    }
  }

  @Override
  protected void performAction() {
    this.owner.setPattern( this.text );
  }
}
