/*
 * Creates a new SessionTask on each call; MenuFactory2 wraps that task as its show action.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class TaskFactory
    implements TaskSource
{
    final AppContext context;

    TaskFactory( AppContext context ) {
        super();

        this.context = context;
    }

    @NotNull
    public BaseAction createTask() {
        final SessionTask task = new SessionTask( this );

        return task;
    }
}
