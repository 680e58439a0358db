package norterex;

/**
 * Where a button is put on a dialog's button bar.
 */
public enum ButtonPosition {
	LEFT, CENTER, RIGHT, ACTION, PRIMARY, DEFAULT, CANCEL
}
