/*
 * A named filter that narrows a branch list; its name labels the dialog's toggle.
 */
package norterex;

import java.util.List;

public interface BranchVisibility {
    String getName();
    List filter(List branches);
}
