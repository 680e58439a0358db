package norterex;

/**
 * Reads the text when it runs, after the committed path is in place.
 */
class CompletionRefresh implements Runnable {
    final CompletionAdapter adapter;
    
    CompletionRefresh(final CompletionAdapter adapter) {
        this.adapter = adapter;
    }
    
    public void run() {
        final String target = this.adapter.text.getText();
        // After completing a directory, offer its contents right away.
        if (target.endsWith("/") || target.endsWith("\\")) {
            this.adapter.openProposals();
        }
    }
}
