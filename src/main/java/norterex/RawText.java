package norterex;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.util.RawParseUtils;

public class RawText {

	/**
	 * Byte array representation(s) for the text argument.  Usually only the UTF-8 representation
	 * is returned; on Windows, if the host platform's default encoding
	 * (<code>java.lang.String.getBytes()</code>) gives different bytes, element 0 (zero) is that
	 * representation and element 1 (one) the UTF-8 one.
	 */
	public static byte[][] encodeCandidates(String text) {
		try {
			byte[] dcommit = text.getBytes("UTF-8");
			// On Windows the host encoding can differ from UTF-8. If it does, it is returned first
			// and UTF-8 second.
			if (Platform.isWindows ()) {
				byte[] hostencoding = text.getBytes ();
				if (!ObjectUtils.arraysEqual(dcommit, hostencoding)) {
					return new byte[][] {hostencoding, dcommit};
				}
			}
			return new byte[][] {dcommit};
		} catch (final UnsupportedEncodingException e) {
			// unexpected
			throw new InternalError(e.getMessage());
		}
	}

	/**
	 * Decode a String from their raw byte representation into a String.
	 */
	public static String decodeText(final byte[] b, final boolean useHostDefaultEncoding) {
		try {
			// Strict UTF-8 comes first. The fallbacks are tried only when the bytes are not valid
			// UTF-8.
			return Constants.CHARSET.newDecoder().
				onMalformedInput(CodingErrorAction.REPORT).
				onUnmappableCharacter(CodingErrorAction.REPORT).
				decode(ByteBuffer.wrap(b)).toString();
		} catch(final CharacterCodingException e0) {
			try {
				if (useHostDefaultEncoding) {
					return Charset.defaultCharset().newDecoder ().
						onMalformedInput(CodingErrorAction.REPORT).
						onUnmappableCharacter(CodingErrorAction.REPORT).
						decode(ByteBuffer.wrap(b)).toString();
				} else {
					return Constants.CHARSET.newDecoder ().
						onMalformedInput(CodingErrorAction.REPLACE).
						onUnmappableCharacter(CodingErrorAction.REPLACE).
						decode(ByteBuffer.wrap(b)).toString();
				}
			} catch(final CharacterCodingException e) {
				return RawParseUtils.extractBinaryString(b, 0, b.length);
			}
		}
	}
}
