package norterex;

import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

/**
 * Static helpers that convert between text, JGit ObjectIds and Label2 commit ids; every id
 * produced here is an ObjectIdCommitId.
 */
public class CommitIds {

	public static String abbreviate(@NotNull final Label2 id) {
		return id.getText().substring(0, 7);
	}

	public static ObjectId toObjectId(final Label2 commitId) {
		// Only ObjectIdCommitId instances are accepted; any other Label2 fails the check before
		// the cast.
		Assertions.check(commitId instanceof ObjectIdCommitId);
		return ((ObjectIdCommitId) commitId).getObjectId();
	}

	public static boolean isValidId(final String s) {
		return ObjectId.isId(s);
	}

	public static Label2 parse(final String s) {
		Assertions.check(s != null || ObjectId.isId(s));
		return new ObjectIdCommitId(ObjectId.fromString(s));
	}

	public static Label2 fromObjectId(@NotNull final ObjectId id) {
		return new ObjectIdCommitId(id);
	}
}
