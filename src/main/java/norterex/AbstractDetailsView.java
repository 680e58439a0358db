package norterex;

import java.util.Date;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractDetailsView {
  @NotNull
  private final GravatarCache context;
  @NotNull
  private final DetailsSettings settings;
  private final DateFormatter dateFormatter;
  /**
   * Read once at class load from the setting "log.details.compact", defaulting to true. In compact
   * mode every margin and spacing is 0 and sections get no rounded border.
   */
  private static final boolean COMPACT_DETAILS = Settings.getBoolean("log.details.compact", true);
  protected static final int HORIZONTAL_SPACING = COMPACT_DETAILS ? 0 : 10;
  protected static final int VERTICAL_SPACING = HORIZONTAL_SPACING;
  protected Composite contentComposite;
  protected ScrolledComposite scrolledComposite;
  protected IconListener imageTarget;
  Color backgroundColor;
  Color borderColor;
  /**
   * Set by createScrollArea from the subclass, and redrawn on each move or resize.
   */
  private Composite[] sections;
  /**
   * Holds the underlying item object, not the list item, so a new ListItem2 wrapping the same item
   * counts as unchanged.
   */
  private Label2 currentItemRef;
  /**
   * Read by DetailsHelpTask as its message when the task asks for it.
   */
  String currentItemText;

  protected AbstractDetailsView(@NotNull GravatarCache context, @NotNull DetailsSettings settings, DateFormatter dateFormatter) {
    this.context = context;
    this.settings = settings;
    this.dateFormatter = dateFormatter;
  }

  protected abstract Composite[] createSections(@NotNull Composite composite);

  protected abstract void populate(@Nullable ListItem2 listItem);

  protected abstract String getItemText(ListItem2 item);

  public @NotNull ScrollableDetailsBase createAction(String title, String tip, FocusManager focusGroup) {
    return new DetailsScrollTab(this, title, tip, focusGroup);
  }

  /**
   * imageTarget is set only by createImageArea, so that must run before the icon result can reach
   * a label.
   */
  protected void showMessage(String text) {
    this.context.requestIcon(text, this.imageTarget);
  }

  /**
   * Must run on the SWT thread. Without force, null to null is skipped, and so is an item whose
   * underlying object equals the current one. Going from X to null still clears both fields and
   * calls populate(null).
   */
  public void setItem(@Nullable ListItem2 item, boolean force) {
    SwtThread.checkSwtThread();
    if (!force) {
      if (currentItemRef == null && item == null) {
        return;
      }
      if (item != null && ObjectUtils.areEqual(currentItemRef, item.getItem())) {
        return;
      }
    }
    currentItemRef = item != null ? item.getItem() : null;
    currentItemText = item != null ? getItemText(item) : null;
    populate(item);
  }

  protected @NotNull LinkTextWidget createLinkWidget(@NotNull Composite parent) {
    LinkTextWidget linkTextWidget = new LinkTextWidget(parent, 74);
    linkTextWidget.getTextWidget().setCaret(null);
    // Link clicks go through MailtoLinkHandler, which only reacts to the mailto prefix that
    // appendLinkLine writes.
    linkTextWidget.setLinkListener(new MailtoLinkHandler(this));
    return linkTextWidget;
  }

  protected @NotNull Composite createScrollArea(@NotNull Composite parent) {
    Display display = parent.getDisplay();
    int style = 512;
    // The extra style bit is added only when the parent's data under "miratra.border" is the very
    // Boolean.TRUE instance.
    if (parent.getData("miratra.border") == Boolean.TRUE) {
      style |= 2048;
    }
    scrolledComposite = new DetailsScrolledComposite(this, parent, style);
    scrolledComposite.setExpandHorizontal(true);
    scrolledComposite.setExpandVertical(true);

    contentComposite = WidgetFactory.createComposite(scrolledComposite);
    contentComposite.setBackground(display.getSystemColor(1));
    contentComposite.setBackgroundMode(2);
    scrolledComposite.setContent(contentComposite);

    int margin = COMPACT_DETAILS ? 0 : 15;
    GridLayout layout = new GridLayout();
    layout.marginWidth = margin;
    layout.marginHeight = margin;
    layout.horizontalSpacing = HORIZONTAL_SPACING;
    layout.verticalSpacing = VERTICAL_SPACING;
    contentComposite.setLayout(layout);
    // Each resize of the scrolled area recomputes the minimum size for the new width.
    scrolledComposite.addControlListener(new ResizeLayoutListener2(this));

    // Colors are created before createSections, so the border painters that createSection attaches
    // find them set; they are freed when the scrolled composite is disposed.
    createColors(scrolledComposite);
    sections = createSections(contentComposite);
    // Moving or resizing the content redraws the sections, and so does resizing the scroll area,
    // so the hand-painted borders follow.
    contentComposite.addControlListener(new ScrollRepaintListener(this));
    scrolledComposite.addControlListener(new ResizeRepaintListener(this));

    return scrolledComposite;
  }

  protected @NotNull Control createImageArea(@NotNull Composite parent) {
    Composite composite = new Composite(parent, 0);
    GridLayout layout = new GridLayout();
    layout.marginHeight = 10;
    layout.marginWidth = 10;
    composite.setLayout(layout);
    composite.setBackgroundMode(0);

    Label lblIcon = new Label(composite, 0);
    lblIcon.setLayoutData(new GridData(16777216, 4, true, true));
    // Icons requested through showMessage land on this label, which is centred in a 10-pixel
    // margin.
    this.imageTarget = new ImageLabelUpdater(this, lblIcon);
    return composite;
  }

  /**
   * The returned pair is a fixed-width text on the left and a link widget that takes the remaining
   * width. The text's selection colors equal its normal colors, so selecting it shows nothing.
   */
  protected @NotNull LinkedLabel createLinkLabel(@NotNull Composite parent, @NotNull String text, LinkListener2 listener) {
    StyledText rawLabel = createTextWidget(parent, false);
    rawLabel.setText(text);
    rawLabel.setLayoutData(new GridData(131072, 4, false, true));
    rawLabel.setCursor(parent.getDisplay().getSystemCursor(0));
    rawLabel.setSelectionBackground(rawLabel.getBackground());
    rawLabel.setSelectionForeground(rawLabel.getForeground());

    LinkTextWidget linkLabel = new LinkTextWidget(parent, 74);
    linkLabel.getTextWidget().setCaret(null);
    linkLabel.setLinkListener(listener);
    linkLabel.getTextWidget().setLayoutData(new GridData(4, 16777216, true, true));
    return new LinkedLabel(rawLabel, linkLabel);
  }

  protected @NotNull StyledText createTextWidget(@NotNull Composite parent, boolean wrap) {
    int style = wrap ? 66 : 4;
    StyledText textWidget = new StyledText(parent, style | 8);
    textWidget.setCaret(null);
    // Each text widget drops its selection when it loses focus.
    textWidget.addFocusListener(new FocusSelectionResetListener(this, textWidget));
    return textWidget;
  }

  /**
   * Height is computed for the current client width, so the vertical scroll range follows
   * wrapping. Line scrolling moves 6 pixels and page scrolling 6 × 10 = 60.
   */
  protected void updateMinSize() {
    Rectangle clientArea = scrolledComposite.getClientArea();
    Point size = this.contentComposite.computeSize(clientArea.width, -1);

    scrolledComposite.setMinSize(size);
    ScrollBar scrollBar = this.scrolledComposite.getVerticalBar();
    if (scrollBar != null) {
      int increment = 6;
      scrollBar.setIncrement(6);
      scrollBar.setPageIncrement(increment * 10);
    }
  }

  protected void repaintSections() {
    for (Composite composite : sections) {
      composite.redraw();
    }
  }

  /**
   * The builder's control fills the section. The margin is 3, or 0 in compact mode, and only
   * non-compact sections get the rounded border painter.
   */
  protected Composite createSection(@NotNull Composite parent, @NotNull GridData layoutHint, @NotNull ComposeBuilder builder) {
    Composite section = new Composite(parent, 0);
    final int margin = COMPACT_DETAILS ? 0 : 3;
    GridLayout layout = new GridLayout();
    layout.marginWidth = margin;
    layout.marginHeight = margin;
    section.setLayout(layout);
    if (!COMPACT_DETAILS) {
      section.addPaintListener(new RoundedBorderPainter(this, section));
    }

    Control child = (Control) builder.create(section);
    child.setLayoutData(new GridData(4, 4, true, true));

    section.setLayoutData(layoutHint);
    return section;
  }

  /**
   * Cases: name and mail give a link showing the name; mail alone gives a link showing the mail;
   * name alone gives plain text. A date is appended after ", " in those cases. With neither name
   * nor mail, the date appears alone without a comma, and with all three null nothing is written.
   * For example ("Ann", null, d) gives "Ann, " followed by the formatted date.
   */
  protected void appendLinkLine(String name, String mail, Date date, LinkTextWidget widget) {
    if (name == null) {
      if (mail == null) {
        if (date != null) {
          widget.appendText(dateFormatter.getDateFormat().format(date));
        }
        return;
      }
      widget.appendLink(mail, "norterex://mailto?" + mail);
    } else {
      if (mail == null) {
        widget.appendText(name);
      } else {
        widget.appendLink(name, "norterex://mailto?" + mail);
      }
    }
    if (date != null) {
      widget.appendText(", ");
      widget.appendText(dateFormatter.getDateFormat().format(date));
    }
  }

  /**
   * The text becomes the task's title; the message is read from currentItemText later.
   */
  void runTask(String text) {
    new DetailsHelpTask(this, settings, text).start();
  }

  private void createColors(Control widget) {
    Display display = widget.getDisplay();
    // Both colors are neutral greys, with the background at 220 per channel and the darker border
    // at 200.
    final int backgroundValue = 220;
    final int borderValue = 200;
    this.backgroundColor = new Color(display, backgroundValue, backgroundValue, backgroundValue);
    this.borderColor = new Color(display, borderValue, borderValue, borderValue);
    widget.addDisposeListener(new ColorDisposeListener(this));
  }
}
