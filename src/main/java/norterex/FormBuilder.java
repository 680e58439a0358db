/*
 * Lays out labels, fields, image buttons and progress bars on a wrapped composite through a grid
 * builder. Each add method creates its widget on that composite and hands it to placeControl.
 * placeControl inserts a vertical separator before every filled control except the first one
 * placed. The constructor adds leading spacing and getCompositeAfterLayout adds trailing spacing,
 * so that call belongs after the last add.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

public final class FormBuilder {
  private final GridBuilder grid;
  private final Composite composite;
  private boolean hasContent;

  public static ProgressView createProgress(Composite parent) {
    return new ProgressIndicator(parent);
  }

  /**
   * Only GTK gets the theme's default font; on other platforms the control keeps its own font.
   */
  public static void applyDefaultFont(Control control) {
    if (Platform.isGtk()) {
      Font font = SwtThread.getResources().getDefaultFont();
      control.setFont(font);
    }
  }

  public FormBuilder(@NotNull Composite parent) {
    composite = WidgetFactory.wrap(parent);

    // On GTK a background refresher follows resizes and disposal, and INHERIT_FORCE makes children
    // draw the composite's background.
    if (Platform.isGtk()) {
      BackgroundRefresher refresher = new BackgroundRefresher(composite);
      composite.addControlListener(refresher);
      composite.addDisposeListener(refresher);
      composite.setBackgroundMode(SWT.INHERIT_FORCE);
    }

    grid = new GridBuilder(composite);
    grid.reset();

    grid.addSpacing(Theme.current().getMetrics().gap);
  }

  public @NotNull Composite getComposite() {
    return composite;
  }

  /**
   * Each call appends more trailing spacing: 15 on GTK outside Mac, otherwise the theme padding.
   */
  public @NotNull Control getCompositeAfterLayout() {
    if (Platform.isGtk() && !Platform.isMac()) {
      grid.addSpacing(15);
    } else {
      grid.addSpacing(Theme.current().getMetrics().padding);
    }

    return composite;
  }

  public @NotNull FormField addLabel(String prompt) {
    ThrottledLabelField field = new ThrottledLabelField(prompt, composite);
    // Labels are the only controls placed with vertical fill; every other add centres its control
    // vertically.
    placeControl(field.getControl(), true, true, 0, 0);

    return field;
  }

  public @NotNull PositionStore addValueField(String prompt) {
    return addTextField(prompt, null);
  }

  public @NotNull PositionStore addTextField(String prompt, String value) {
    PositionStore field = FieldFactory.create(prompt, false, composite);
    field.setText(value);

    applyDefaultFont(field.getControl());
    placeControl(field.getControl(), false, true, 0, 0);

    return field;
  }

  public @NotNull PositionStore addImageLabel(String prompt, Image image) {
    FieldFactory field = FieldFactory.createWithImage(prompt, true, composite);
    field.setText("");

    CLabel label = field.getLabel();
    label.setImage(image);

    applyDefaultFont(label);
    placeControl(field.getControl(), false, true, 0, 0);

    return field;
  }

  public @NotNull StatusItem addImageButton(@NotNull Image image, @NotNull SelectionListener listener) {
    Label label = new Label(composite, SWT.NONE);
    label.setImage(image);
    label.addMouseListener(new ImageButtonListener(this, listener));

    StatusItem item = new ImageStatusItem(this, label);
    // Spacing of 4 goes on both sides of the image button.
    placeControl(item.getControl(), false, true, 4, 4);

    return item;
  }

  public @NotNull ProgressView addProgressBar(ProgressView progressView) {
    // Progress bars are placed without fill, so no separator precedes them, but they still count
    // as content for the next control.
    placeControl(progressView.getControl(), false, false, 0, 0);
    return progressView;
  }

  /**
   * The control must already be a child of this composite.
   */
  private void placeControl(Control control, boolean verticalFill, boolean fill, int spacingBefore, int spacingAfter) {
    Assertions.assertTrue(control.getParent() == composite);

    // Adding a label, a text field and then a progress bar yields label, separator, text field,
    // progress bar.
    if (hasContent && fill) {
      Label separator = new Label(composite, SWT.SEPARATOR | SWT.VERTICAL | SWT.CENTER);
      Layouts.setSize(separator, new Point(1, 1));

      grid.add(separator, 0, grid.verticalCenter());
    }

    if (spacingBefore > 0) {
      grid.addSpacing(spacingBefore);
    }

    grid.add(control, 0, verticalFill ? grid.verticalFill() : grid.verticalCenter(), false, true, false, true);
    if (spacingAfter > 0) {
      grid.addSpacing(spacingAfter);
    }

    hasContent = true;
  }
}
