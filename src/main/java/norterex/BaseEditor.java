/*
 * Base for labelled editors: it holds a visibility flag, a listener collection and a change
 * notifier that reports to those listeners. Subclasses supply the label and main controls, and
 * they react to visibility changes through updateVisibility. notifyChanged fires the notifier,
 * which reads the listeners field directly. focus first asks handlesOwnFocus and otherwise hands
 * focus to the main control.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.swt.widgets.Control;

public abstract class BaseEditor
{
  /**
   * Starts true; setVisibleFlag calls updateVisibility only when this value actually changes.
   */
  private boolean visible = true;

  private final Notifier changeNotifier = new ChangeNotifier(this);
  
  /**
   * Stays null until the first listener is added; ChangeNotifier reads it directly and fires
   * nothing while it is null.
   */
  Collection listeners;

  protected abstract void updateVisibility();

  protected BaseEditor()
  {
  }

  public final boolean isVisibleFlag()
  {
    return this.visible;
  }

  public Notifier getChangeNotifier()
  {
    return this.changeNotifier;
  }

  // Subclasses return true when they handle focusing themselves.
  protected boolean handlesOwnFocus()
  {
    // The default calls createControl and then returns false, so focus() goes on to focus the main
    // control.
    createControl();
    return false;
  }

  public final void addListener(EditorListener listener)
  {
    // A null listener is ignored rather than rejected.
    if (listener == null) {
      return;
    }
    if (this.listeners == null) {
      this.listeners = new ArrayList();
    }
    else {
      // Adding the same listener twice trips this assertion instead of registering it a second
      // time.
      Assertions.assertTrue(!this.listeners.contains(listener));
    }
    this.listeners.add(listener);
  }

  public void onEnter()
  {
  }

  public boolean isMultiline()
  {
    return false;
  }

  public boolean isEditable()
  {
    return false;
  }

  public abstract Control createLabelControl();

  public abstract Control createControl();

  public void setVisible2(boolean value)
  {
    // The label control may be null and is then skipped; the main control is not checked for null.
    Control localControl = this.createLabelControl();
    if (localControl != null) {
      localControl.setVisible(value);
    }
    this.createControl().setVisible(value);
  }
  
  public void setVisibleFlag(boolean value)
  {
    // Setting the same value again returns early, so updateVisibility runs once per real change.
    if (this.visible == value) {
      return;
    }
    this.visible = value;

    updateVisibility();
  }

  /**
   * Hands the label and the control to the consumer, which gives them their mnemonics.
   */
  public void attach(ButtonConsumer consumer)
  {
    consumer.add(createLabelControl());
    consumer.add(createControl());
  }

  public void focus()
  {
    if (handlesOwnFocus()) {
      return;
    }
    ControlFinder.setFocus(createControl());
  }

  protected void notifyChanged()
  {
    changeNotifier.fire();
  }
}
