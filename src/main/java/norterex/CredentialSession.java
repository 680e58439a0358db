/*
 * Remote session with request headers, authentication through a cancel check and a recorded task
 * outcome.
 */
package norterex;

import java.util.Map;

public interface CredentialSession extends RemoteSession {
    Map getHeaders();

    CancelCheck authenticate(CancelCheck check);

    boolean isAuthenticated();

    void setOutcome(TaskOutcome outcome);
}
