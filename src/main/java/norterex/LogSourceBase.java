package norterex;

/**
 * The part of a log source that keeps the serialized branch selection.
 */
public interface LogSourceBase extends SelectionStore {
}
