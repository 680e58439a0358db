/*
 * Binds actions to a context by id and keeps them in a store, so a BindingUpdater built from the
 * source can refresh each one. Registering with the BindingRegistry refreshes the binding once and
 * makes it part of every refreshAll.
 */
package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ModelBinding
{
	private final BindingContext context;
	private final BindingRegistry registry;
	private final BindingUpdater binder;
	private final BindingList store;

	public ModelBinding(@NotNull BindingContext context, @NotNull BindingRegistry registry, @NotNull BindingSource source)
	{
		this.store= new BindingList();
		this.context= context;
		this.registry= registry;
		this.binder= new BindingUpdater(source, context);
	}

	/**
	 * The context the bound actions are registered in, by id.
	 */
	@NotNull
	public final BindingContext getActionRegistry()
	{
		return context;
	}

	@NotNull
	public final BindingList getStore()
	{
		return store;
	}

	protected final BindingUpdater getBinder()
	{
		return binder;
	}

	public final void register()
	{
		// Registering twice, or unregistering when not registered, fails the registry's assertion.
		registry.register(this);
	}

	public final void unregister()
	{
		registry.unregister(this);
	}

	@NotNull
	public BaseAction bind(@NotNull ActionId id, @NotNull BaseAction action)
	{
		context.register(action, id);
		store.add(action);
		return action;
	}

	public void refresh()
	{
		// Each action added through bind is passed to the updater.
		for (BaseAction action : (Collection<BaseAction>) store.getAll())
			binder.update(action);
	}
}
