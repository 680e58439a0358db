/*
 * Filter that lets every item through; shared as RefFilter2.ACCEPT_ALL.
 */
package norterex;

final class AcceptAllFilter2 implements RefFilter2 {
    public boolean accepts(RefItem2 item) {
        return true;
    }
}
