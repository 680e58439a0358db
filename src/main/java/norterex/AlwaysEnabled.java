/*
 * Implements EnabledCheck by reporting enabled on every call, with no state.
 */
package norterex;

final class AlwaysEnabled implements EnabledCheck {

	public boolean isEnabled() {
		return true;
	}
}
