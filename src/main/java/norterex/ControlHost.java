/*
 * Builds the leak finder's window in attach and keeps two pairs of parallel arrays: the current
 * rows (objects, errors) and the snapshot (oldObjects, oldErrors). handleE and handleF read the
 * display's device data, replace the current pair and call fillList. fillList rebuilds the list
 * items in the same order and lays the window out again through handleG. handleA and handleC look
 * up the selected row by its index in the current pair. Every handler uses fields that attach
 * assigns, so attach must run before any of them.
 */
package norterex;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.DeviceData;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Leak finder for a display created with resource tracking. Its window lists the graphics
 * resources the display holds: "Snap" lists all of them, "Diff" only those created since the last
 * snap. The selected resource is drawn on the canvas, or with "Stack" checked, the stack trace of
 * its creation is shown instead.
 */
final class ControlHost {
  private Display display;
  private Shell shell;
  private List list;
  private Canvas canvas;
  private Text text;
  private Button stackButton;
  private Button snapButton;
  private Button diffButton;
  private Label countLabel;

  /**
   * The snapshot taken by the last handleE, which handleF compares against. It stays empty until
   * then, so a diff before any snap lists every resource.
   */
  private Object[] oldObjects = new Object[0];
  private Error[] oldErrors = new Error[0];
  /**
   * The rows of the list: objects[i] and errors[i] belong to list item i, which is why both are
   * replaced together.
   */
  private Object[] objects = new Object[0];
  private Error[] errors = new Error[0];

