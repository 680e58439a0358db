/*
 * Sort-key provider that orders file statuses by their full path string; the Object overload casts
 * and forwards to the typed one.
 */
package norterex;

class StatusNameComparator extends BaseLabelProvider {

	final StatusLoader owner;

	StatusNameComparator(StatusLoader loader) {
		owner = loader;
	}

	protected String getSortKey(FileStatus3 status) {
		return status.getPath().getPath();
	}

	@Override
	protected String getSortKey(Object obj) {
		return getSortKey((FileStatus3) obj);
	}

}
