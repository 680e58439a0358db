/*
 * Groups SWT controls into a named focus group with primary and secondary members, each wrapped as
 * a focus target that points back to this group. register builds the group and hands it to a focus
 * manager, which listens to every target. It then subscribes the callback to later group changes
 * and reports the current state once, so the callback starts with a value. findTarget maps a raw
 * control from a focus event back to its wrapper.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class ControlFocusGroup implements FocusGroup {
  private final String name;
  private final Set primaryTargets;
  private final Set secondaryTargets;

  public static void register(@NotNull FocusCallback callback, @NotNull String name, @NotNull Set primaryControls, @NotNull Set secondaryControls, @NotNull FocusManager focusManager) {
    ControlFocusGroup group = new ControlFocusGroup(name, primaryControls, secondaryControls);
    focusManager.registerGroup(group);

    focusManager.addGroupListener(new CallbackGroupListener(callback, group));
    // The manager's registerGroup can make this group active without notifying listeners, so the
    // initial state is pushed here by comparing names.
    callback.onResult(name.equals(focusManager.getActiveGroupName()));
  }

  private ControlFocusGroup(@NotNull String name, @NotNull Set primaryControls, @NotNull Set secondaryControls) {
    this.name = name;
    primaryTargets = new HashSet(wrapTargets(primaryControls));
    secondaryTargets = new HashSet(wrapTargets(secondaryControls));
  }

  public String getName() {
    return name;
  }

  public @NotNull Set getPrimaryTargets() {
    Set set = Collections.unmodifiableSet(primaryTargets);
    return set;
  }

  public @NotNull Set getSecondaryTargets() {
    Set set = Collections.unmodifiableSet(secondaryTargets);
    return set;
  }

  @Override
  public String toString() {
    return name;
  }

  private Set wrapTargets(Set targets) {
    Set set = new HashSet();

    Control control;
    for (Iterator cursor = targets.iterator(); cursor.hasNext(); set.add(new ControlFocusTarget(this, control))) {
      Object object = cursor.next();
      control = (Control) object;
    }

    return set;
  }

  /**
   * Searches primary targets first and then secondary ones, comparing controls by identity. A
   * control in both sets resolves to its primary wrapper, and a control in neither gives null.
   */
  ControlFocusTarget findTarget(Control control) {
    Iterator cursor = primaryTargets.iterator();

    ControlFocusTarget target;
    do {
      if (!cursor.hasNext()) {
        cursor = secondaryTargets.iterator();

        do {
          if (!cursor.hasNext()) {
            return null;
          }

          target = (ControlFocusTarget) cursor.next();
        } while (target.control != control);

        return target;
      }

      target = (ControlFocusTarget) cursor.next();
    } while (target.control != control);

    return target;
  }
}
