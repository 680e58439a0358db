package norterex;

/**
 * The status of the last command run: the file status info and the exit code.
 */
public interface CommandStatus {

    StatusInfo getInfo();

    int getCode();
}
