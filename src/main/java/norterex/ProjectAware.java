package norterex;

/**
 * A view that tracks the changes of the project it shows; the project view hands itself to its
 * command set under this type.
 */
public interface ProjectAware {
}
