package norterex;

/**
 * The changes of one repository offered for commit, such as its staged or its local changes.
 */
public interface RepositoryRef {

    boolean isEmpty();
}
