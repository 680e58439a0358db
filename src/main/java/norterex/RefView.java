/*
 * Interface exposing a commit id, a short and a display name, and lists of refs and stashes.
 */
package norterex;

import java.util.List;

public interface RefView {
    Label2 getCommit();

    String getShortName();

    String getDisplayName();

    List getRefs();

    List getStashes();
}
