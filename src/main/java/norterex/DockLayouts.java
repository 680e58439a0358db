/*
 * Walks a DockLayout's parts recursively to find a pane, to write the text form or to read it
 * back. A small recursive-descent Parser keeps a cursor into the text, and each grammar rule
 * consumes characters and reports the cursor position when it fails. format writes commas only
 * between parts and stars only the selected pane, which is the shape the parser expects. Parsing
 * does not reject duplicate or invalid pane ids; DockLayout.validate does that.
 */
package norterex;

import java.io.IOException;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates, finds in, and converts dock layouts to and from text. The text nests layouts in
 * parentheses and tab groups in brackets, parts separated by commas; a pane is
 * "id:weight:size:v" ("h" when hidden), and the selected pane of a tab group is marked with a
 * leading '*'. For example "((graph:3:3:v),changes:4:3:v)".
 */
public final class DockLayouts {

  private DockLayouts() {
  }

  @NotNull
  public static DockLayout createRoot() {
    return new DockLayout();
  }

  /**
   * The pane with the id, or null when the layout has none.
   */
  @Nullable
  public static ItemEntry find(@NotNull String id, @NotNull DockLayout layout) {
    // Searches depth-first in part order: a nested layout is searched fully before its later
    // siblings, so when an id repeats, the first one met wins.
    for (Iterator it = layout.getParts().iterator(); it.hasNext(); ) {
      ItemBase part = (ItemBase) it.next();
      ItemEntry found = null;
      if (part instanceof DockLayout) {
        found = find(id, (DockLayout) part);
      } else if (part instanceof ItemGroup) {
        for (Iterator i = ((ItemGroup) part).getItems().iterator(); i.hasNext() && found == null; ) {
          ItemEntry item = (ItemEntry) i.next();
          if (item.getId().equals(id)) {
            found = item;
          }
        }
      } else if (((ItemEntry) part).getId().equals(id)) {
        found = (ItemEntry) part;
      }
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @NotNull
  public static String format(@NotNull DockLayout layout) {
    StringBuilder text = new StringBuilder();
    formatLayout(layout, text);
    return text.toString();
  }

  @NotNull
  public static DockLayout parse(@NotNull String text) throws IOException {
    Parser parser = new Parser(text);
    DockLayout layout = parser.parseLayout();
    // The whole text must be consumed: "(a:1:1:v)x" parses a layout, stops at position 9 and fails
    // there.
    if (parser.pos != text.length()) {
      throw new IOException("unexpected text at " + parser.pos);
    }
    return layout;
  }

  /**
   * A group with graph selected and log hidden, placed beside changes, gives
   * "([*graph:3:3:v,log:2:1:h],changes:4:3:v)".
   */
  private static void formatLayout(DockLayout layout, StringBuilder text) {
    text.append('(');
    for (Iterator it = layout.getParts().iterator(); it.hasNext(); ) {
      ItemBase part = (ItemBase) it.next();
      if (part instanceof DockLayout) {
        formatLayout((DockLayout) part, text);
      } else if (part instanceof ItemGroup) {
        ItemGroup group = (ItemGroup) part;
        text.append('[');
        for (Iterator i = group.getItems().iterator(); i.hasNext(); ) {
          ItemEntry item = (ItemEntry) i.next();
          // A group whose selected id matches none of its panes gets no star, and parsing then
          // leaves that group's selection alone.
          if (item.getId().equals(group.getSelectedId())) {
            text.append('*');
          }
          formatItem(item, text);
          if (i.hasNext()) {
            text.append(',');
          }
        }
        text.append(']');
      } else {
        formatItem((ItemEntry) part, text);
      }
      if (it.hasNext()) {
        text.append(',');
      }
    }
    text.append(')');
  }

  private static void formatItem(ItemEntry item, StringBuilder text) {
    text.append(item.getId()).append(':').append(item.getWeight()).append(':').append(item.getSize()).append(':')
        .append(item.isVisible() ? 'v' : 'h');
  }

  private static final class Parser {
    private final String text;
    int pos;

    Parser(String text) {
      this.text = text;
    }

    DockLayout parseLayout() throws IOException {
      expect('(');
      DockLayout layout = new DockLayout();
      // At least one part is required: "()" reaches parseItem and fails with "expected an id at
      // 1".
      do {
        char c = peek();
        if (c == '(') {
          layout.addChild(parseLayout());
        } else if (c == '[') {
          layout.addTabs(parseGroup());
        } else {
          ItemEntry item = parseItem();
          // addItem builds a fresh entry from the parsed fields.
          layout.addItem(item.getId(), item.getWeight(), item.getSize(), item.isVisible());
        }
      } while (accept(','));
      expect(')');
      return layout;
    }

    private ItemGroup parseGroup() throws IOException {
      expect('[');
      ItemGroup group = new ItemGroup();
      String selected = null;
      do {
        // A '*' may come before any pane; when several are starred, the last one read becomes the
        // selected pane.
        boolean isSelected = accept('*');
        ItemEntry item = parseItem();
        group.add(item);
        if (isSelected) {
          selected = item.getId();
        }
      } while (accept(','));
      expect(']');
      if (selected != null) {
        group.selectId(selected);
      }
      return group;
    }

    private ItemEntry parseItem() throws IOException {
      String id = parseName();
      expect(':');
      int weight = parseNumber();
      expect(':');
      int size = parseNumber();
      expect(':');
      char visible = next();
      if (visible != 'v' && visible != 'h') {
        // next has already advanced, so pos - 1 is the position of the offending character.
        throw new IOException("expected 'v' or 'h' at " + (pos - 1));
      }
      return new ItemEntry(id, weight, size, visible == 'v');
    }

    private String parseName() throws IOException {
      int start = pos;
      // Ids are made of letters, digits, '.', '-' and '_', so a ':' ends the id.
      while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '.' || text.charAt(pos) == '-' || text.charAt(pos) == '_')) {
        pos++;
      }
      if (pos == start) {
        throw new IOException("expected an id at " + start);
      }
      return text.substring(start, pos);
    }

    private int parseNumber() throws IOException {
      int start = pos;
      while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
        pos++;
      }
      // At most nine digits are allowed, so Integer.parseInt cannot overflow, since 999999999 is
      // below 2147483647. Signs are not accepted, so numbers are never negative.
      if (pos == start || pos - start > 9) {
        throw new IOException("expected a number at " + start);
      }
      return Integer.parseInt(text.substring(start, pos));
    }

    /**
     * Running off the end is an error here, so a truncated text such as "(" fails with "unexpected
     * end".
     */
    private char peek() throws IOException {
      if (pos >= text.length()) {
        throw new IOException("unexpected end");
      }
      return text.charAt(pos);
    }

    private char next() throws IOException {
      char c = peek();
      pos++;
      return c;
    }

    /**
     * Never throws; it handles the optional '*' and the comma that continues a list.
     */
    private boolean accept(char c) {
      if (pos < text.length() && text.charAt(pos) == c) {
        pos++;
        return true;
      }
      return false;
    }

    private void expect(char c) throws IOException {
      if (!accept(c)) {
        throw new IOException("expected '" + c + "' at " + pos);
      }
    }
  }
}
