package norterex;

/**
 * The status of the last command run: its status info and its exit code.
 */
public interface StatusSource {

    StatusInfo getStatusInfo();

    int getExitCode();
}
