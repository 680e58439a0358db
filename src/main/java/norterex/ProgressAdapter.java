package norterex;

/**
 * Only commandLog is supplied; progress and message text are discarded.
 */
class ProgressAdapter implements ProgressCallback {

    final ProgressHost parent;

    ProgressAdapter(ProgressHost parent) {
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
