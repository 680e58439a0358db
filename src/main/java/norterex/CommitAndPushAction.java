/*
 * Dialog action that commits and then requests a push. It is available only when pushing is
 * enabled.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class CommitAndPushAction extends BaseAction {

    @NotNull
    final CommitDialog owner;
    final boolean pushEnabled;


    CommitAndPushAction(CommitDialog owner, boolean pushEnabled) {
        this.owner = owner;
        this.pushEnabled = pushEnabled;
    }

    @Override
    protected boolean canEnable() {
        return super.canEnable() && pushEnabled;
    }

    @Override
    protected void performAction() {
        // The push flag is set only after prepareCommit succeeds. Button id 2 is then reported
        // through the dialog's normal buttonPressed path, so the message is persisted as for any
        // other button.
        if (!owner.prepareCommit()) {
            return;
        }

        owner.commitAndPushRequested = true;
        owner.buttonPressed(2);
    }
}
