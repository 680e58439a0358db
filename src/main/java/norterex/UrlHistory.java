package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Recently used URLs, the most recent first, each at most once.
 */
final class UrlHistory {

    private final List urls = new ArrayList();

    /**
     * A copy, so later changes to the history do not show in it.
     */
    @NotNull
    public List getUrls() {
        return new ArrayList(urls);
    }

    /**
     * Moves the URL to the front and drops the oldest ones beyond maxCount.
     */
    public void add(@NotNull String url, int maxCount) {
        urls.remove(url);
        urls.add(0, url);
        while (urls.size() > maxCount) {
            urls.remove(urls.size() - 1);
        }
    }

    public void clear() {
        urls.clear();
    }

    public void save(@NotNull String key, @NotNull StateWriter writer) throws StateException {
        writer.writeList(key, urls);
    }

    /**
     * Replaces the history with the stored one; a key that is not stored gives an empty history.
     */
    public void load(@NotNull String key, @NotNull StateReader reader) throws StateException {
        urls.clear();
        reader.readList(key, urls);
    }
}