  /**
   * Opens the leak finder window on the current thread's display.
   */
  public void attach() {
    display = Display.getCurrent();
    shell = new Shell(display);
    shell.setText("Resources");

    list = new List(shell, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
    list.addListener(SWT.Selection, new ForwardingListenerC(this));
    text = new Text(shell, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
    canvas = new Canvas(shell, SWT.BORDER);
    canvas.addListener(SWT.Paint, new ForwardingListenerA(this));
    stackButton = new Button(shell, SWT.CHECK);
    stackButton.setText("Stack");
    stackButton.addListener(SWT.Selection, new ForwardingListenerD(this));
    snapButton = new Button(shell, SWT.PUSH);
    snapButton.setText("Snap");
    snapButton.addListener(SWT.Selection, new ForwardingListenerE(this));
    diffButton = new Button(shell, SWT.PUSH);
    diffButton.setText("Diff");
    diffButton.addListener(SWT.Selection, new ForwardingListenerF(this));
    countLabel = new Label(shell, SWT.BORDER);
    countLabel.setText("0 object(s)");
    shell.addListener(SWT.Resize, new ForwardingListenerG(this));

    // Text and canvas get the same bounds in handleG, so hiding the text first makes the canvas
    // the one seen until Stack is checked.
    text.setVisible(false);
    Rectangle area = display.getClientArea();
    // Half the display's client area in each direction, e.g. 1920x1080 gives a 960x540 window.
    shell.setSize(area.width / 2, area.height / 2);
    shell.open();
  }

  /**
   * Paints the selected resource onto the canvas.
   */
  void handleA(Event event) {
    // -1 means no row is selected, so nothing is painted.
    int index = list.getSelectionIndex();
    if (index == -1) {
      return;
    }

    GC gc = event.gc;
    Object object = objects[index];
    // Each resource type is drawn its own way, and a disposed resource is skipped because SWT
    // rejects disposed graphics objects.
    if (object instanceof Color) {
      if (((Color) object).isDisposed()) {
        return;
      }
      gc.setBackground((Color) object);
      gc.fillRectangle(canvas.getClientArea());
      return;
    }
    if (object instanceof Cursor) {
      if (((Cursor) object).isDisposed()) {
        return;
      }
      // A cursor can't be painted, so it becomes the canvas's cursor; handleC and handleD set it
      // back to null before another row is shown.
      canvas.setCursor((Cursor) object);
      return;
    }
    if (object instanceof Font) {
      if (((Font) object).isDisposed()) {
        return;
      }
      gc.setFont((Font) object);
      FontData[] array = gc.getFont().getFontData();
      StringBuilder builder = new StringBuilder();
      String newLine = System.getProperty("line.separator");
      for (FontData data : array) {
        // Style text: 0 gives NORMAL; otherwise each set flag adds a word, e.g. BOLD|ITALIC gives
        // "BOLD ITALIC ".
        String style = "NORMAL";
        int bits = data.getStyle();
        if (bits != 0) {
          style = "";
          if ((bits & SWT.BOLD) != 0) {
            style += "BOLD ";
          }
          if ((bits & SWT.ITALIC) != 0) {
            style += "ITALIC ";
          }
        }
        builder.append(data.getName()).append(" ").append(data.getHeight()).append(" ").append(style).append(newLine);
      }
      gc.drawString(builder.toString(), 0, 0);
      return;
    }
    if (object instanceof Image) {
      if (((Image) object).isDisposed()) {
        return;
      }
      gc.drawImage((Image) object, 0, 0);
      return;
    }
    if (object instanceof Region) {
      if (((Region) object).isDisposed()) {
        return;
      }
      // A region is shown as the text of its bounding rectangle.
      String string = ((Region) object).getBounds().toString();
      gc.drawString(string, 0, 0);
    }
  }

  /**
   * Shows the selected resource, as a drawing or as its creation stack.
   */
  void handleC() {
    int index = list.getSelectionIndex();
    if (index == -1) {
      return;
    }

    // With Stack checked, the text shows the Error recorded when the resource was created, printed
    // into a string.
    if (stackButton.getSelection()) {
      StringWriter writer = new StringWriter();
      PrintWriter printer = new PrintWriter(writer);
      errors[index].printStackTrace(printer);
      printer.flush();
      text.setText(writer.toString());
      return;
    }

    // Clears a cursor set by an earlier Cursor row, then repaints so that handleA draws the new
    // selection.
    canvas.setCursor(null);
    canvas.redraw();
  }

  /**
   * Switches between the drawing and the creation stack.
   */
  void handleD() {
    boolean showStack = stackButton.getSelection();
    text.setVisible(showStack);
    canvas.setVisible(!showStack);
    canvas.setCursor(null);
    // Fills the view that has just become visible for the current selection.
    handleC();
  }

  /**
   * Snap: lists every resource the display holds and remembers them for the next diff.
   */
  void handleE() {
    if (display.isDisposed()) {
      return;
    }

    DeviceData info = display.getDeviceData();
    // Without tracking, the label reports it and the list keeps its old rows.
    if (!info.tracking) {
      countLabel.setText("tracking is off");
      return;
    }

    // The snapshot and the current rows are the same arrays here, so the list shows everything and
    // the next diff starts from this point.
    oldObjects = info.objects;
    oldErrors = info.errors;
    objects = oldObjects;
    errors = oldErrors;
    fillList();
  }

  /**
   * Diff: lists the resources created since the last snap and not yet disposed.
   */
  void handleF() {
    if (display.isDisposed()) {
      return;
    }

    DeviceData info = display.getDeviceData();
    if (!info.tracking) {
      countLabel.setText("tracking is off");
      return;
    }

    Object[] newObjects = info.objects;
    Error[] newErrors = info.errors;
    Object[] diffObjects = new Object[newObjects.length];
    Error[] diffErrors = new Error[newErrors.length];
    int count = 0;
    // Keeps each new object that is not found by identity in the snapshot, together with its Error
    // at the same index. E.g. snapshot A,B,C and now A,C,D leaves only D, with count 1.
    for (int i = 0; i < newObjects.length; i++) {
      int index = 0;
      while (index < oldObjects.length) {
        if (newObjects[i] == oldObjects[index]) {
          break;
        }
        index++;
      }
      if (index == oldObjects.length) {
        diffObjects[count] = newObjects[i];
        diffErrors[count] = newErrors[i];
        count++;
      }
    }

    // The scratch arrays were sized for the case where every object is new; only the first count
    // slots are copied out.
    objects = new Object[count];
    errors = new Error[count];
    System.arraycopy(diffObjects, 0, objects, 0, count);
    System.arraycopy(diffErrors, 0, errors, 0, count);
    fillList();
  }

  /**
   * Lays the window out: the list on the left, the drawing or stack on the right and the buttons
   * below the list.
   */
  void handleG() {
    Rectangle rect = shell.getClientArea();
    // The column width starts from the widest list item, measured with a GC on the list.
    String[] items = list.getItems();
    GC gc = new GC(list);
    int width = 0;
    for (String item : items) {
      width = Math.max(width, gc.stringExtent(item).x);
    }
    gc.dispose();

    Point snapSize = snapButton.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    Point diffSize = diffButton.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    Point stackSize = stackButton.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    Point labelSize = countLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    // It is then widened to fit each button and the label, and capped at half the client width,
    // e.g. 500 in an 800-wide window becomes 400.
    width = Math.max(snapSize.x, Math.max(diffSize.x, Math.max(stackSize.x, width)));
    width = Math.max(labelSize.x, list.computeSize(width, SWT.DEFAULT).x);
    width = Math.min(width, rect.width / 2);

    // The three buttons stack from the top, the count label sits at the bottom, and the list fills
    // the gap between them.
    snapButton.setBounds(0, 0, width, snapSize.y);
    diffButton.setBounds(0, snapSize.y, width, diffSize.y);
    stackButton.setBounds(0, snapSize.y + diffSize.y, width, stackSize.y);
    countLabel.setBounds(0, rect.height - labelSize.y, width, labelSize.y);
    int top = snapSize.y + diffSize.y + stackSize.y;
    list.setBounds(0, top, width, rect.height - top - labelSize.y);
    text.setBounds(width, 0, rect.width - width, rect.height);
    canvas.setBounds(width, 0, rect.width - width, rect.height);
  }

  private void fillList() {
    // Clears the old rows, the stack text and the drawing, then adds one item per object so list
    // index i stays aligned with objects[i].
    list.removeAll();
    text.setText("");
    canvas.redraw();
    for (Object object : objects) {
      list.add(describe(object));
    }
    countLabel.setText(objects.length + " object(s)");
    // Lays the window out again because the widest item may have changed.
    handleG();
  }

  /**
   * Keeps only the text after the last '.', e.g. "a.b.Name" gives "Name"; a string without a dot
   * is kept whole.
   */
  private static String describe(Object object) {
    String string = object.toString();
    int index = string.lastIndexOf('.');
    return index == -1 ? string : string.substring(index + 1);
  }
}
