package norterex;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the settings panels of the compare and merge tools: the compare options (ignore
 * whitespace, line endings and case), loaded from and stored into the compare settings. A
 * standalone panel belongs to the tool's own settings dialog.
 */
public abstract class SettingsPanelBase {
  private final boolean standalone;
  private Button ignoreWhitespace;
  private Button ignoreLineEndings;
  private Button ignoreCase;
  @Nullable
  private ButtonConsumer mnemonics;

  protected SettingsPanelBase(boolean standalone) {
    this.standalone = standalone;
  }

  /**
   * Hands the option buttons to the consumer that gives them mnemonics; buttons created later are
   * handed over when they are created.
   */
  public final void attach(@NotNull ButtonConsumer consumer) {
    mnemonics = consumer;
    consumer.add(ignoreWhitespace);
    consumer.add(ignoreLineEndings);
    consumer.add(ignoreCase);
  }

  /**
   * Stops handing buttons to the consumer, if it is the attached one.
   */
  public final void detach(@Nullable ButtonConsumer consumer) {
    if (mnemonics == consumer) {
      mnemonics = null;
    }
  }

  /**
   * The general tab has no options of its own; it only gets the layout of the other tabs.
   */
  public final void addGeneralTab(@NotNull Composite tab) {
    tab.setLayout(new GridLayout(1, false));
  }

  /**
   * Creates the compare options. They stay unchecked until loadSettings runs.
   */
  @NotNull
  public final Control createControl(@NotNull Composite parent) {
    final Composite composite = WidgetFactory.createComposite(parent);
    composite.setLayout(new GridLayout(1, false));
    ignoreWhitespace = createOption("Ignore whitespace", composite);
    ignoreLineEndings = createOption("Ignore line endings", composite);
    ignoreCase = createOption("Ignore case", composite);
    return composite;
  }

  /**
   * Stores the checked options into the settings; without controls the settings stay unchanged.
   */
  protected final void applySettings(@NotNull CompareSettings settings) {
    if (ignoreWhitespace == null || ignoreWhitespace.isDisposed()) {
      return;
    }
    settings.setCurrent(new CompareOptions(ignoreWhitespace.getSelection(), ignoreLineEndings.getSelection(), ignoreCase.getSelection()));
  }

  /**
   * Checks the options the settings hold.
   */
  protected final void loadSettings(@NotNull CompareSettings settings) {
    if (ignoreWhitespace == null || ignoreWhitespace.isDisposed()) {
      return;
    }
    final CompareOptions options = settings.getCurrent();
    ignoreWhitespace.setSelection(options.isIgnoreWhitespace());
    ignoreLineEndings.setSelection(options.isIgnoreLineEndings());
    ignoreCase.setSelection(options.isIgnoreCase());
  }

  @NotNull
  private Button createOption(@NotNull String text, @NotNull Composite parent) {
    final Button button = WidgetFactory.createCheckBox(text, parent);
    if (mnemonics != null) {
      mnemonics.add(button);
    }
    return button;
  }
}
