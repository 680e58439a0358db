/*
 * Shortcut-bound command that adds the owner panel's current pattern to the saved favorites,
 * enabled only when a pattern and settings exist and the pattern is not yet a favorite; a settings
 * listener re-checks that state.
 */
package norterex;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;

final class RemoveFavoriteAction extends BaseAction {

  public static final KeyStroke SHORTCUT = KeyStroke.getInstance( SWT.MOD1, 16777259 );
  private final FilterPanel owner;

  public RemoveFavoriteAction( FilterPanel owner, TextControl textControl ) {
    if( owner == null ) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.owner = owner;
      this.setName(Messages.addFavoriteText());
      this.setToolTip(Messages.addFavoriteToolTip());
      this.setKeyStroke(SHORTCUT);
      owner.addSettingsListener( new RemoveFavoriteListener( this ) );
      textControl.setHint(this);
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
      // e.g. favorites {"a"}: pattern "b" enables the action, pattern "a" disables it.
      return null != pattern && null != settings && !settings.getFavorites().contains( pattern );
    }
  }

  @Override
  protected void performAction() {
    SavableState settings = this.owner.getSettings();
    String pattern = this.owner.getPattern();
    // Nothing happens without both settings and a pattern.
    if( null != settings && null != pattern ) {
      settings.addFavorite(pattern);
      this.owner.onSettingsChanged();
    }
  }
}
