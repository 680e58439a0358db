/*
 * Test that decides which picker items updateItems keeps visible; ACCEPT_ALL keeps every item.
 */
package norterex;

public interface RefFilter2 {
    RefFilter2 ACCEPT_ALL = new AcceptAllFilter2();

    boolean accepts(RefItem2 item);
}
