package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A stored object that writes its own state under keys and reads it back from the same keys.
 */
public interface Persistable extends ProjectContainer {

	void writeTo(@NotNull StateWriter writer) throws StateException;

	void readFrom(@NotNull StateReader reader) throws StateException;
}
