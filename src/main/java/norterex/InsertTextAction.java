/*
 * Menu action that inserts a fixed snippet at the caret of the OptionsMenuEditor whose menu was
 * last shown, then selects a range inside the inserted text. The two-argument constructor sets
 * both selection ends to the snippet length, which leaves the caret just after the snippet.
 */
package norterex;

import org.eclipse.swt.widgets.Text;

public class InsertTextAction extends BaseAction
{
    private final String text;
    private final int selectionStart, selectionEnd;


    public InsertTextAction(String name, String content)
    {
        this(name, content, content.length(), content.length());
    }

    public InsertTextAction(String name, String content, int start, int end)
    {
        if (name == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (content == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // start must lie between 0 and the content length, and end between start and the content
        // length, so the selection stays inside the snippet.
        Assertions.assertTrue(Ranges.isInRange(0L, start, content.length()));
        Assertions.assertTrue(Ranges.isInRange(start, end, content.length()));
        setName(name);
        setToolTip("");
        this.text = content;
        this.selectionStart = start;
        this.selectionEnd = end;
    }

    @Override
    protected void performAction()
    {
        OptionsMenuEditor menuEditor = OptionsMenuEditor.getInstance();
        menuEditor.undoManager.restoreState();
        Text text = menuEditor.getTextField();
        // The caret is the selection start read before inserting; for example, caret 5 with start
        // 2 and end 4 selects offsets 7 to 9 after the insert.
        int caret = text.getSelection().x;
        text.insert(this.text);
        text.setSelection(caret + this.selectionStart, caret + this.selectionEnd);
        ControlFinder.notifyModified(text);
    }
}
