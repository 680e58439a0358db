package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Filter text field over a list. Typing refreshes the matches once the current event is done;
 * the field's menu offers the favorite patterns, adding and removing a favorite and the regular
 * expression toggle, after the items of the optional menu builder.
 */
public abstract class FilterPanel implements SelectionSource {

  private final FilterProvider provider;
  private final TextControl textControl;
  @Nullable
  private final MenuBuilder menuBuilder;
  private final Display display;
  private final ListenerList settingsListeners = new ListenerList();
  private final List observers = new ArrayList();
  private final MenuModel menuModel;
  private final RegexToggleAction regexAction;
  private final RemoveFavoriteAction addFavoriteAction;
  private final AddFavoriteAction removeFavoriteAction;
  @Nullable
  private SavableState settings;
  private List selectedItems = new ArrayList();
  private boolean refreshPending;
  private BaseAction filterAction;

  protected FilterPanel(@NotNull FilterProvider provider, @NotNull TextControl textControl, @Nullable MenuBuilder menuBuilder, @NotNull Display display) {
    if( provider == null ) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if( textControl == null ) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else if( display == null ) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    this.provider = provider;
    this.textControl = textControl;
    this.menuBuilder = menuBuilder;
    this.display = display;
    // The actions read the pattern and the settings, so they are created after the fields above.
    this.regexAction = new RegexToggleAction( this );
    this.addFavoriteAction = new RemoveFavoriteAction( this, textControl );
    this.removeFavoriteAction = new AddFavoriteAction( this, textControl );
    textControl.addChangeListener( new TextChangeListener2() {
      public void onChange() {
        patternChanged();
      }
    } );
    this.menuModel = new MenuModel( false, textControl.getControl() );
    rebuildMenu();
    textControl.setMenu( menuModel.getMenu() );
  }

  /**
   * Shows the current matches in the view.
   */
  public abstract void refreshResults();

  /**
   * Once the view is disposed, pending refreshes are dropped.
   */
  protected abstract boolean isViewDisposed();

  /**
   * Shows the first matches.
   */
  public void initialize() {
    refreshResults();
  }

  /**
   * The rows matching the current pattern; every row when the field is empty.
   */
  @NotNull
  protected final List getMatchingItems() {
    List items = provider.filter( getPattern(), regexAction.isRegexEnabled() );
    if( items == null ) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return items;
  }

  /**
   * Takes over the view's selection and tells the observers when it differs from the last one.
   */
  protected final void setSelectedItems(@NotNull List items) {
    if( items.equals( selectedItems ) ) {
      return;
    }
    this.selectedItems = new ArrayList( items );
    for( Iterator iterator = new ArrayList( observers ).iterator(); iterator.hasNext(); ) {
      ((SelectionObserver)iterator.next()).onSelectionChanged( this );
    }
  }

  public final void addObserver(@NotNull SelectionObserver observer) {
    observers.add( observer );
  }

  /**
   * The trimmed text of the field, or null when it is empty.
   */
  @Nullable
  public final String getPattern() {
    String text = textControl.getTrimmedText();
    return text == null || text.length() == 0 ? null : text;
  }

  /**
   * A null pattern clears the field; the matches follow as for typing.
   */
  public final void setPattern(@Nullable String pattern) {
    textControl.setText( pattern != null ? pattern : "" );
  }

  @Nullable
  public final SavableState getSettings() {
    return settings;
  }

  /**
   * The settings hold the favorites and the regular expression flag; without settings there are
   * no favorites and the flag is kept by the toggle.
   */
  public final void setSettings(@Nullable SavableState settings) {
    this.settings = settings;
    onSettingsChanged();
  }

  public final void addSettingsListener(@NotNull ObjectListener listener) {
    settingsListeners.addListener( listener );
  }

  /**
   * To be called after every change of the settings.
   */
  public final void onSettingsChanged() {
    rebuildMenu();
    settingsListeners.fire( settings );
  }

  /**
   * The favorite was removed from the field's keyboard or menu; the field keeps the focus.
   */
  public final void onFavoriteRemoved() {
    textControl.requestFocus();
  }

  public final void setEnabled(boolean enabled) {
    textControl.setEnabled( enabled );
  }

  /**
   * An action that moves the focus into the filter field.
   */
  @NotNull
  public final BaseAction getFilterAction() {
    if( filterAction == null ) {
      filterAction = new FocusFilterAction( textControl );
    }
    return filterAction;
  }

  private void patternChanged() {
    addFavoriteAction.updateEnabled();
    removeFavoriteAction.updateEnabled();
    // Several changes in one event give one refresh.
    if( refreshPending ) {
      return;
    }
    refreshPending = true;
    display.asyncExec( new Runnable() {
      public void run() {
        refreshPending = false;
        if( !isViewDisposed() ) {
          refreshResults();
        }
      }
    } );
  }

  private void rebuildMenu() {
    if( menuModel == null ) {
      return;
    }
    menuModel.clear();
    if( menuBuilder != null ) {
      menuBuilder.buildMenu( menuModel );
      menuModel.addSeparator();
    }
    if( settings != null ) {
      for( Iterator iterator = settings.getFavorites().iterator(); iterator.hasNext(); ) {
        menuModel.add( new InsertTextAction2( this, (String)iterator.next() ) );
      }
      menuModel.addSeparator();
      menuModel.add( addFavoriteAction );
      menuModel.add( removeFavoriteAction );
      menuModel.addSeparator();
    }
    menuModel.add( regexAction );
  }

  private static final class FocusFilterAction extends BaseAction {
    private final TextControl textControl;

    FocusFilterAction(TextControl textControl) {
      super( "Filter" );
      this.textControl = textControl;
    }

    @Override
    protected void performAction() {
      textControl.requestFocus();
    }
  }
}
