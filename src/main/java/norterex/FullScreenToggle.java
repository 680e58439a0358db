package norterex;

/**
 * Action whose selection state sets the window's full-screen mode.
 */
class FullScreenToggle extends BaseAction {
	
	final FullScreenView owner;

	FullScreenToggle(FullScreenView owner) {
		this.owner = owner;
	}

	/* switch the window to full screen or back, following the selection */
	@Override
	protected void performAction() {
		owner.window.setFullScreen(isSelected());
	}
}
