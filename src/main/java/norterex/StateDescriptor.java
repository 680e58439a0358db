package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stored types known to a settings document: each type name maps to its class and to the
 * factory that recreates instances of it.
 */
public interface StateDescriptor {

	@NotNull
	Set<String> getTypeNames();

	@Nullable
	Class getType(@NotNull String typeName);

	@Nullable
	StateFactory getFactory(@NotNull String typeName);

	@Nullable
	String getTypeName(@NotNull Class type);
}
