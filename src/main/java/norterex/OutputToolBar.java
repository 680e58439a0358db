package norterex;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

/**
 * Holds the output pane's tool bar, its actions and its menu.
 */
public final class OutputToolBar {

  final ToolBarActions registry;
  ScrollableDetailsBase outputPane;
  ToolBar toolBar;
  ObjectTree menuBuilder;

  public static void installClearOutput(
      @NotNull ActionId outputPaneClear,
      @NotNull BindingContext ctx,
      @NotNull MenuGroup pane
  ) {
    // Sets the shortcut with Accelerators2.defaultModifier and the clear image; the action is then added to the
    // pane's list.
    ctx.define( outputPaneClear, "Clear Output", "Clear output pane." )
      .setShortcut( 8, Accelerators2.defaultModifier )
      .setImage( Images.clear() );
    pane.add( outputPaneClear );
  }

  public OutputToolBar() {
    registry = new ToolBarActions();
  }

  @NotNull
  public BaseAction getDefaultAction() {
    BaseAction action = registry.getDefaultAction();
    return action;
  }

  public void populateMenu( Menu menu ) {
    // menuBuilder must be set before this, enableMenu or reset is called.
    menuBuilder.attach( menu );
  }
  
  public ScrollableDetailsBase createPane( String id,
                                           FocusManager focusManager )
  {
    outputPane = new OutputDetailsPanel( this, id, "Output", focusManager );
    return outputPane;
  }

  @NotNull
  public Settings2 runTask( @NotNull ResultSink task ) {
    // Builds the section on the SWT thread and waits for it; the result is never null.
    Settings2 section = ( Settings2 )SwtThread.callSyncNonNull( new SectionCreator( this, task ) );
    return section;
  }

  public void addToolItem( ToolItemBinder itemConsumer, BaseAction runnable ) {
    ToolBarWrapper item = new ToolBarWrapper( toolBar, false );
    itemConsumer.bind( item, runnable );
  }

  public void enableMenu() {
    menuBuilder.setEnabled( true );
  }

  public void reset() {
    // Clears registered actions and disables the menu; enableMenu turns the menu back on.
    registry.clear();
    menuBuilder.setEnabled( false );
  }
  
  public void attachTo( @NotNull ObservableToggle shown ) {
    shown.add( new VisibilityListener( this, shown ) );
  }

}
