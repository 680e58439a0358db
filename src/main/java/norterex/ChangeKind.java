/*
 * A fixed set of file change markers that are compared by identity, each printing as its
 * one-letter code; the private constructor allows no other instances.
 */
package norterex;

/**
 * A change marker for the file status, shown by its one-letter code.
 */
public final class ChangeKind {
	
	public static final ChangeKind ADDED =
			new ChangeKind("A");
	
	public static final ChangeKind COPIED =
			new ChangeKind("C");
	
	public static final ChangeKind DELETED =
			new ChangeKind("D");
	
	public static final ChangeKind MODIFIED =
			new ChangeKind("M");
	
	public static final ChangeKind METADATA_MODIFIED =
			new ChangeKind("m");
	
	public static final ChangeKind RENAMED =
			new ChangeKind("R");
	
	public static final ChangeKind UNTRACKED =
			new ChangeKind("N");
	
	
	/**
	 * Case matters: "m" for a metadata change and "M" for a modification are distinct codes.
	 */
	private final String code;
	
	
	private ChangeKind(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return code;
	}
}
