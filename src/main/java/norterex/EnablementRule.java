package norterex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Determines and applies the state of controls, based on {@link VisibilityState}s.
 */
public abstract class EnablementRule implements EditorListener, ChangeListener {
	private static EnablementRule activeInstance = null;

	private final List controls;
	private final List rules;
	// in extra controls also stored controls if there is only one control for this enablement
	private List extraControls;

	/**
	 * Creates a state for the given field.
	 *
	 * @param field a field whose enablement depends on a source field
	 * @return state
	 */
	public static VisibilityState forField(BaseEditor field) {
		// Uses enabled mode.
		return forFieldMode(field, true);
	}

	/**
	 * Creates a state for the given field.
	 *
	 * @param field a field whose enablement depends on a source field
	 * @param enabled mode flag of the state
	 * @return state
	 */
	public static VisibilityState forFieldMode(BaseEditor field, boolean enabled) {
		return new EditorVisibilityState(field, enabled, false);
	}

	/**
	 * Creates a state for the given control.
	 *
	 * @param control a control whose enablement depends on a source field
	 * @return state
	 */
	public static VisibilityState forControl(Control control) {
		return new ControlVisibilityState(control);
	}

	/**
	 * Binds the given states to the <code>source</code>.
	 *
	 * @param source checkable
	 * @param states states depending on the checkable
	 *        selection
	 * @return bound rule
	 */
	public static EnablementRule bindTo(CheckBoxField source, VisibilityState... states) {
		// The checkbox's own control is the single constructor control, so it is active unless
		// withControl adds others.
		SourceEnablement result = new SourceEnablement(Collections.singletonList(source.createControl()), states, source);
		// As a ChangeListener the rule updates without clearing; as an EditorListener, editor
		// changes call update(true).
		source.addListener((ChangeListener)result);
		source.addListener((EditorListener)result);
		return result;
	}

	public static EnablementRule bindToWithMode(CheckBoxField source, boolean enabled, VisibilityState... states) {
		CheckBoxRule result = new CheckBoxRule(Collections.singletonList(source.createControl()), states, source, enabled);
		source.addListener((ChangeListener)result);
		source.addListener((EditorListener)result);
		return result;
	}

	/**
	 * Binds for the given <code>radioButton</code> a list of states.
	 */
	public static EnablementRule bindTo(RadioButtonEditor radioButton, VisibilityState... states) {
		return bindAll(Collections.singletonList(radioButton), states);
	}

	/**
	 * Binds the <code>groups</code> to the state of the <code>guard</code> editors.
	 *
	 * @param guard source editors
	 * @param groups depending states
	 * @return bound rule
	 */
	public static EnablementRule bindAll(List<RadioButtonEditor> guard, VisibilityState... groups) {
		// Each radio button adds a control; with more than one, no control is active until
		// withControl is called.
		final List controls = new ArrayList<>();
		for (RadioButtonEditor field : guard) {
			controls.add(field.createControl());
		}
		ValidatedItemList list = new ValidatedItemList(controls, groups, guard);
		for (RadioButtonEditor basicField : guard) {
			basicField.addListener((ChangeListener)list);
			basicField.addListener((EditorListener)list);
		}

		return list;
	}

	/**
	 * Sets the enabled state of <code>component</code>; if it has to be disabled while focused,
	 * this is done asynchronously.
	 *
	 * @param component
	 * @param enabled
	 * @param listener controls passed to the asynchronous action
	 */
	public static void setEnabledGuarded(@NotNull Control component, boolean enabled, @NotNull List listener) {
		// Does nothing if the control already has the wanted state.
		if (component.isEnabled() == enabled) {
			return;
		}

		// A focused control is disabled asynchronously when there are controls to pass on;
		// otherwise the change is immediate.
		if (!enabled && component.isFocusControl() && !listener.isEmpty()) {
			SwtThread.runAsync(new ListClearAction(listener, component));
		} else {
			component.setEnabled(enabled);
		}
	}

	/**
	 * Sets the enabled state of the field to the given <code>enabled</code> state.
	 *
	 * @param field
	 * @param enabled
	 * @param setVisible
	 * @param listener controls passed to the asynchronous action
	 */
	public static void setFieldEnabled(@NotNull BaseEditor field, boolean enabled, boolean setVisible, @NotNull List listener) {
		// The field's visibility flag serves as its enabled state here.
		if (field.isVisibleFlag() == enabled) {
			return;
		}

		if (!enabled && hasFocus(field) && !listener.isEmpty()) {
			SwtThread.runAsync(new ClearAndApplyAction(listener, field, setVisible));
		} else {
			applyEnabled(field, enabled, setVisible);
		}
	}

	/**
	 * update runs here, inside the superclass constructor, so computeState in a subclass must work
	 * before that subclass's constructor body has run.
	 */
	EnablementRule(@NotNull List controls, VisibilityState... states) {
		this.controls = controls;
		this.rules = Arrays.asList(states);
		update(false);
	}

