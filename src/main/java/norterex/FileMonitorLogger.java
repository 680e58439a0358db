/*
 * Action that writes every collected FileMonitorEvent to the debug log below a banner line. Each
 * event gets one line with its time as hours, minutes, seconds and milliseconds, its type name
 * padded to ten characters, and its path.
 */
package norterex;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import com.miratra.sc.filemonitor.FileMonitorEvent;

public class FileMonitorLogger extends BaseAction {
  
  private static final Logger3 LOG = LoggerFactory.getLogger("norterex.file-monitor");
  private static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS");

  @Override
  protected void performAction() {
    List<FileMonitorEvent> list = FileMonitorEvent.getEvents();
    LOG.debug(" ========================================== File Monitor Events ========================================== ");
    for (FileMonitorEvent event : list) {
      LOG.debug(TIME_FORMAT.format(event.getTime()) + " - " + StringUtils.padRight(event.getType().getName(), 10, ' ') + " - " + event.getPath());
    }
  }
}
