/*
 * Runnable that recomputes an action's enabled state when run; queued by scheduleUpdate.
 */
package norterex;

class UpdateEnabledTask implements Runnable {
    
    final BaseAction action;
    
    UpdateEnabledTask(BaseAction action) {
        this.action = action;
    }

    public void run() {
        action.updateEnabled();
    }
    
    
}
