package norterex;

/**
 * The temporary files of the compare and merge tools, handed to them through the services.
 */
public final class TempFileManager {
}
