package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Where listeners register to be told about changes of the given phase.
 */
public interface ChangeRegistry {

    void register(boolean flag, @NotNull Phase phase, @NotNull SubmoduleSourceListener listener);
}
