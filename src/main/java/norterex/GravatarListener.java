/*
 * Applies the gravatar-enabled setting to the shared cache again on each notification; the set of
 * changed keys passed in is ignored.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

class GravatarListener
    implements SettingsListener
{
    final GravatarCache gravatarHolder;
    final AppContext context;

    GravatarListener( AppContext context, GravatarCache gravatarHolder ) {
        super();

        this.context = context;
        this.gravatarHolder = gravatarHolder;
    }

    public void onSettingsChanged( @NotNull Set source ) {
        context.refreshGravatar( gravatarHolder );
    }
}
