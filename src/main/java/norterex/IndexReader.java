package norterex;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.FileMode;
import org.jetbrains.annotations.NotNull;

/**
 * The entries of a repository's Git index, keyed by their path relative to the work tree. A path
 * with several stages (a conflict) is listed once, with its lowest stage.
 */
final class IndexReader {

    private final Map<FilePath, IndexEntry> entries;

    @NotNull
    public static IndexReader read(@NotNull LocalRepository repository, @NotNull IndexReadOptions options) {
        DirCache dirCache = repository.getIndex(options.isRefresh()).getDirCache();
        Map<FilePath, IndexEntry> entries = new LinkedHashMap<FilePath, IndexEntry>();
        int count = dirCache.getEntryCount();
        int i = 0;
        while (i < count) {
            DirCacheEntry entry = dirCache.getEntry(i);
            FileMode mode = entry.getFileMode();
            entries.put(FilePath.of(entry.getPathString()),
                    new IndexEntry(new IndexEntryInfo(mode, entry.getObjectId()), mode == FileMode.GITLINK));
            // Skips the further stages of the same path.
            i = dirCache.nextEntry(i);
        }
        return new IndexReader(entries);
    }

    private IndexReader(Map<FilePath, IndexEntry> entries) {
        this.entries = entries;
    }

    /**
     * A new modifiable map on each call; callers may remove the entries they have matched.
     */
    @NotNull
    public Map<FilePath, IndexEntry> getEntries() {
        return new LinkedHashMap<FilePath, IndexEntry>(this.entries);
    }
}
