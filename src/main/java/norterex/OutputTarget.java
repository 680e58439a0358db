package norterex;

/**
 * Content handed to a FileTypeInfo to be written to its file.
 */
public interface OutputTarget {
}
