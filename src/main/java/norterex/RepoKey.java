/*
 * Value key made of a name and a ResourceLocation.
 */
package norterex;

public class RepoKey {
    private final String name;
    private final ResourceLocation key;

    public RepoKey(String name, ResourceLocation key) {
        this.name = name;
        this.key = key;
    }

    public boolean equals(Object obj) {
        // Only exact RepoKey instances compare equal; subclasses never do.
        if (obj == null || obj.getClass() != RepoKey.class) {
            return false;
        }
        RepoKey info = (RepoKey) obj;
        if (!ObjectUtils.equal((Object) this.name, (Object) info.name) || !ObjectUtils.equal(this.key, info.key)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Hashes the name alone, which stays consistent with equals because equal keys share a
        // name.
        return this.name.hashCode();
    }

    public String getName() {
        return this.name;
    }
}
