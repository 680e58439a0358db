/*
 * Keeps three maps in step so a stored type can be found by name (its class and factory) and by
 * class (its name). Register fills all three at once, and add copies another descriptor's types
 * through register, so both paths obey the same duplicate checks.
 */
package norterex;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mutable StateDescriptor: stored types are registered under their names.
 */
public final class StateRegistry implements StateDescriptor {

	/**
	 * A LinkedHashMap, so getTypeNames lists names in the order they were registered.
	 */
	private final Map<String, Class> types = new LinkedHashMap<>();
	private final Map<String, StateFactory> factories = new HashMap<>();
	private final Map<Class, String> names = new HashMap<>();

	public StateRegistry() {
	}

	/**
	 * A name or class can be registered only once.
	 */
	public void register(@NotNull String typeName, @NotNull Class type, @NotNull StateFactory factory) {
		// Both checks run before any put, so a rejected registration leaves all three maps
		// unchanged.
		if (types.containsKey(typeName)) {
			throw new IllegalStateException("type name '" + typeName + "' already registered");
		}
		if (names.containsKey(type)) {
			throw new IllegalStateException("type " + type.getName() + " already registered as '" + names.get(type) + "'");
		}
		types.put(typeName, type);
		factories.put(typeName, factory);
		names.put(type, typeName);
	}

	/**
	 * Adds all types of the other descriptor; types registered here already are kept.
	 */
	public void add(@NotNull StateDescriptor descriptor) {
		for (String typeName : descriptor.getTypeNames()) {
			// Only the name is checked here; a class already registered under another name still
			// makes register throw.
			if (types.containsKey(typeName)) {
				continue;
			}
			register(typeName, descriptor.getType(typeName), descriptor.getFactory(typeName));
		}
	}

	@NotNull
	@Override
	public Set<String> getTypeNames() {
		// This is the map's live key view, so types registered later appear in it.
		return types.keySet();
	}

	@Nullable
	@Override
	public Class getType(@NotNull String typeName) {
		return types.get(typeName);
	}

	@Nullable
	@Override
	public StateFactory getFactory(@NotNull String typeName) {
		return factories.get(typeName);
	}

	@Nullable
	@Override
	public String getTypeName(@NotNull Class type) {
		return names.get(type);
	}
}
