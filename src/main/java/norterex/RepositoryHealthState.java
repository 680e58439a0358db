package norterex;

import java.util.Date;

/**
 * Remembers when the repository was last found OK.
 */
public interface RepositoryHealthState {

    /**
     * Null until the repository has been marked OK once.
     */
    Date getLastOkTime();

    void markRepositoryOk();
}
