package norterex;

/**
 * The options a file transfer between two remote locations is made with.
 */
public interface TransferOptions {
}
