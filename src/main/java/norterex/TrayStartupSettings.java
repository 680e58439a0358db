package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Tray settings for the regular startup.
 */
public final class TrayStartupSettings implements Persistable {

	/**
	 * Defaults to true; readFrom keeps the current value when the key is absent.
	 */
	private boolean nestInTray = true;

	public boolean isNestInTray() {
		return nestInTray;
	}

	public void setNestInTray(boolean nestInTray) {
		this.nestInTray = nestInTray;
	}

  public void writeTo(@NotNull StateWriter writer) {
		if (writer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        writer.writeBoolean("nestInTrayForRegularStartup", nestInTray);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The key must match the one written in writeTo.
        nestInTray = reader.readBoolean("nestInTrayForRegularStartup", nestInTray);
	}
}
