package norterex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/**
 * Holds the output pane's tool bar, its actions and its menu.
 */
public final class OutputToolBar {

  final OutputLog registry;
  /**
   * The section of each owner that asked for a channel since the output was last cleared.
   */
  private final Map channels = new HashMap();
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
    ctx.create( outputPaneClear, "Clear Output", "Clear output pane." )
      .setKeys( 8, Accelerators2.defaultModifier )
      .setIcon( Images.clear() );
    pane.add( outputPaneClear );
  }

  public OutputToolBar() {
    registry = new OutputLog();
  }

  @NotNull
  public BaseAction getDefaultAction() {
    BaseAction action = registry.getDefaultAction();
    return action;
  }

  public void populateMenu( Menu menu ) {
    // menuBuilder must be set before this, enableMenu or reset is called.
    menuBuilder.setMenu( menu );
  }
  
  public ScrollableDetailsBase createPane( String id,
                                           FocusManager focusManager )
  {
    outputPane = new OutputDetailsPanel( this, id, "Output", focusManager );
    return outputPane;
  }

  @NotNull
  public Settings2 runTask( @NotNull JobLabel task ) {
    // Builds the section on the SWT thread and waits for it; the result is never null.
    Settings2 section = ( Settings2 )SwtThread.callSyncNonNull( new SectionCreator( this, task ) );
    return section;
  }

  /**
   * The output section the owner writes to; one per owner, created on first use.
   */
  @NotNull
  public OutputChannel getChannel( @NotNull OutputOwner owner ) {
    OutputChannel channel;
    synchronized( this ) {
      channel = ( OutputChannel )channels.get( owner );
    }
    if( channel == null ) {
      channel = ( OutputChannel )SwtThread.callSyncNonNull( new SectionCreator( this, new JobLabel( owner.toString() ) ) );
      synchronized( this ) {
        OutputChannel existing = ( OutputChannel )channels.get( owner );
        if( existing != null ) {
          return existing;
        }
        channels.put( owner, channel );
      }
    }
    return channel;
  }

  public void addToolItem( ToolItemBinder itemConsumer, BaseAction runnable ) {
    ToolBarWrapper item = new ToolBarWrapper( toolBar, false );
    itemConsumer.bind( item, runnable );
  }

  /**
   * Puts the actions of the list, as bound in the store, on the pane's tool bar; separators become
   * separator items. The tool bar must exist, so the pane must have been created.
   */
  public void addActions( @NotNull ActionBar list, @NotNull BindingList store ) {
    for( Iterator i = list.getItems().iterator(); i.hasNext(); ) {
      Object item = i.next();
      if( item instanceof ActionBar.Separator ) {
        new ToolItem( toolBar, SWT.SEPARATOR );
      } else if( store.get( ( ActionId )item ) != null ) {
        addToolItem( new ActionToolItem(), store.get( ( ActionId )item ) );
      }
    }
  }

  /**
   * Removes all output.
   */
  public void clear() {
    synchronized( this ) {
      channels.clear();
    }
    registry.clear();
  }

  public void enableMenu() {
    menuBuilder.setEnabledState( true );
  }

  public void reset() {
    // Clears registered actions and disables the menu; enableMenu turns the menu back on.
    clear();
    menuBuilder.setEnabledState( false );
  }
  
  public void attachTo( @NotNull ObservableToggle shown ) {
    shown.add( new VisibilityListener( this, shown ) );
  }

}
