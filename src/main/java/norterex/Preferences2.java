package norterex;

/**
 * The preferences the compare and merge commands are created with.
 */
public interface Preferences2 {

    CompareSettings getCompareSettings();
}
