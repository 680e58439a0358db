/*
 * Progress monitor for project jobs that counts as cancelled once the project controller is
 * closing, and refreshes the clone status panel after each finish.
 */
package norterex;

class ProjectTaskRunner extends AsyncProgressMonitor {
    final ProjectPanel project;

    ProjectTaskRunner(ProjectPanel project, ProgressReporter display) {
        super(display);
        this.project = project;
    }

    @Override
    protected boolean isCancelled2() {
        return this.project.projectController.isClosing();
    }

    @Override
    public void finish() {
        super.finish();
        this.project.sourceView.refresh();
    }
}
