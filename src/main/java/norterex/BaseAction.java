/*
 * Models a user command whose display state (name, id, tooltip, icon, key stroke, selection,
 * enabled flag) is shared by whatever widgets present it. The display-property setters check that
 * they run on the SWT thread, ignore a value equal to the current one, and otherwise notify
 * registered property listeners with a property name. Widgets trigger the command through perform
 * or the listener from getSelectionListener. doPerform then checks the enabled flag, toggles
 * selection for selectable actions, logs a description through the shared static recorder, and
 * calls the subclass's performAction while the triggering event is available to getEventWidget.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

public abstract class BaseAction {

    /**
     * @return Returns the recorder.
     */
    public static ActionRecorder getRecorder() {
        return recorder;
    }

    /**
     * @param recorder The recorder to set.
     */
    public static void setRecorder(ActionRecorder recorder) {
        // The field is static, so this replaces the recorder for every action at once.
        BaseAction.recorder = recorder;
    }

    protected BaseAction() {
        super();
    }

    /**
     * @param name The name to set.
     */
    protected BaseAction(String name) {
        super();
        // Goes through setName, so construction must happen on the SWT thread; the listener list
        // already exists but is still empty.
        setName(name);
    }

    /**
     * Return the enabled state of this action.
     * @return Returns the enabled.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Can this action be performed now.
     * @return whether a selectable action toggles its selection when performed
     */
    protected boolean canPerform() {
        // Only gates the selection toggle in doPerform; performAction still runs when this returns
        // false, so overriding it keeps a selectable action's state unchanged without blocking the
        // action.
        return true;
    }

    /**
     * @return Returns the keyStroke.
     */
    public final KeyStroke getKeyStroke() {
        return keyStroke;
    }
    
    /**
     * @param keyStroke The keyStroke to set.
     */
    public final void setKeyStroke(KeyStroke keyStroke) {
        SwtThread.checkSwtThread();
        // Equality rather than identity, so setting an equal key stroke sends no notification.
        if (ObjectUtils.areEqual(keyStroke, this.keyStroke)) {
            return;
        }
        this.keyStroke = keyStroke;
        notifyListeners("Keystroke");
    }


    /**
     * @return Returns the selectable.
     */
    public final boolean isSelectable() {
        return selectable;
    }
    
    /**
     * Does this action toggle an item on a toolbar or menu?
     * @param selectable The selectable to set.
     */
    public final void setSelectable(boolean selectable) {
        SwtThread.checkSwtThread();
        if (selectable == this.selectable) {
            return;
        }
        this.selectable = selectable;
        notifyListeners("Selectable");
    }
    
    /**
     * @return Returns the radioStyle.
     */
    public final boolean isRadioStyle() {
        return radioStyle;
    }
    
    /**
     * See {@link #isRadioStyle()}
     * @param radioStyle The radioStyle to set.
     */
    public final void setRadioStyle(boolean radioStyle) {
        SwtThread.checkSwtThread();
        if (radioStyle == this.radioStyle) {
            return;
        }
        this.radioStyle = radioStyle;
        notifyListeners("RadioStyle");
    }
    

    /**
     * @return Returns the selected.
     */
    public final boolean isSelected() {
        // Querying selection on a non-selectable action is an assertion failure; call
        // setSelectable(true) first.
        Assertions.assertTrue(selectable, "must be selectable");
        return selected;
    }

    /**
     * @param selected The selected to set.
     */
    public final void setSelected(boolean selected) {
        SwtThread.checkSwtThread();
        Assertions.assertTrue(selectable, "must be selectable");
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        notifyListeners("Selected");
    }

    /**
     * @return Returns the icon.
     */
    public final Image getIcon() {
        return icon;
    }

    /**
     * @param icon The icon to set.
     */
    public void setIcon(Image icon) {
        SwtThread.checkSwtThread();
        // Icons are compared by identity, unlike the string properties, so a different Image
        // object notifies even if it looks the same.
        if (this.icon == icon) {
            return;
        }
        this.icon = icon;
        notifyListeners("icon");
    }
 
    /**
     * @return Returns the name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Registered ActionPropertyListener objects in a raw list; addChangeListener rejects
     * duplicates by assertion.
     */
    private final List listeners = new ArrayList(2);

    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        SwtThread.checkSwtThread();
        if (ObjectUtils.areEqual((Object) this.name, (Object) name)) {
            return;
        }
        this.name = name;
        notifyListeners("Name");
    }

    /**
     * @return Returns the toolTip.
     */
    public final String getToolTip() {
        return toolTip;
    }
    
    /**
     * @param toolTip The toolTip to set.
     */
    public void setToolTip(String toolTip) {
        SwtThread.checkSwtThread();
        if (ObjectUtils.areEqual((Object) this.toolTip, (Object) toolTip)) {
            return;
        }
        this.toolTip = toolTip;
        notifyListeners("ToolTip");
    }
    
    /**
     * @return Returns the toolTip including the keystroke.
     */
    public String getTooltipWithKeyStroke() {
        String stroke = toolTip;
        if (stroke != null && keyStroke != null) {
            // Example: tooltip "Save" with a key stroke gives "Save", three spaces, then the
            // formatted stroke; with no tooltip the result is null even when a key stroke is set.
            stroke += "   " + KeyStrokeField.FORMATTER.format(keyStroke);
        }
        return stroke; 
    }
    
    /**
     * @return Returns the iconText.
     */
    public String getIconText() {
        return iconText;
    }
    
    /**
     * @param iconText The iconText to set.
     */
    public void setIconText(String iconText) {
        SwtThread.checkSwtThread();
        if (ObjectUtils.areEqual((Object) this.iconText, (Object) iconText)) {
            return;
        }
        this.iconText = iconText;
        notifyListeners("IconText");
    }

    /**
     * @return Returns the id.
     */
    public final ActionId getId() {
        return id;
    }

    /**
     * @param id The id to set.
     */
    public void setId(ActionId id) {
        SwtThread.checkSwtThread();
        if (ObjectUtils.areEqual(this.id, id)) {
            return;
        }
        this.id = id;
        notifyListeners("ID");
    }
    
    
    /**
     * Whether the action should be visible on toolbars and in menus.
     */
    public boolean isVisible() {
        // Default is visible; subclasses override to hide the action.
        return true;
    }
    
    /**
     * @param enabledOrDisabled The enabledOrDisabled to set.
     */
    public final void setUserEnabled(boolean enabledOrDisabled) {
        // No SWT thread check here; updateEnabled performs it, and only runs when the flag
        // actually changed.
        if (userEnabled == enabledOrDisabled) {
            return;
        }
        userEnabled = enabledOrDisabled;
        updateEnabled();
    }

    protected boolean canEnable() {
        // Environment-dependent half of the enabled state, combined with the user flag in
        // updateEnabled.
        return true;
    }
    
    /**
     * Update the {@link #isEnabled()} property based on the current environment.
     */
    public void updateEnabled() {
        SwtThread.checkSwtThread();
        // Enabled only when both agree: userEnabled true but canEnable false gives false.
        boolean newEnabled = userEnabled && canEnable();
        if (enabled == newEnabled) {
            return;
        }
        this.enabled = newEnabled;
        // Listeners hear "Enabled" before the subclass hook onEnabledChanged runs.
        notifyListeners("Enabled");
        onEnabledChanged();
    }
    
    /**
     * Schedules {@link #updateEnabled()} on the SWT thread.
     */
    public final void scheduleUpdate() {
        // Each call queues its own UpdateEnabledTask, so repeated calls lead to repeated
        // updateEnabled runs, each returning early when nothing changed.
        SwtThread.runAsync(new UpdateEnabledTask(this));
    }

    private String name;

    private ActionId id;

    private String iconText;

    private String toolTip;

    private Image icon;

    private boolean selectable;

    private boolean radioStyle;

    private boolean selected;

    private KeyStroke keyStroke;
    
    /**
     * Both flags start true, so a new action stays enabled until updateEnabled finds canEnable
     * false.
     */
    private boolean enabled = true;

    private boolean userEnabled = true;

    /**
     * Non-null only while performAction runs, which is what lets getEventWidget report the
     * triggering widget.
     */
    private SelectionEvent lastEvent;
    
    /**
     * Returns a new listener that performs this action when a widget is selected.
     */
    public final SelectionListener getSelectionListener() {
        // Returns a new listener on every call; keep the returned object to remove it from the
        // widget later.
        return new ActionSelectionListener(this);
    }
    
    public final void performWithoutEvent() {
        // With a null event the log line carries no widget details and getEventWidget returns
        // null.
        doPerform(null);
    }
    
    public final void perform(@NotNull SelectionEvent event) {
        doPerform(event);
    }
    
    private void doPerform(SelectionEvent event) {
        SwtThread.checkSwtThread();
        // A disabled action does nothing at all: no toggle, no log entry, no performAction.
        if (!enabled) {
            return;
        }
        
        if (selectable) {
            if (canPerform()) {
                if (radioStyle) {
                    // Radio style always ends selected: clearing first means an already selected
                    // action fires "Selected" twice, while an unselected one fires once.
                    setSelected(false);
                    setSelected(true);
                } else {
                    // Check-style toggle; calling isSelected passes its assertion because
                    // selectable is true here.
                    setSelected(!isSelected());
                }
            }
        }
        
        // Logged before performAction, so the record exists even if the action throws.
        recorder.record(LoggerFactory.getLogger("q.action"), describeEvent(event));
        
        lastEvent = event;
        try {
            performAction();
        } finally {
            // The finally block clears the event even when performAction throws, so getEventWidget
            // does not return a stale widget afterwards.
            lastEvent = null;
        }
    }

    /**
     * Override in subclass
     *
     */
    protected abstract void performAction();

    /**
     * Override in subclass
     *
     */
    protected void onEnabledChanged() {
        
    }

    /**
     * Shared by all actions; starts as ActionRecorder.DEFAULT.
     */
    private static ActionRecorder recorder = ActionRecorder.DEFAULT;

    public void addChangeListener(@NotNull ActionPropertyListener action) {
        // Adding the same listener twice is an assertion failure, as is removing one that was
        // never added.
        Assertions.assertTrue(!listeners.contains(action));
        listeners.add(action);
    }

    public void removeChangeListener(@NotNull ActionPropertyListener action) {
        Assertions.assertTrue(listeners.contains(action));
        listeners.remove(action);
    }

    /**
     * @return the widget of the event currently being performed, or null
     */
    protected Widget getEventWidget() {
        if (lastEvent == null) {
            return null;
        }
        return lastEvent.widget;
    }

    private void notifyListeners(String propertyName) {
        // The setters pass exact, mixed-case names ("icon", "Name", "ID"), so listeners must
        // compare against these spellings. The list is copied to an array so a listener can add or
        // remove listeners during notification without disturbing the loop.
        Object[] ls = listeners.toArray(new ActionPropertyListener[listeners.size()]);
        for(int i = 0; i < ls.length; i++) {
            try {
                ((ActionPropertyListener) ls[i]).propertyChanged(propertyName);
            } catch (Exception e) {
                // A listener's exception goes to Assertions.handleException, and the remaining
                // listeners are still notified.
                Assertions.handleException(e);
            }
        }
    }

    private String describeEvent(SelectionEvent event) {
        StringBuilder b = new StringBuilder();
        // The class name prefix appears only outside release builds.
        if (!BuildFlags.isReleaseBuild()) {
            b.append(this.getClass().getName());
            b.append(" - ");
        }
        // Example in a release build with id null, name "Save" and tooltip "Save file":
        // appendSeparator adds nothing to the empty builder, then adds ", " before the tooltip,
        // giving Performing 'Save, Save file' once wrapped.
        if (id != null) {
            b.append(id);
        }
        if (name != null) {
            appendSeparator(b);
            b.append(name);
        }
        if (toolTip != null) {
            appendSeparator(b);
            b.append(toolTip);
        }
        // Fallback label when none of id, name or tooltip is set: the icon text, else '@' followed
        // by the class name.
        if (name == null && toolTip == null && id == null) {
            if (iconText != null) {
                b.append(iconText);
            } else {
                b.append('@');
                b.append(getClass().getName());
            }
        }
        // The quotes wrap only the label; widget details follow the closing quote.
        b.insert(0, "Performing \'");
        b.append("'");
        if (event != null) {
            Widget widget = event.widget;
            if (widget instanceof MenuItem) {
                MenuItem item = (MenuItem) widget;
                b.append(" menu item");
                
                // startPos marks the end of " menu item", so parent menu names are inserted there,
                // ahead of the window text that appendMenuPath appends at the end.
                appendMenuPath(item, b.length(), b);
            } else if (widget instanceof Button) {
                b.append(" button");
            }
            // In SWT a MenuItem is not a Control, so menu items get window details only from
            // appendMenuPath, while buttons and other controls get them here.
            if (widget instanceof Control) {
                Control c = ((Control) widget);
                Shell shell = c.getShell();
                if (shell != null) {
                    b.append(" in window ");
                    b.append(BuildFlags.describe(shell));
                    Composite parent = shell.getParent();
                    // Walks up from the shell through each ancestor composite, appending each one
                    // as an owner.
                    while(parent != null) {
                        b.append(" owner ");
                        b.append(BuildFlags.describe(parent));
                        parent = parent.getParent();
                    }
                }
            }
        }
        return b.toString();
    }

    /**
     * Builds the menu path by recursing toward the root menu. Example: item Open in submenu Recent
     * under File on the menu bar. The first call inserts "Recent" at startPos; the recursive call
     * inserts "File|" before it; the next call finds the bar and appends the window text at the
     * end. While unwinding, the first call inserts " in ", giving " menu item in File|Recent from
     * menu in window " plus the window description.
     */
    private void appendMenuPath(MenuItem item, int startPos, StringBuilder b) {
        Menu parent = item.getParent();
        // A menu bar is the root of pull-down menus, so the path stops here.
        if ((parent.getStyle() & SWT.BAR) != 0) {
            b.append(" from menu in window ");
            b.append(BuildFlags.describe(parent.getShell()));
            return;
        }
        MenuItem parentItem = parent.getParentItem();
        if (parentItem != null) {
            // True only for the nearest parent item, when nothing follows startPos yet; farther
            // ancestors get a '|' separator instead.
            boolean inserted = (startPos == b.length());
            if (!inserted) {
                b.insert(startPos, '|');
            }
            b.insert(startPos, parentItem.getText());
            appendMenuPath(parentItem, startPos, b);
            if (inserted) {
                // Inserted after the recursion so " in " lands in front of the whole path rather
                // than between its entries.
                b.insert(startPos, " in ");
            }
            return;
        }
        
        // A menu with neither a bar style nor a parent item is treated as a pop-up root.
        b.append(" from context menu in window ");
        b.append(BuildFlags.describe(parent.getShell()));
    }
    

    private void appendSeparator(StringBuilder b) {
        // Adds a separator only between parts, never at the very start.
        if (b.length() > 0) {
            b.append(", ");
        }
    }
    

}
