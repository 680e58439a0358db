/*
 * Enabled-state query, with a shared default instance, AlwaysEnabled, that reports true every
 * time.
 */
package norterex;

public interface EnabledCheck {
	static EnabledCheck enabledCheck = new AlwaysEnabled();

	public abstract boolean isEnabled();
}
