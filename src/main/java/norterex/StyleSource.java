package norterex;

/**
 * The merge information of one side of a three-way merge view, which the merge style of that side
 * paints from.
 */
public interface StyleSource {
}
