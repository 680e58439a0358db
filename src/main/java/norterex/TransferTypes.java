package norterex;

import java.nio.charset.StandardCharsets;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * The transfer type of node moves within an ObjectTree. It carries only a marker text; the dragged
 * node itself is kept in DragData.
 */
public final class TransferTypes extends ByteArrayTransfer {

  private static final String TYPE_NAME = "norterex-tree-node";
  private static final int TYPE_ID = registerType( TYPE_NAME );
  private static final TransferTypes INSTANCE = new TransferTypes();

  public static Transfer getTransfer() {
    return INSTANCE;
  }

  private TransferTypes() {
  }

  protected int[] getTypeIds() {
    return new int[] { TYPE_ID };
  }

  protected String[] getTypeNames() {
    return new String[] { TYPE_NAME };
  }

  /**
   * Takes the first text of a String array.
   */
  protected void javaToNative( final Object object, final TransferData transferData ) {
    if( !validate( object ) || !isSupportedType( transferData ) ) {
      return;
    }
    super.javaToNative( ( ( String[] )object )[ 0 ].getBytes( StandardCharsets.UTF_8 ), transferData );
  }

  protected Object nativeToJava( final TransferData transferData ) {
    final Object bytes = super.nativeToJava( transferData );
    if( !( bytes instanceof byte[] ) ) {
      return null;
    }
    return new String[] { new String( ( byte[] )bytes, StandardCharsets.UTF_8 ) };
  }

  protected boolean validate( final Object object ) {
    return object instanceof String[] && ( ( String[] )object ).length > 0 && ( ( String[] )object )[ 0 ] != null;
  }
}
