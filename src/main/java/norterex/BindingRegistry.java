/*
 * Keeps the set of live ModelBinding objects so all of them can be refreshed together; a binding
 * is refreshed once as soon as it is registered.
 */
package norterex;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class BindingRegistry
{
	private final Set bindings;

	public BindingRegistry()
	{
		bindings=new HashSet();
	}

	public void register(@NotNull ModelBinding binding)
	{
		Assertions.assertTrue(!bindings.contains(binding));
		bindings.add(binding);
		binding.refresh();
	}

	public void unregister(@NotNull ModelBinding binding)
	{
		Assertions.assertTrue(bindings.contains(binding));
		bindings.remove(binding);
	}

	public void refreshAll()
	{
		// Iteration order follows the HashSet and is not defined.
		for (Object obj : bindings)
			((ModelBinding) obj).refresh();
	}
}