	public final void onEditorChanged(@NotNull BaseEditor field) {
		update(true);
	}

	public void onChange() {
		update(false);
	}

	/**
	 * Updates the state of the depending controls.
	 *
	 * @param clearInvalid <code>true</code> if triggered by an editor change
	 */
	public void update(boolean clearInvalid) {
		if (isCurrent()) {
			System.out.print("");
		}
		// Every state gets the same computed flag and the same active controls.
		boolean update = computeState();
		List effective = getActiveControls();
		for (Iterator it = this.rules.iterator(); it.hasNext();) {
			VisibilityState expression = (VisibilityState) it.next();
			expression.apply(update, effective);
		}

		if (update && clearInvalid) {
			if (!anyVisible()) {
				return;
			}
			for (Iterator iterator = this.rules.iterator(); iterator.hasNext();) {
				VisibilityState group = (VisibilityState) iterator.next();
				if (group.isDirty()) {
					break;
				}
			}

		}

	}

	/**
	 * Returns whether the state is active or not.
	 */
	protected abstract boolean computeState();

	/**
	 * Calls {@link #withControl(Control)} using the {@link Control} of the source.
	 *
	 * @param source field, with an automatic creation of its SWT component
	 * @return the current rule (<code>this</code>), for further invocations
	 */
	@NotNull
	public EnablementRule withField(@NotNull BaseEditor source) {
		EnablementRule result = this.withControl(source.createControl());
		return result;
	}

	/**
	 * Adds the given <code>component</code> to the active controls and returns <code>this</code>.
	 *
	 * @param component depending control
	 * @return the current rule (<code>this</code>), for further invocations
	 * @see #getActiveControls()
	 */
	@NotNull
	public EnablementRule withControl(@NotNull Control component) {
		// On the first call, a single constructor control is copied so it stays active; several
		// constructor controls are not carried over. For example, [radio] plus text gives [radio,
		// text].
		if (this.extraControls == null) {
			this.extraControls = new ArrayList<>(2);
			if (this.controls.size() == 1) {
				this.extraControls.addAll(this.controls);
			}
		}
		this.extraControls.add(component);
		EnablementRule result = this;
		return result;
	}

	/**
	 * Returns the currently active controls.
	 *
	 * <p>
	 * Either the added controls, or the control given at construction time if there is exactly one,
	 * or an empty list.
	 * </p>
	 */
	private List getActiveControls() {
		// Extra controls win; otherwise only a single constructor control counts, and several give
		// an empty list.
		return this.extraControls != null ? this.extraControls : this.controls.size() == 1 ? this.controls : Collections.emptyList();
	}

	private boolean anyVisible() {
		// Only constructor controls are checked, not the extra ones.
		for (Iterator iterator = this.controls.iterator(); iterator.hasNext();) {
			final Control component = (Control) iterator.next();
			if (component.isVisible()) {
				return true;
			}
		}
		return false;
	}

	private boolean isCurrent() {
		return activeInstance == this;
	}

	/**
	 * Turns the focus to the button found by {@link #findDefaultButton(List)}, if any.
	 *
	 * @param guarded components that may have focus
	 */
	static void focusDefault(@NotNull List guarded) {
		Control focused = findDefaultButton(guarded);

		if (focused == null) {
			return;
		}

		focused.setFocus();
	}

	/**
	 * Finds the first enabled and showing radio button in the given list of controls.
	 *
	 * @param guarded list of controls to search
	 * @return the found button or <code>null</code> if no button found
	 */
	@Nullable
	private static Control findDefaultButton(@NotNull List guarded) {
		for (Iterator iterator = guarded.iterator(); iterator.hasNext();) {
			Control possibleButton = (Control) iterator.next();

			// Only an enabled, showing button with the radio style qualifies; the first such
			// button in list order wins.
			if (possibleButton.isEnabled() && possibleButton instanceof Button && ControlFinder.isShowing(possibleButton)) {
				Button button = (Button) possibleButton;
				if ((button.getStyle() & SWT.RADIO) != 0) {
					return button;
				}
			}
		}
		return null;
	}

	/**
	 * Returns <code>true</code> if the field's control or one of its children has the focus.
	 */
	private static boolean hasFocus(BaseEditor field) {
		Control control = field.createControl();
		// Must run on the UI thread, since Display.getCurrent() is null elsewhere; walks up from
		// the focus control through its parents.
		Control current = Display.getCurrent().getFocusControl();
		while (current != null) {
			if (control == current) {
				return true;
			}
			current = current.getParent();
		}
		return false;
	}

	static void applyEnabled(BaseEditor field, boolean enabled, boolean setVisible) {
		// The visibility flag is always set; actual visibility changes only when setVisible is
		// true.
		field.setVisibleFlag(enabled);
		if (setVisible) {
			field.setVisible2(enabled);
		}
	}
}
