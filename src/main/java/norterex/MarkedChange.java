/*
 * An immutable pair of a required file type label and a change kind that may be null, stored on
 * FileStatus3 as its index or work-tree change.
 */
package norterex;

final class MarkedChange {
	private final Label2 fileType;
	private final ChangeKind status;

	public MarkedChange(Label2 fileType, ChangeKind status) {
		if (fileType == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.fileType = fileType;
			this.status = status;
			return;
		}
	}
}
