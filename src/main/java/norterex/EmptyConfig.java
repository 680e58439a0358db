/*
 * A credential session that adds nothing: no config headers, never authenticated, and ignored
 * outcome, hang-watch and communication callbacks.
 */
package norterex;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

class EmptyConfig implements CredentialSession {
    final EmptyConfigProvider factory;

    EmptyConfig(EmptyConfigProvider factory) {
        this.factory = factory;
    }

    @NotNull
    public Map getHeaders() {
        Map emptyMap = Collections.emptyMap();
        return emptyMap;
    }

    @NotNull
    public CancelCheck authenticate(@NotNull CancelCheck c) {
        // Hands back the caller's CancelCheck unchanged, so execute cancels exactly as it would
        // without a session.
        return c;
    }

    public boolean isAuthenticated() {
        return false;
    }

    public void setOutcome(@NotNull TaskOutcome taskOutcome) {
    }

    public void startHangWatch(List list, @NotNull ProcessKiller killer) {
    }

    public void signalCommunication() {
    }
}
