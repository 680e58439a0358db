package norterex;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Editable combo for a text encoding, offering the charsets of the running VM. An empty entry
 * stands for no encoding (null).
 */
final class EncodingPanel {
  private EditableComboField encodingField;

  EncodingPanel() {
  }

  /**
   * Builds the panel into parent; must run before the other methods.
   */
  @NotNull
  public Composite build(@Nullable String label, @NotNull Composite parent) {
    Composite panel = WidgetFactory.createComposite(parent);
    encodingField = new EditableComboField(label, panel);
    encodingField.setItems(new ArrayList<String>(Charset.availableCharsets().keySet()), false);
    GridBuilder.layoutSingleField(encodingField);
    return panel;
  }

  public void setRepository(@NotNull ButtonConsumer repo) {
    encodingField.registerVisitor(repo);
  }

  public void setEncoding(@Nullable String encoding) {
    encodingField.setValue(encoding != null ? encoding : "");
  }

  @Nullable
  public String getEncoding() {
    return encodingField.getValueOrNull();
  }
}
