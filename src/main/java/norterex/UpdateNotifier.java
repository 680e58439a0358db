package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * Shows the busy state and messages of several sources, told apart by key, in one status panel.
 * The panel is busy while any key is busy, and it shows the message of the first busy key in the
 * order of the given keys.
 */
final class UpdateNotifier implements StatusNotifier, StatusPanel {
  @NotNull
  private final CloneStatusPanel panel;
  @NotNull
  private final List keys;
  private final Set busyKeys = new HashSet();
  private final Map messages = new HashMap();

  UpdateNotifier(@NotNull CloneStatusPanel panel, @NotNull List keys) {
    this.panel = panel;
    this.keys = new ArrayList(keys);
  }

  public void setBusy(boolean busy, Object key) {
    final boolean changed;
    final String message;
    synchronized (this) {
      final boolean wasBusy = !busyKeys.isEmpty();
      if (busy) {
        busyKeys.add(key);
      } else {
        busyKeys.remove(key);
      }
      changed = wasBusy != !busyKeys.isEmpty();
      message = getMessage();
    }
    // The panel counts nested busy calls, so it is told only when the whole state changes.
    if (changed) {
      panel.setBusy(busy);
    }
    panel.setMessage(message);
  }

  public void setMessage(String message, Object key) {
    final String shown;
    synchronized (this) {
      messages.put(key, message);
      shown = getMessage();
    }
    panel.setMessage(shown);
  }

  /**
   * Shows the state of the project: a short text with its image, and the details.
   */
  public void update(String text, Image image, StyledTextBuilder detail) {
    panel.setCloneDetail(text, image, detail);
  }

  private String getMessage() {
    for (Iterator it = keys.iterator(); it.hasNext(); ) {
      final Object key = it.next();
      if (busyKeys.contains(key) && messages.get(key) != null) {
        return (String) messages.get(key);
      }
    }
    return null;
  }
}
