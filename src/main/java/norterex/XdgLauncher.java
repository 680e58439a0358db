/*
 * Starts Linux desktop helpers through the xdg-open and xdg-email commands. The argument list goes
 * straight to ProcessBuilder with no shell in between. Each command is logged, and its output is
 * drained through ProcessStreamPumper. A failure to start the process propagates as IOException.
 * The methods return once the output readers run, without waiting for the command to exit.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XdgLauncher {
  private final static Logger3 LOG = LoggerFactory.getLogger(
      "q.linux.commands");

  public static void openFile(@NotNull File file, @NotNull DetailsSettings processRunner) throws IOException {
    List command = new ArrayList();
    command.add("xdg-open");
    command.add(file.getAbsolutePath());
    runCommand(command, processRunner);
  }


  public static void composeEmail(@NotNull String address, @Nullable String subject, @Nullable String body,
                                   @Nullable File attachment, @NotNull DetailsSettings processRunner) throws IOException
  {
    List command = new ArrayList();
    command.add("xdg-email");

    // A null or empty subject or body adds no option at all.
    if (subject != null && subject.length() > 0) {
      command.add("--subject");
      command.add(subject);
    }

    if (body != null && body.length() > 0) {
      command.add("--body");
      command.add(body);
    }

    // The attachment is tested by its string form, but its absolute path is what gets passed.
    if (attachment != null && attachment.toString().length() > 0) {
      command.add("--attach");
      command.add(attachment.getAbsolutePath());
    }

    // The address goes last, after all options.
    command.add(address);

    runCommand(command, processRunner);
  }

  private static void runCommand(@NotNull List/*<String>*/ command, @NotNull DetailsSettings processRunner) throws IOException {
    LOG.info(describeCommand(command));
    // Each list element becomes one argument, so spaces in a subject or body need no quoting.
    ProcessBuilder builder = new ProcessBuilder(command);
    Process process = builder.start();
    ProcessStreamPumper.consume(process, processRunner);
  }

  /**
   * Example: ["xdg-open", "/tmp/a"] gives "executing xdg-open" followed by a newline and "
   * /tmp/a".
   */
  private static String describeCommand(List/*<String>*/ command) {
    StringBuilder sb = new StringBuilder();
    sb.append("executing ");
    boolean isFirst = true;
    for (Iterator it = command.iterator(); it.hasNext(); ) {
      String item = (String) it.next();
      if (!isFirst) {
        sb.append("\n  ");
      }
      sb.append(item);
      isFirst = false;
    }

    return sb.toString();
  }
}
