package norterex;

/**
 * The stored layout of a project window in the UI settings (e.g. ProjectLayout): the texts of
 * the window's named split layouts.
 */
public interface ProjectLayoutView extends SplitLayoutHost {
}
