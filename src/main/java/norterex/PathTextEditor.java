/*
 * File chooser field that keeps relative paths and asks a FileResolver to pick the file.
 * resolveFile passes the current file and the monitor straight to the resolver. Its text widget
 * also accepts dropped files and offers path completion.
 */
package norterex;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public final class PathTextEditor extends FileChooserEditor
{
    private final FileResolver pathProvider;

    public PathTextEditor(String labelText, FileResolver pathProvider, ProgressMonitor filter, Composite parent)
    {
        // false keeps getFile returning the path as typed rather than made absolute.
        super(labelText, filter, false, parent);
       if (pathProvider == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (filter == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
       
        this.pathProvider = pathProvider;
        
        getControl();
    }

    @Override
    protected File resolveFile(File file, ProgressMonitor monitor)
    {
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        return this.pathProvider.resolve(file, monitor);
    }

    @Override
    protected Text createTextWidget(Composite parent)
    {
       Text text = super.createTextWidget(parent);
       // Drop handling and completion are attached to the widget that the base class created and
       // sized.
       FileDropHandler.acceptFiles(text);
       PathCompletion.create(text, false);
       if (text == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return text;
    }
}
