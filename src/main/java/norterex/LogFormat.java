package norterex;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The form of the application's log lines: time stamp, level and message. As action recorder it
 * writes each performed action to the given log.
 */
public final class LogFormat implements ActionRecorder {

	public static final LogFormat DEFAULT = new LogFormat("yyyy-MM-dd HH:mm:ss.SSS");

	private final String datePattern;

	private LogFormat(@NotNull String datePattern) {
		this.datePattern = datePattern;
	}

	/**
	 * One line without line separator; the stack trace of a throwable is not part of it.
	 */
	@NotNull
	public String format(@NotNull String level, @Nullable Object message) {
		// SimpleDateFormat keeps state, so each call uses its own instance.
		return new SimpleDateFormat(datePattern).format(new Date()) + " " + level + " " + message;
	}

	public void record(@NotNull Log log, @NotNull String message) {
		log.info(message);
	}
}
