package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A branch manager tab as the controller drives it: it receives the branch list and shows a busy
 * state while the list is loading.
 */
public interface BranchManagerView {
    boolean isBusy();

    void setBranches(@NotNull List branches);

    void setBusy(boolean busy);
}
