/*
 * Tracks which registered focus group is active and tells group listeners when that changes.
 * registerGroup maps every target to its group and subscribes the manager to that target's focus
 * events. Each event then looks up the target's group and passes it to setActiveGroup. A group
 * counts as focused only while at least one of its targets is enabled, so an active group with
 * only disabled targets is reported as null.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class FocusManager implements FocusChangeListener {
  private static final Logger3 log = LoggerFactory.getLogger("q.multicomponent.focus");

  private final List groupListeners = new ArrayList();

  /**
   * Keyed by target object, so an event from an unregistered target finds null and clears the
   * active group.
   */
  private final Map targetGroups = new HashMap();

  /**
   * The last group set active; it is kept even while all its targets are disabled, and
   * getFocusedGroup filters out that case.
   */
  private FocusGroup activeGroup;

  public void onFocusGained(FocusTarget target) {
    Diagnostics.todo("Check at least for SmartSVN!");

    FocusGroup group = (FocusGroup) targetGroups.get(target);
    if (log.isDebugEnabled()) {
      log.debug("Component " + group + " gained focus");
    }

    setActiveGroup(group);
  }

  public void onFocusChanged(FocusTarget target, boolean gained) {
    FocusGroup group = (FocusGroup) targetGroups.get(target);

    // Gains that arrive here are ignored; only losses go on to change the active group.
    if (gained) {
      return;
    }

    if (log.isDebugEnabled()) {
      log.debug("Component " + group + " lost focus");
    }

    setActiveGroup(group);
  }

  public String getActiveGroupName() {
    FocusGroup group = getFocusedGroup();
    return group != null ? group.getName() : null;
  }

  public void registerGroup(@NotNull FocusGroup group) {
    // Registering the same group twice fails here once its targets are mapped. A group with no
    // targets is never a map value, so it passes again.
    Assertions.assertTrue(!targetGroups.containsValue(group));

    Set targets = group.getPrimaryTargets();
    Iterator cursor = targets.iterator();

    FocusTarget target;
    for (; cursor.hasNext(); target.addFocusListener(this)) {
      target = (FocusTarget) cursor.next();
      targetGroups.put(target, group);
    }

    targets = group.getSecondaryTargets();
    cursor = targets.iterator();

    while (cursor.hasNext()) {
      target = (FocusTarget) cursor.next();
      targetGroups.put(target, group);
      target.addFocusListener(this);
    }

    // The first group registered while owning a focused, enabled target becomes active here
    // without notifying listeners.
    if (activeGroup == null && hasFocusedEnabledTarget(group)) {
      activeGroup = group;
    }
  }

  public void addGroupListener(GroupListener focusGroupListener) {
    groupListeners.add(focusGroupListener);
  }

  private FocusGroup getFocusedGroup() {
    if (activeGroup == null) {
      return null;
    } else {
      return hasEnabledTarget(activeGroup) ? activeGroup : null;
    }
  }

  /**
   * An unchanged group returns early, so repeated events for one group notify only once. Otherwise
   * the group is stored, and listeners receive it, or null if it is null or has no enabled target.
   */
  private void setActiveGroup(FocusGroup group) {
    if (activeGroup == group) {
      return;
    }

    activeGroup = group;
    if (group != null && hasEnabledTarget(group)) {
      notifyGroupListeners(group);
    } else {
      notifyGroupListeners((FocusGroup) null);
    }

  }

  private void notifyGroupListeners(FocusGroup focusGroup) {
    Iterator cursor = groupListeners.iterator();

    while (cursor.hasNext()) {
      GroupListener listener = (GroupListener) cursor.next();
      listener.onGroupChanged(focusGroup);
    }

  }

  /**
   * True as soon as any primary target, then any secondary target, is enabled. Returns false for a
   * group with no targets.
   */
  private static boolean hasEnabledTarget(FocusGroup group) {
    Set targets = group.getPrimaryTargets();
    Iterator cursor = targets.iterator();

    FocusTarget target;
    do {
      if (!cursor.hasNext()) {
        targets = group.getSecondaryTargets();
        cursor = targets.iterator();

        do {
          if (!cursor.hasNext()) {
            return false;
          }

          target = (FocusTarget) cursor.next();
        } while (!target.isEnabled());

        return true;
      }

      target = (FocusTarget) cursor.next();
    } while (!target.isEnabled());

    return true;
  }

  /**
   * Same scan, but the target must be both enabled and holding focus.
   */
  private static boolean hasFocusedEnabledTarget(FocusGroup group) {
    Set targets = group.getPrimaryTargets();
    Iterator cursor = targets.iterator();

    FocusTarget target;
    do {
      if (!cursor.hasNext()) {
        targets = group.getSecondaryTargets();
        cursor = targets.iterator();

        do {
          if (!cursor.hasNext()) {
            return false;
          }

          target = (FocusTarget) cursor.next();
        } while (!target.isEnabled() || !target.hasFocus());

        return true;
      }

      target = (FocusTarget) cursor.next();
    } while (!target.isEnabled() || !target.hasFocus());

    return true;
  }
}
