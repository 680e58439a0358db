package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Brings texts into one Unicode form, so that names typed by the user and names read from the file
 * system compare and match alike.
 */
public final class Normalizer {

	/**
	 * The form all texts are brought into: composed (NFC).
	 */
	public static final java.text.Normalizer.Form DEFAULT = java.text.Normalizer.Form.NFC;

	private Normalizer() {
	}

	@Nullable
	public static String normalize(@Nullable String text) {
		return text == null ? null : java.text.Normalizer.normalize(text, DEFAULT);
	}

	/**
	 * Compares the normalized texts ignoring case first; texts that differ only in case are ordered
	 * exactly. null sorts first.
	 */
	public static int compare(@Nullable String left, @Nullable String right) {
		return ObjectUtils.compareStrings(normalize(left), normalize(right));
	}

	/**
	 * The normalized extension, or null for a missing or empty one (a name ending with '.').
	 */
	@Nullable
	public static String extensionOf(@Nullable String extension) {
		return StringUtils.emptyToNull(normalize(extension));
	}
}
