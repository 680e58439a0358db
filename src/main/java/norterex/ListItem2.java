/*
 * A CommitRow that also exposes a Label2 item, the key panels and updaters match rows by.
 */
package norterex;

public interface ListItem2 extends CommitRow {

    Label2 getItem();
}
