/*
 * Turns a Text widget into a drop target that accepts exactly one dropped file or one dropped
 * directory and writes its absolute path into the widget. The factory methods pick which kind is
 * accepted, and the constructor registers the handler on a new DropTarget, so callers keep no
 * reference. On drop, paths pass the single-item rule and the file-or-directory check, and a
 * surviving path replaces the text, which is then selected and focused.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Text;

public final class FileDropHandler extends DropTargetAdapter {

    private final Text text;
    private final boolean allowFiles;
    private final boolean allowDirectories;

    public static void acceptFiles( Text text ) {
        new FileDropHandler( text, true, false );
    }

    public static void acceptDirectories( Text text ) {
        new FileDropHandler( text, false, true );
    }

    private FileDropHandler( Text text, boolean allowFiles, boolean allowDirectories ) {
        if( text == null ) {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        Assertions.isTrue( allowFiles || allowDirectories );
        this.text = text;
        this.allowFiles = allowFiles;
        this.allowDirectories = allowDirectories;
        DropTarget dropTarget = new DropTarget( text, DND.DROP_DEFAULT | DND.DROP_MOVE | DND.DROP_COPY );
        // Only file transfers are registered, so the drag handlers below reject any other data
        // type by setting DROP_NONE.
        dropTarget.setTransfer( new Transfer[] { FileTransfer.getInstance() } );
        dropTarget.addDropListener( this );
    }

    public void dragEnter( DropTargetEvent event ) {
        if( !FileTransfer.getInstance().isSupportedType( event.currentDataType ) ) {
            event.detail = DND.DROP_NONE;
        }
    }

    public void dragOperationChanged( DropTargetEvent event ) {
        if( !FileTransfer.getInstance().isSupportedType( event.currentDataType ) ) {
            event.detail = DND.DROP_NONE;
        }
    }

    public void drop( DropTargetEvent event ) {
        if( !FileTransfer.getInstance().isSupportedType( event.currentDataType ) ) {
            return;
        }
        String[] data = ( String[] )event.data;
        List files = toFiles( data );
        // A drop of several items, or of an item of the wrong kind, ends here and leaves the text
        // unchanged.
        if( files.isEmpty() ) {
            return;
        }
        // At most one file reaches this loop, so the text ends up as that single path.
        for( Iterator iterator = files.iterator(); iterator.hasNext(); ) {
            File file = ( File )iterator.next();
            setPathText( file );
        }
        text.selectAll();
        text.setFocus();
    }

    private void setPathText( File file ) {
        String path = file.getAbsolutePath();
        text.setText( path );
    }

    private boolean isSingleItem( int count ) {
        return count == 1;
    }

    private List toFiles( String[] data ) {
        // Example: dropping two files gives length 2, so an empty list is returned even if both
        // would be acceptable.
        if( !isSingleItem( data.length ) ) {
            return Collections.emptyList();
        }
        List result = new ArrayList( data.length );
        for( int i = 0; i < data.length; i++ ) {
            String item = data[ i ];
            if( item != null ) {
                File file = new File( item );
                if( isAcceptable( file ) ) {
                    result.add( file );
                }
            }
        }
        return result;
    }

    private boolean isAcceptable( File file ) {
        boolean result;
        // A path that is neither a directory nor a regular file, such as one that no longer
        // exists, is rejected.
        if( file.isDirectory() ) {
            result = allowDirectories;
        } else if( file.isFile() ) {
            result = allowFiles;
        } else {
            result = false;
        }
        return result;
    }

}
