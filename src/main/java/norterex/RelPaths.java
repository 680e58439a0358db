package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers for repository-relative paths.
 */
public final class RelPaths {

    /**
     * Compares name by name, so a directory comes right before everything below it.
     */
    private static final Comparator ORDER = new Comparator() {
        public int compare(Object o1, Object o2) {
            String[] names1 = names((FilePath) o1);
            String[] names2 = names((FilePath) o2);
            int count = Math.min(names1.length, names2.length);
            for (int i = 0; i < count; i++) {
                int result = names1[i].compareTo(names2[i]);
                if (result != 0) {
                    return result;
                }
            }
            return names1.length - names2.length;
        }
    };

    private RelPaths() {
    }

    /**
     * A new list of the paths, parents before their children; the collection is left unchanged.
     */
    @NotNull
    public static List sort(@NotNull Collection paths) {
        List result = new ArrayList(paths);
        Collections.sort(result, ORDER);
        return result;
    }

    private static String[] names(FilePath path) {
        if (path.isRoot()) {
            return new String[0];
        }
        // getPath() always starts with '/'.
        return path.getPath().substring(1).split("/");
    }
}
