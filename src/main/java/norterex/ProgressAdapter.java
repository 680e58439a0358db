/*
 * Implements ProgressCallback for a Settings2 owner by discarding progress and message text, and
 * by returning a new ConfigListener wrapping itself on each commandLog call.
 */
package norterex;

class ProgressAdapter implements ProgressCallback {

    final Settings2 parent;

    ProgressAdapter(Settings2 parent) {
        this.parent = parent;
    }

    @Override
    public CommandLog commandLog() {
        return new ConfigListener(this);
    }

    @Override
    public void onProgress(String s) {
    }

    @Override
    public void onMessage(String s) {
    }
}
