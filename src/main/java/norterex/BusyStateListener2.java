/*
 * Job listener that runs on the SWT thread and toggles the project's changes model enabled flag
 * around a background job, setting a "Please wait" message on start and finishing the progress
 * monitor on stop.
 */
package norterex;

class BusyStateListener2 implements JobListener {
    final AsyncProgressMonitor busyTask;
    final ProjectPanel project;

    BusyStateListener2(ProjectPanel project, AsyncProgressMonitor busyTask) {
        this.project = project;
        this.busyTask = busyTask;
    }

    public void onStart() {
        SwtThread.checkSwtThread();
        Assertions.check(!this.project.treeModel.getEnabled());
        this.project.treeModel.setEnabled(true);
        this.busyTask.setMessage("Please wait");
    }

    public void onStop() {
        SwtThread.checkSwtThread();
        Assertions.check(this.project.treeModel.getEnabled());
        this.busyTask.finish();
        // While the project controller is closing, the flag stays set after the job stops.
        if (!this.project.getProjectController().isClosing()) {
            this.project.treeModel.setEnabled(false);
        }

    }
}
