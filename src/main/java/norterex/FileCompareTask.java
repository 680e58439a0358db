package norterex;

/**
 * Store handed to dialogs, panels and compare tasks for the settings they keep per key.
 */
public interface FileCompareTask {
}
