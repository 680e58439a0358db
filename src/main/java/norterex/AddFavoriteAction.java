/*
 * Offers a shortcut-bound command that removes the owner panel's current pattern from the saved
 * favorites, re-checking its enabled state whenever the panel's settings change.
 */
package norterex;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;

final class AddFavoriteAction extends BaseAction {

  private static final KeyStroke SHORTCUT;
  private final FilterPanel owner;

  public AddFavoriteAction( FilterPanel owner, TextControl textControl ) {
    if( owner == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {
      this.owner = owner;
      this.setName( Messages.removeFavoriteText() );
      this.setToolTip( Messages.removeFavoriteToolTip() );
      // SHORTCUT is set by the static block at the end of the class, which runs at class
      // initialization, before any constructor.
      this.setKeyStroke( SHORTCUT );
      owner.addSettingsListener( new AddFavoriteListener( this ) );
      textControl.setHint( this );
      this.updateEnabled();
    }
  }

  @Override
  protected boolean canEnable() {
    if( !super.canEnable() ) {
      return false;
    } else {
      String pattern = this.owner.getPattern();
      SavableState settings = this.owner.getSettings();
      // Enabled only with a pattern and settings present and the pattern already among the
      // favorites; e.g. favorites {"a"} with pattern "a" gives true, pattern "b" false.
      return null != pattern && null != settings && settings.getFavorites().contains( pattern );
    }
  }

  @Override
  protected void performAction() {
    SavableState settings = this.owner.getSettings();
    String pattern = this.owner.getPattern();
    if( null != settings && null != pattern ) {
      settings.removeFavorite( pattern );
      this.owner.onSettingsChanged();
      this.owner.onFavoriteRemoved();
    }
  }

  static {
    SHORTCUT = KeyStroke.getInstance( SWT.MOD1, 16777261 );
  }
}
