package norterex;

/**
 * Announces changes through fireChanged. Between beginUpdate and the matching endUpdate, fire only
 * notes the change, and endUpdate announces it once.
 */
public abstract class Notifier {

	private int updateDepth;
	private boolean changed;

	protected abstract void fireChanged();

	public final void fire() {
		if (updateDepth > 0) {
			changed = true;
			return;
		}
		fireChanged();
	}

	public final void beginUpdate() {
		updateDepth++;
	}

	/**
	 * Calls must pair with beginUpdate; the outermost one announces the changes noted since.
	 */
	public final void endUpdate() {
		Assertions.check(updateDepth > 0);
		updateDepth--;
		if (updateDepth == 0 && changed) {
			changed = false;
			fireChanged();
		}
	}
}
