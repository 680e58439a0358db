/*
 * The ExecutableListener.NONE implementation; onExecute does nothing.
 */
package norterex;

final class NoOpExecutableListener implements ExecutableListener {
    @Override
    public void onExecute(HgExecutable executable) {
    }
}
