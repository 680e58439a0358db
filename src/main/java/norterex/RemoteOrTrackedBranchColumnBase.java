package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Branch table column showing, for a remote branch row, the remote branch itself and, for a local
 * branch row, the branch it tracks.
 */
public abstract class RemoteOrTrackedBranchColumnBase extends ComparableTextColumn {

	protected RemoteOrTrackedBranchColumnBase(@NotNull String title) {
		super(title);
	}

	/**
	 * The text shown for the ref, or null to leave the cell empty.
	 */
	@Nullable
	protected abstract String getRefText(@NotNull GitRef ref);

	@NotNull
	public static RemoteOrTrackedBranchColumnBase createRemoteOrTrackedColumn() {
		return new ShortNameColumn("Remote or Tracked Branch");
	}

	@NotNull
	public static RemoteOrTrackedBranchColumnBase createFullRemoteOrTrackedColumn() {
		return new FullNameColumn("Remote or Tracked Branch (Full Name)");
	}

	/**
	 * Shows only remote branches of the named remote.
	 */
	@NotNull
	public static RemoteOrTrackedBranchColumnBase createNamedRemoteOrTrackedColumn(@NotNull String remoteName) {
		return new NamedRemoteColumn("Remote or Tracked Branch", remoteName);
	}

	/**
	 * The row's own ref when it is a remote branch, otherwise the ref it tracks, which may be null.
	 */
	@Nullable
	static GitRef getRemoteOrTrackedRef(@NotNull BranchItem row) {
		GitRef ref = row.getItem().getRef();
		return ref.isRemote() ? ref : row.getRef();
	}

	@Nullable
	private String getText(@NotNull Object element) {
		GitRef ref = getRemoteOrTrackedRef((BranchItem) element);
		return ref != null ? getRefText(ref) : null;
	}

	@Override
	protected void updateCell(@NotNull Object element, StyledTextAppender appender) {
		String text = getText(element);
		if (text != null) {
			appender.append(text);
		}
	}

	@Override
	protected String getSortKey(@NotNull Object element) {
		return getText(element);
	}

	private static final class ShortNameColumn extends RemoteOrTrackedBranchColumnBase {
		ShortNameColumn(String title) {
			super(title);
		}

		@Override
		protected String getRefText(@NotNull GitRef ref) {
			return ref.getShortName();
		}
	}

	private static final class FullNameColumn extends RemoteOrTrackedBranchColumnBase {
		FullNameColumn(String title) {
			super(title);
		}

		@Override
		protected String getRefText(@NotNull GitRef ref) {
			return ref.getFullName();
		}
	}

	private static final class NamedRemoteColumn extends RemoteOrTrackedBranchColumnBase {
		private final String remoteName;

		NamedRemoteColumn(String title, String remoteName) {
			super(title);
			this.remoteName = remoteName;
		}

		@Override
		protected String getRefText(@NotNull GitRef ref) {
			RemoteName remote = ref.getRemote();
			return remote != null && remote.getShortName().equals(this.remoteName) ? ref.getShortName() : null;
		}
	}
}
