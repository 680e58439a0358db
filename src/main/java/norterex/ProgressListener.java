/*
 * Receives long progress values; NO_OP ignores all of them.
 */
package norterex;

public interface ProgressListener {
    ProgressListener NO_OP = new NullProgressListener();

    void update(long value);
}
