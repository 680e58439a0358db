/*
 * Progress listener that ignores every update; it backs ProgressListener.NO_OP.
 */
package norterex;

final class NullProgressListener implements ProgressListener {
    public void update(long value) {
    }
}
