/*
 * Presents a Label2 as a TextSource2. getText and toString are passed to the label, and getSource
 * returns the label itself.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class TextSourceAdapter implements TextSource2 {
    private final Label2 source;

    public TextSourceAdapter(Label2 source) {
        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else {
            this.source = source;
        }
    }

    @NotNull
    public String getText() {
        String text = this.source.getText();
        // A null text from the label raises IllegalStateException instead of being returned.
        if (text == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return text;
        }
    }

    @Override
    public String toString() {
        return this.source.toString();
    }

    public Label2 getSource() {
        return this.source;
    }
}
