/*
 * ConfigProvider.NULL; getConfig returns null for every section name.
 */
package norterex;

final class NullConfigProvider implements ConfigProvider {
    @Override
    public CredentialSession getConfig(String str) {
        return null;
    }
}
