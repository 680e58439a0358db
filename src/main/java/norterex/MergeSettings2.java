/*
 * Stored merge mode and fast-forward preference, read when the dialog opens.
 */
package norterex;

public interface MergeSettings2 {

	public abstract MergeMode getMode();
	
	public abstract void setMode(MergeMode mode);
	public abstract boolean canFastForward();
	
	public abstract void setFastForward(boolean value);
}
