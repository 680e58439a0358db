package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Records each performed action, described by message, to the given log.
 */
public interface ActionRecorder {

    /**
     * Writes the description at info level.
     */
    ActionRecorder DEFAULT = new ActionRecorder() {
        public void record(@NotNull Log log, @NotNull String message) {
            log.info(message);
        }
    };

    void record(@NotNull Log log, @NotNull String message);
}
