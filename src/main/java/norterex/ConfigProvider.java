/*
 * Maps a configuration section name to the CredentialSession that HgExecutable.execute applies to
 * each run.
 */
package norterex;

public interface ConfigProvider {
    ConfigProvider NULL = new NullConfigProvider();

    CredentialSession getConfig(String str) throws CommandException, AppException;
}
