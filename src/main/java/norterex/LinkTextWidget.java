/*
 * Wraps an SWT StyledText and keeps its own list of link ranges beside the text styles. appendLink
 * records the start offset and length of each link as it appends the text. The mouse listeners map
 * a pointer position to a character offset and look that offset up in the list. On a click they
 * hand the link's url to the listener, and on hover they set the hand cursor and the listener's
 * description as tool tip. A modify listener keeps the list in step when text is replaced.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ExtendedModifyListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Styled text made of plain text and links. A click on a link (without selecting text) is passed
 * to the link listener; while the mouse is over a link the listener's description is the tool tip.
 */
public final class LinkTextWidget {
  @NotNull
  private final StyledText textWidget;
  private final List<Link> links = new ArrayList<Link>();
  @Nullable
  private LinkListener2 linkListener;

  public LinkTextWidget(@NotNull Composite parent, int style) {
    textWidget = new StyledText(parent, style);
    textWidget.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseUp(MouseEvent e) {
        // Only a left-button release counts, and not one that ends a text selection, so dragging
        // across a link to select text does not activate it.
        if (e.button != 1 || textWidget.getSelectionCount() > 0) {
          return;
        }
        Link link = findLink(e.x, e.y);
        if (link != null && linkListener != null) {
          linkListener.handleLink(link.url);
        }
      }
    });
    // Replacing text (e.g. setText) drops the links from the replaced offset on; appending keeps
    // them.
    textWidget.addExtendedModifyListener(new ExtendedModifyListener() {
      public void modifyText(ExtendedModifyEvent e) {
        if (e.replacedText.length() == 0) {
          return;
        }
        for (Iterator<Link> iterator = links.iterator(); iterator.hasNext();) {
          Link link = iterator.next();
          // A link that ends after the replaced offset is dropped, even if it only overlaps that
          // offset. For example, a link at 5 with length 4 covers 5 to 8: a replacement at 8
          // removes it (9 > 8), while one at 9 keeps it.
          if (link.start + link.length > e.start) {
            iterator.remove();
          }
        }
      }
    });
    textWidget.addMouseMoveListener(new MouseMoveListener() {
      public void mouseMove(MouseEvent e) {
        Link link = findLink(e.x, e.y);
        // A null cursor restores the default one; comparing with the current cursor avoids setting
        // it again on every move.
        Cursor cursor = link != null ? textWidget.getDisplay().getSystemCursor(SWT.CURSOR_HAND) : null;
        if (textWidget.getCursor() != cursor) {
          textWidget.setCursor(cursor);
        }
        String tip = link != null && linkListener != null ? linkListener.describeLink(link.url) : null;
        // The tip is only set when it differs, which also clears it once the pointer leaves a
        // link, since tip is then null.
        if (!ObjectUtils.areEqual(textWidget.getToolTipText(), tip)) {
          textWidget.setToolTipText(tip);
        }
      }
    });
  }

  @NotNull
  public StyledText getTextWidget() {
    return textWidget;
  }

  public void setLinkListener(@Nullable LinkListener2 listener) {
    this.linkListener = listener;
  }

  public void appendText(@NotNull String text) {
    textWidget.append(text);
  }

  /**
   * The text is shown underlined in the link color; url is what the listener gets.
   */
  public void appendLink(@NotNull String text, @NotNull String url) {
    // The link begins at the current end of the text, so its offset is the character count before
    // appending; with 12 characters shown, a 4-character link covers offsets 12 to 15.
    int start = textWidget.getCharCount();
    textWidget.append(text);
    StyleRange range = new StyleRange();
    range.start = start;
    range.length = text.length();
    range.underline = true;
    range.foreground = textWidget.getDisplay().getSystemColor(SWT.COLOR_LINK_FOREGROUND);
    textWidget.setStyleRange(range);
    links.add(new Link(start, text.length(), url));
  }

  @Nullable
  private Link findLink(int x, int y) {
    // getOffsetAtPoint gives a negative offset when the point is over no character, and then no
    // link is found.
    int offset = textWidget.getOffsetAtPoint(new Point(x, y));
    if (offset < 0) {
      return null;
    }
    for (Link link : links) {
      // The end is exclusive, and the first link in append order that contains the offset wins.
      if (offset >= link.start && offset < link.start + link.length) {
        return link;
      }
    }
    return null;
  }

  /**
   * Offsets into the widget's text in characters; start plus length is one past the link's last
   * character.
   */
  private static final class Link {
    final int start;
    final int length;
    final String url;

    Link(int start, int length, String url) {
      this.start = start;
      this.length = length;
      this.url = url;
    }
  }
}
