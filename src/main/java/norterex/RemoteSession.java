package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Watches an external process that talks to a remote. startHangWatch is called once the process
 * has started, with its command line and a way to end it; signalCommunication each time the
 * process writes output.
 */
public interface RemoteSession {
  void startHangWatch(List command, @NotNull ProcessKiller killer);

  void signalCommunication();
}
