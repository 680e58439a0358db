package norterex;

/**
 * Common type of the row based view models.
 */
public interface ViewModel {
}
