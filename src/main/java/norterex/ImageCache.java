package norterex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;

/**
 * An LRU cache that stores entries in form of {@link CacheEntry}.
 */
public class ImageCache {

    /**
     * Layouts in most-recent-first order. Each access adds the layout again at the front without
     * removing older copies, so one layout can appear several times. The list can therefore grow
     * past the number of entries.
     */
    private final LinkedList lruOrder = new LinkedList();

    /**
     * Holds at most one entry per layout. A new entry replaces the old one when the version
     * changes.
     */
    private final Map cacheEntries = new HashMap();

    /**
     * Finds a previously stored value for the given layout.
     *
     * @param layout The layout.
     * @param version The version of the layout.
     * @return The stored value, or 0.
     */
    public int getValue(final CommitLayout layout, final int version) {
        if (layout == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final CacheEntry entry;
        entry = (CacheEntry) this.cacheEntries.get(layout);
        // An entry stored for a different version counts as a miss. Only a matching version
        // refreshes the layout's recency.
        if (entry != null && entry.version == version) {
            this.lruOrder.addFirst(layout);
            return entry.value;
        }
        // A stored value of 0 cannot be told apart from a miss.
        return 0;
    }

    /**
     * Stores a value for the given layout, creating a new entry if there is none for the version.
     *
     * @param layout The layout.
     * @param version The version of the layout.
     * @param value The associated value.
     */
    public void putValue(final CommitLayout layout, final int version, final int value) {
        if (layout == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        CacheEntry entry;
        entry = (CacheEntry) this.cacheEntries.get(layout);
        // A version mismatch starts a fresh entry, so a value stored for an older version is never
        // returned for the new one.
        if (entry == null || entry.version != version) {
            if (entry != null && entry.image != null) {
                entry.image.dispose();
            }
            entry = new CacheEntry(version);
            this.cacheEntries.put(layout, entry);
            this.lruOrder.addFirst(layout);
        }
        entry.value = value;
    }

    /**
     * Finds a cached image for the specified layout.
     *
     * @param layout the layout
     * @param version the version of the layout.
     * @return a cached image or null.
     */
    public Image getImage(final CommitLayout layout, final int version) {
        if (layout == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final CacheEntry entry;
        entry = (CacheEntry) this.cacheEntries.get(layout);
        if (entry != null && entry.version == version) {
            this.lruOrder.addFirst(layout);
            return entry.image;
        }
        return null;
    }

    /**
     * Creates and caches a new image of given width and height for the passed in layout.
     *
     * @param layout The layout.
     * @param version The version of the layout.
     * @param device The device to create the image on.
     * @param width The width of the target image.
     * @param height The height of the target image.
     * @return the new image of given width and height for the passed in layout.
     */
    public Image createImage(
            final CommitLayout layout,
            final int version,
            final Device device,
            final int width,
            final int height) {
        if (layout == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (device == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        CacheEntry entry;
        entry = (CacheEntry) this.cacheEntries.get(layout);
        // Any previous image for this layout is disposed, whatever its version, because below it
        // is either overwritten or left behind in a replaced entry.
        if (entry != null && entry.image != null) {
            entry.image.dispose();
        }
        if (entry == null || entry.version != version) {
            entry = new CacheEntry(version);
            this.cacheEntries.put(layout, entry);
        }
        // Every call creates a new image of the given size, even for an unchanged version.
        entry.image = new Image(device, width, height);
        this.lruOrder.addFirst(layout);
        // evict least recently used entries, but never the one just created
        while (this.cacheEntries.size() > 1000 || this.lruOrder.size() > 10000) {
            final CommitLayout removedLay;
            // The tail holds the layout added longest ago. Its entry and image are dropped once
            // there are more than 1000 entries or more than 10000 list slots.
            removedLay = (CommitLayout) this.lruOrder.removeLast();
            // The layout just created is skipped, so the image returned below is never disposed
            // here.
            if (removedLay == layout) {
                continue;
            }
            final CacheEntry removedEntry;
            removedEntry = (CacheEntry) this.cacheEntries.remove(removedLay);
            // A layout already removed through an earlier copy in the list has no entry left.
            if (removedEntry != null && removedEntry.image != null) {
                removedEntry.image.dispose();
            }
        }
        final Image result;
        result = entry.image;
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    /**
     * Clears the cache. Disposes all images.
     */
    public void clear() {
        for (final Iterator iterator = this.lruOrder.iterator(); iterator.hasNext();) {
            final CommitLayout layout = (CommitLayout) iterator.next();
            final CacheEntry entry;
            entry = (CacheEntry) this.cacheEntries.get(layout);
            if (entry != null && entry.image != null) {
                entry.image.dispose();
            }
        }
        // Both collections are emptied after disposal, so no entry keeps a disposed image.
        this.lruOrder.clear();
        this.cacheEntries.clear();
    }

}
