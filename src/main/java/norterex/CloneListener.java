package norterex;

/**
 * Asked to clone a repository into the project of the given panel.
 */
public interface CloneListener {
    void onChange(ProjectPanel handler);
}
