/*
 * A singleton SWT transfer that encodes a String array as bytes: an int count, then each string
 * through DataOutputStream.writeUTF. javaToNative writes this layout and nativeToJava reads it
 * back in the same order, so the two must change together. The type is registered under its name
 * once, when the class loads.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Transfer type for drags inside this application. The dragged items themselves travel through
 * DragData; the transfer only carries the String[] placeholder set in dragSetData.
 */
final class LocalTransfer extends ByteArrayTransfer {

	private static final String TYPE_NAME = "norterex-local-transfer"; //$NON-NLS-1$
	private static final int TYPE_ID = registerType(TYPE_NAME);
	private static final LocalTransfer INSTANCE = new LocalTransfer();


	public static LocalTransfer getInstance() {
		return INSTANCE;
	}


	private LocalTransfer() {
	}


	@Override
	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}


	@Override
	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}


	@Override
	protected boolean validate(Object object) {
		return object instanceof String[];
	}


	@Override
	protected void javaToNative(Object object, TransferData transferData) {
		// A value that is not a String array, or an unsupported data type, is not converted at
		// all.
		if(!validate(object) || !isSupportedType(transferData)) return;
		String[] strings = (String[])object;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(bytes);
			// The count comes first, so the reader knows how many strings follow; writeUTF
			// prefixes each string with its own byte length.
			out.writeInt(strings.length);
			for(String string : strings) {
				// writeUTF throws when a string encodes to more than 65535 bytes, and the catch
				// then returns without transferring anything.
				out.writeUTF(string);
			}
			out.close();
		}
		catch(IOException e) {
			return;
		}
		super.javaToNative(bytes.toByteArray(), transferData);
	}


	@Override
	protected Object nativeToJava(TransferData transferData) {
		if(!isSupportedType(transferData)) return null;
		byte[] data = (byte[])super.nativeToJava(transferData);
		// No bytes yield null rather than an empty array.
		if(data == null) return null;
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			// A truncated or malformed payload makes readInt or readUTF throw, and the call then
			// returns null rather than a partial array.
			int count = in.readInt();
			List<String> strings = new ArrayList<>();
			for(int i = 0; i < count; i++) {
				strings.add(in.readUTF());
			}
			return strings.toArray(new String[strings.size()]);
		}
		catch(IOException e) {
			return null;
		}
	}

}
