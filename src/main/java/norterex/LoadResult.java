package norterex;

/**
 * What a LoadAction hands back when its load has finished.
 */
public interface LoadResult {
}
