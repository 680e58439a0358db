package norterex;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stores files, file lists and named constants through a StateWriter as strings, and reads them
 * back.
 */
public final class StateHelper {

	private StateHelper() {
	}

	/**
	 * A null file is stored as a null string.
	 */
	public static void write(@NotNull StateWriter writer, @NotNull String key, @Nullable File file) {
		writer.writeString(key, file != null ? file.getPath() : null);
	}

	/**
	 * The file stored under the key, or the default when nothing is stored.
	 */
	@Nullable
	public static File read(@NotNull StateReader reader, @NotNull String key, @Nullable File defaultValue) throws StateException {
		final String path = reader.readString(key, defaultValue != null ? defaultValue.getPath() : null);
		return path != null ? new File(path) : null;
	}

	/**
	 * Stores the paths of the files (File) as a list of strings.
	 */
	public static void write(@NotNull StateWriter writer, @NotNull String key, @NotNull List files) throws StateException {
		final List paths = new ArrayList();
		for (Iterator it = files.iterator(); it.hasNext();) {
			paths.add(((File)it.next()).getPath());
		}
		writer.writeList(key, paths);
	}

	/**
	 * Adds the files stored under the key to the list; nothing is added when nothing is stored.
	 */
	public static void read(@NotNull StateReader reader, @NotNull String key, @NotNull List files) throws StateException {
		final List paths = new ArrayList();
		reader.readList(key, paths);
		for (Iterator it = paths.iterator(); it.hasNext();) {
			files.add(new File((String)it.next()));
		}
	}

	/**
	 * Stores the constant's name; a null constant is stored as a null string.
	 */
	public static void write(@NotNull StateWriter writer, @NotNull String key, @Nullable NamedConstant value) {
		writer.writeString(key, value != null ? value.getName() : null);
	}

	/**
	 * The constant of the type whose name is stored under the key, or the default when nothing is
	 * stored. The constants are the public static fields of the type that hold an instance of it.
	 * A stored name that none of them has is a StateException.
	 */
	@Nullable
	public static <T extends NamedConstant> T read(@NotNull StateReader reader, @NotNull String key, @Nullable T defaultValue,
	                                               @NotNull Class<T> type) throws StateException {
		final String name = reader.readString(key, null);
		if (name == null) {
			return defaultValue;
		}
		for (Field field : type.getFields()) {
			if (!Modifier.isStatic(field.getModifiers()) || !type.isAssignableFrom(field.getType())) {
				continue;
			}
			final Object constant;
			try {
				constant = field.get(null);
			} catch (IllegalAccessException e) {
				continue;
			}
			if (constant != null && name.equals(((NamedConstant)constant).getName())) {
				return type.cast(constant);
			}
		}
		throw new StateException("Unknown " + type.getSimpleName() + " '" + name + "' for key '" + key + "'");
	}

	/**
	 * Stores the enum constant's name; a null constant is stored as a null string.
	 */
	public static void write(@NotNull StateWriter writer, @NotNull String key, @Nullable Enum value) {
		writer.writeString(key, value != null ? value.name() : null);
	}

	/**
	 * The constant whose name is stored under the key, or the default when nothing is stored. The
	 * enum type is taken from anyConstant, so the default may be null. A stored name that the type
	 * does not have is a StateException.
	 */
	@Nullable
	public static Enum read(@NotNull StateReader reader, @NotNull String key, @Nullable Enum defaultValue,
	                        @NotNull Enum anyConstant) throws StateException {
		final String name = reader.readString(key, null);
		if (name == null) {
			return defaultValue;
		}
		try {
			return Enum.valueOf(anyConstant.getDeclaringClass(), name);
		} catch (IllegalArgumentException e) {
			throw new StateException("Unknown " + anyConstant.getDeclaringClass().getSimpleName() + " '" + name + "' for key '" + key + "'");
		}
	}

	/**
	 * Stores the date as its milliseconds since the epoch; a null date is stored as a null string.
	 */
	public static void writeDate(@NotNull StateWriter writer, @NotNull String key, @Nullable Date date) {
		writer.writeString(key, date != null ? String.valueOf(date.getTime()) : null);
	}

	/**
	 * The date stored under the key, or the default when nothing is stored. A stored value that is
	 * not a number is a StateException.
	 */
	@Nullable
	public static Date readDate(@NotNull StateReader reader, @NotNull String key, @Nullable Date defaultValue) throws StateException {
		final String millis = reader.readString(key, null);
		if (millis == null) {
			return defaultValue;
		}
		try {
			return new Date(Long.parseLong(millis));
		} catch (NumberFormatException e) {
			throw new StateException("Invalid date '" + millis + "' for key '" + key + "'");
		}
	}

	/**
	 * Stores the number as a string.
	 */
	public static void write(@NotNull StateWriter writer, @NotNull String key, long value) {
		writer.writeString(key, String.valueOf(value));
	}

	/**
	 * The number stored under the key, or the default when nothing is stored. A stored value that
	 * is no number is a StateException.
	 */
	public static long read(@NotNull StateReader reader, @NotNull String key, long defaultValue) throws StateException {
		final String value = reader.readString(key, null);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			throw new StateException("Invalid number '" + value + "' for key '" + key + "'");
		}
	}
}
