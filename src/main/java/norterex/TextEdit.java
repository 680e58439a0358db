/*
 * Immutable record of one undoable change: replace length characters at offset with text.
 */
package norterex;

class TextEdit {
    final int offset;
    final int length;
    final String text;

    public TextEdit(int offset, int length, String text) {
        this.offset = offset;
        this.length = length;
        this.text = text;
    }

}
