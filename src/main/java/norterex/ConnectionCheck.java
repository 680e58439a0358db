package norterex;

/**
 * The load a clone page runs to check that a repository URL can be reached with the entered
 * credentials.
 */
public interface ConnectionCheck extends LoadAction {
}
