/*
 * Converts between hg Nodeid values and the Label2 commit ids used elsewhere. NodeidCommitId is
 * the only wrapper these helpers create or accept.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.hg.core.Nodeid;

public class CommitIds2 {
    public static String shortId(@NotNull Label2 commitId) {
        // Takes the first seven characters of the id text; shorter text throws
        // StringIndexOutOfBoundsException.
        String text = commitId.getText().substring(0, 7);

        return text;
    }

    public static Label2 fromString(@NotNull String nodeId) {
        return fromNodeid(Nodeid.fromAscii(nodeId));
    }

    public static Label2 fromNodeid(@NotNull Nodeid nodeid) {
        // The null node id maps to null, so a missing parent reaches callers such as
        // getWorkingParent as null.
        if (nodeid.isNull()) {
            return null;
        }

        NodeidCommitId commitId = new NodeidCommitId(nodeid);

        return commitId;
    }

    public static Nodeid toNodeid(Label2 idBean) {
        // Only ids built by fromNodeid can be converted back.
        Assertions.check(idBean instanceof NodeidCommitId);

        Nodeid nodeid = ((NodeidCommitId) idBean).getNodeid();

        return nodeid;
    }
}
