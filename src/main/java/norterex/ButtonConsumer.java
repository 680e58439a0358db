package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the labels and buttons of a window and gives them distinct mnemonics. Texts that
 * already have a mnemonic keep it; the others get the first free letter, preferring the starts
 * of words. Child consumers (e.g. for tab pages that are never visible together) avoid the
 * mnemonics of their parent but may share them among each other.
 */
public final class ButtonConsumer {

  private final List<Control> controls = new ArrayList<Control>();
  private final List<ButtonConsumer> children = new ArrayList<ButtonConsumer>();

  private ButtonConsumer() {
  }

  @NotNull
  public static ButtonConsumer create() {
    return new ButtonConsumer();
  }

  // Collecting =============================================================

  /**
   * Adds a label or button; null is ignored, e.g. the missing label of a field without label
   * text.
   */
  public void add(@Nullable Control control) {
    if (control != null) {
      controls.add(control);
    }
  }

  public void accept(@Nullable Control control) {
    add(control);
  }

  public void register(@Nullable Control control) {
    add(control);
  }

  public void setCheckbox(@Nullable Button checkbox) {
    add(checkbox);
  }

  @NotNull
  public Button addButton(@NotNull Button button) {
    add(button);
    return button;
  }

  /**
   * A consumer whose mnemonics are assigned together with this one's, after this one's.
   */
  @NotNull
  public ButtonConsumer getNext() {
    ButtonConsumer child = new ButtonConsumer();
    children.add(child);
    return child;
  }

  @NotNull
  public ButtonConsumer getValue() {
    return getNext();
  }

  // Assigning ==============================================================

  public void finish() {
    assign(new HashSet<Character>());
  }

  public void apply() {
    finish();
  }

  public void applyAll() {
    finish();
  }

  public void complete() {
    finish();
  }

  public void install() {
    finish();
  }

  public void release() {
    finish();
  }

  public void attach() {
    finish();
  }

  private void assign(Set<Character> parentUsed) {
    Set<Character> used = new HashSet<Character>(parentUsed);
    List<Control> pending = new ArrayList<Control>();
    for (Control control : controls) {
      String text = getText(control);
      if (text == null || text.length() == 0) {
        continue;
      }
      int index = findMnemonic(text);
      if (index >= 0) {
        used.add(Character.valueOf(Character.toLowerCase(text.charAt(index))));
      }
      else {
        pending.add(control);
      }
    }

    for (Control control : pending) {
      String text = getText(control);
      int index = chooseMnemonic(text, used);
      if (index < 0) {
        continue;
      }
      used.add(Character.valueOf(Character.toLowerCase(text.charAt(index))));
      setText(control, text.substring(0, index) + '&' + text.substring(index));
    }

    for (ButtonConsumer child : children) {
      child.assign(used);
    }
  }

  /**
   * Index of the character marked as mnemonic, or -1; "&&" is a literal ampersand.
   */
  private static int findMnemonic(String text) {
    for (int i = 0; i < text.length() - 1; i++) {
      if (text.charAt(i) == '&') {
        if (text.charAt(i + 1) != '&') {
          return i + 1;
        }
        i++;
      }
    }
    return -1;
  }

  /**
   * Index of the first unused letter or digit starting a word, else of any unused one, else -1.
   */
  private static int chooseMnemonic(String text, Set<Character> used) {
    int fallback = -1;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '&') {
        // Skip the escaped ampersand.
        i++;
        continue;
      }
      if (!Character.isLetterOrDigit(c) || used.contains(Character.valueOf(Character.toLowerCase(c)))) {
        continue;
      }
      boolean wordStart = i == 0 || !Character.isLetterOrDigit(text.charAt(i - 1));
      if (wordStart) {
        return i;
      }
      if (fallback < 0) {
        fallback = i;
      }
    }
    return fallback;
  }

  @Nullable
  private static String getText(Control control) {
    if (control.isDisposed()) {
      return null;
    }
    if (control instanceof Button) {
      return ((Button)control).getText();
    }
    if (control instanceof Label) {
      return ((Label)control).getText();
    }
    return null;
  }

  private static void setText(Control control, String text) {
    if (control instanceof Button) {
      ((Button)control).setText(text);
    }
    else if (control instanceof Label) {
      ((Label)control).setText(text);
    }
  }
}
