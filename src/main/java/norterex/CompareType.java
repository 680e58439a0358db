package norterex;

/**
 * What a changes view compares. Stored with the view state; DEFAULT applies when none is stored.
 */
public enum CompareType {
    DEFAULT
}
