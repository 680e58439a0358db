package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The application shell together with the bindings registry of the main window.
 */
public final class MessageBus
{
    private final ParentShell parentShell;
    private final BindingRegistry bindings;

    public MessageBus( @NotNull ParentShell parentShell, @NotNull BindingRegistry bindings ) {
        super();

        this.parentShell = parentShell;
        this.bindings = bindings;
    }

    @NotNull
    public ParentShell getParentShell() {
        return parentShell;
    }
}
