/*
 * Singleton provider whose getConfig ignores the section name and returns a new EmptyConfig on
 * each call.
 */
package norterex;

public class EmptyConfigProvider implements ConfigProvider {
    public static final ConfigProvider INSTANCE = new EmptyConfigProvider();

    private EmptyConfigProvider() {
    }

    @Override
    public CredentialSession getConfig(String str) {
        return new EmptyConfig(this);
    }
}
