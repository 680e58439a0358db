/*
 * Named path-pattern list marked Tagged, adding nothing to PathList.
 */
package norterex;

public class ListItem extends PathList implements Tagged {
    public ListItem(final String name, final String content) {
        super(name, content);
    }
}
