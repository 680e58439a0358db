/*
 * Adapts a StatusProvider to StatusSource; each getter calls getStatus again and reads the info or
 * the exit code from the result.
 */
package norterex;

public final class StatusAdapter implements StatusSource {
    private final StatusProvider status;

    public StatusAdapter(StatusProvider status) {
        if (status == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else {
            this.status = status;
        }
    }

    public StatusInfo getStatusInfo() {
        return this.status.getStatus().getInfo();
    }

    public int getExitCode() {
        return this.status.getStatus().getCode();
    }
}
