/*
 * Tests one CommitInfo entry for a match; the test itself may fail with BaseAppException.
 */
package norterex;

public interface EntryFilter {
    boolean matches(CommitInfo entry) throws BaseAppException;
}
