/*
 * Queue entry for a directory awaiting a scan, with ignore and attribute rules inherited from its
 * parent; forced passes on to children, recursive queues every subdirectory, and reportIgnored
 * decides whether the disk listing is merged. It has no equals or hashCode, so map lookups match
 * by identity.
 */
package norterex;

class PendingDirectory {
	final FilePath path;
	private final Depth knownStatus;
	final IgnoreRules ignoreRules;
	final AttributeRules attributes;
	final boolean forced;
	final boolean recursive;
	final boolean reportIgnored;

	PendingDirectory(FilePath path,
	                 Depth knownStatus,
	                 IgnoreRules ignoreRules,
	                 AttributeRules attributes,
	                 boolean forced,
	                 boolean recursive,
	                 boolean reportIgnored) {
		this.path = path;
		this.knownStatus = knownStatus;
		this.ignoreRules = ignoreRules;
		this.attributes = attributes;
		this.forced = forced;
		this.recursive = recursive;
		this.reportIgnored = reportIgnored;
	}

	@Override
	public String toString() {
		return path + " (" + knownStatus + ")";
	}
}
