package norterex;

/**
 * Constants used in merge conflict hunk descriptions.
 * <p/>
 * In a configured merge to be resolved, the working dir content (whether committed or
 * not) is referred to as "ours", and the corresponding configured revision's content
 * is referred to as "theirs".
 * <p/>
 * Merge conflict hunks are described in terms of stage numbers (0..3).
 */
public class MergeStage {

	/** Stage 0:  when a merge is fully resolved */
	public static final MergeStage fullyMerged = new MergeStage(0, "fully merged");

	/** Stage 1:  common ancestor */
	public static final MergeStage baseStage = new MergeStage(1, "base");

	/** Stage 2:  current version */
	public static final MergeStage oursStage = new MergeStage(2, "ours");

	/** Stage 3:  merging content */
	public static final MergeStage theirsStage = new MergeStage(3, "theirs");

	/**
	 * The git index stage number, 0 to 3. The private constructor limits instances to the four
	 * constants, so they can be compared by identity.
	 */
	private final int number;
	private final String label;

	private MergeStage(final int number, final String label) {
		this.number = number;
		this.label = label;
	}

	@Override
	public String toString() {
		final StringBuilder b = new StringBuilder();
		// For example, oursStage prints "[Stage ours: 2]".
		b.append("[Stage ");
		b.append(label);
		b.append(": ");
		b.append(number);
		b.append("]");
		return b.toString();
	}

	public int getNumber() {
		return number;
	}

	public String getLabel() {
		return label;
	}
}
