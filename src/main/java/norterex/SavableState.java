package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Stored state of a filter field: whether the pattern is a regular expression, and the favorite
 * patterns in the order they were added.
 */
public class SavableState implements Persistable {

	private boolean regex;
	private final List<String> favorites = new ArrayList<>();

	public boolean isRegex() {
		return regex;
	}

	public void setRegex(boolean regex) {
		this.regex = regex;
	}

	/** @return Unmodifiable list */
	@NotNull
	public List<String> getFavorites() {
		return Collections.unmodifiableList(favorites);
	}

	/**
	 * A pattern that is already a favorite is not added twice.
	 */
	public void addFavorite(@NotNull String pattern) {
		if (!favorites.contains(pattern)) {
			favorites.add(pattern);
		}
	}

	public void removeFavorite(@NotNull String pattern) {
		favorites.remove(pattern);
	}

	@Override
	public void writeTo(@NotNull StateWriter writer) throws StateException {
		writer.writeBoolean("regex", regex);
		writer.writeList("favorites", new ArrayList<>(favorites));
	}

	@Override
	public void readFrom(@NotNull StateReader reader) throws StateException {
		regex = reader.readBoolean("regex", regex);
		favorites.clear();
		reader.readList("favorites", favorites);
	}
}
