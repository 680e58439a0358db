package norterex;

/**
 * Repository settings the add-submodule wizard reads.
 */
public interface RepositorySettings {

    /**
     * Whether a submodule created from a clone source uses the remote side by default.
     */
    boolean isRemoteDefault();
}
