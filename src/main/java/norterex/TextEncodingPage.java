/*
 * Tab page that wraps an EncodingPanel: load copies the config file's encoding into the panel, and
 * save writes the panel's choice back to the config.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;

final class TextEncodingPage {
    private final EncodingPanel encodingPanel = new EncodingPanel();

    public TextEncodingPage() {
    }

    public String getTitle() {
        return "Text Encoding";
    }

    public Composite createControl(Composite parent) {
        return encodingPanel.build(null, parent);
    }

    public void setRepository(ButtonConsumer repo) {
        encodingPanel.setRepository(repo);
    }

    public void load(GitConfigFile form) {
        encodingPanel.setEncoding(form.getEncoding());
    }

    public void save(GitConfigFile form) {
        form.setEncoding(encodingPanel.getEncoding());
    }
}
