package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * The status of the last command run, kept with the settings so that the status views and the
 * merge tools read the same one. Until a command reports its status there is no file status info
 * and the exit code is 0.
 */
public final class LastCommandStatus implements StatusProvider, CommandStatus {

	@Nullable
	private StatusInfo info;
	private int code;

	public CommandStatus getStatus() {
		return this;
	}

	@Nullable
	public synchronized StatusInfo getInfo() {
		return info;
	}

	public synchronized int getCode() {
		return code;
	}

	public synchronized void setStatus(@Nullable StatusInfo info, int code) {
		this.info = info;
		this.code = code;
	}
}
