/*
 * Wraps a CommitWalk as an Iterator that fetches one commit ahead, with a null from walk.next
 * marking the end.
 */
package norterex;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;

/**
 * The commits of a {@link CommitWalk}, read one ahead.
 */
public final class CommitIterator implements Iterator {
	@NotNull
	private final CommitWalk walk;
	private RevCommit next;

	CommitIterator(@NotNull CommitWalk walk) {
		this.walk = walk;
		// Reading ahead here lets hasNext answer without touching the walk.
		this.next = walk.next();
	}

	public boolean hasNext() {
		return next != null;
	}

	public Object next() {
		if (next == null) {
			throw new NoSuchElementException();
		}
		final RevCommit result = next;
		next = walk.next();
		return result;
	}
}
