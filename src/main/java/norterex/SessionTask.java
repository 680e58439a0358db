/*
 * Clears the registry of AppContext's RepositoryOpener when the action is performed.
 */
package norterex;

class SessionTask
    extends BaseAction
{
    final TaskFactory factory;

    SessionTask( TaskFactory factory ) {
        super();

        this.factory = factory;
    }

    @Override
    protected void performAction() {
        factory.context.workspace.clearRegistry();
    }
}
