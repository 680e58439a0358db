package norterex;

import org.eclipse.swt.graphics.Image;

/**
 * An entry in an LRU cache. Each entry hold a version and a value/image.
 */
class CacheEntry {

    /**
     * The value and image belong to this version. It is final, so a version change needs a new
     * entry.
     */
    final int version;

    int value;

    Image image;

    /**
     * Creates a new cache entry.
     *
     * @param version the version.
     */
    public CacheEntry(final int version) {
        this.version = version;
    }

}
