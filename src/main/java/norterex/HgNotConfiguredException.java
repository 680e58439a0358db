/*
 * Thrown by HgExecutable when isConfigured is false, before any process starts.
 */
package norterex;

public class HgNotConfiguredException extends BaseAppException {
    public HgNotConfiguredException() {
        super("Hg executable has not been configured in the preferences.");
    }
}
