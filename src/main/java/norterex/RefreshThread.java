/*
 * Background worker that runs ProjectRefreshTasks one at a time from a queue guarded by the
 * pendingTasks monitor. scheduleRefreshWithOptions enqueues work, placing priority tasks after
 * existing priority tasks but before ordinary ones, and wakes the thread. run takes the head task
 * and, when that task is not priority and has no repository filter, merges every queued task for
 * the same repository into one. The thread starts itself in the constructor and exits once dispose
 * has been called and the queue is empty. setCurrentTask tracks the running task to drive the busy
 * indicator and to let removeTasks cancel it.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

public final class RefreshThread extends Thread implements RefreshListener3<GitProject> {

    public static final Object REFRESH_TITLE = "Refresh";
    private static final Log LOG = LogFactory.getLog("norterex.refresh.thread");

    /**
     * Every access to this queue holds its monitor, which also serves for wait and notify and
     * guards disposed.
     */
    private final List<ProjectRefreshTask> pendingTasks = new ArrayList<>();

    private final EnabledCheck statusMode;
    private final StatusNotifier notifier;
    private final RepositoryFilter monitor;
    private final ProgressMonitor errorHandler;

    /**
     * Task now running, or null when idle; removeTasks cancels it when it belongs to the
     * repository being removed.
     */
    private ProjectRefreshTask currentTask;
    private boolean disposed;

    public RefreshThread(String name, EnabledCheck statusMode, StatusNotifier notifier,
                         RepositoryFilter monitor, ProgressMonitor errorHandler) {
        super(name);
        this.statusMode = statusMode;
        this.notifier = notifier;
        this.monitor = monitor;
        this.errorHandler = errorHandler;

        // The thread starts as soon as it is constructed, so every field must be assigned before
        // this call.
        start();
    }

    public void scheduleRefresh(GitProject repository, Collection<PathChange> paths) {
        // Plain scheduling: not priority, no git status, no error reporting and no finish
        // listener.
        this.scheduleRefreshWithOptions(repository, paths, false, false, false, (RefreshFinishListener)null);
    }

    /**
     * Runs on the caller's thread and bypasses the queue, with no status mode, no error handler
     * and no start runnable.
     */
    @SneakyThrows
    public void refreshNow(GitProject repository, Collection<PathChange> paths) {
        ProjectRefreshTask task = this.createTask(repository, paths, false, this.monitor, false, (RefreshFinishListener)null, (EnabledCheck)null, (ProgressMonitor)null);
        task.perform(null);
    }

    @Override
    public void run() {
        while (true) {
            List<PathChange> paths = new ArrayList<>();
            ProjectRefreshTask task;
            synchronized (this.pendingTasks) {
                // The condition is rechecked after every wake-up, and interruption is swallowed.
                // Disposal takes effect only once the queue is empty, so tasks already queued
                // still run.
                while (this.pendingTasks.isEmpty()) {
                    if (this.disposed) {
                        LOG.debug("Thread is disposed");
                        return;
                    }

                    LOG.debug("Waiting for task");
                    try {
                        // Clearing the current task before waiting switches the busy indicator off
                        // while the thread is idle.
                        this.setCurrentTask((ProjectRefreshTask)null);
                        this.pendingTasks.wait();
                    } catch (InterruptedException e) {
                    }
                }

                task = this.pendingTasks.get(0);
                // The head task is not removed here. The iterator below removes it along with
                // every other queued task for the same repository and pools their paths into one
                // new task. Example: queued tasks for R with [a] and [b] plus one for S give one
                // task for R with [a, b], while S stays queued. The new task uses default options,
                // so finish listeners, git status and error reporting of the pooled tasks are not
                // carried over. It refreshes the whole project only if all pooled path lists were
                // empty.
                if (!task.isPriority() && task.getContext() == null) {
                    GitProject repository = task.getRepository();
                    Iterator it = this.pendingTasks.iterator();
                    while (it.hasNext()) {
                        ProjectRefreshTask otherTask = (ProjectRefreshTask) it.next();
                        if (otherTask.getRepository() != repository) continue;

                        it.remove();
                        paths.addAll(otherTask.getPaths());
                    }

                    task = this.createTask(repository, paths, false, this.monitor, false, (RefreshFinishListener)null, this.statusMode, (ProgressMonitor)null);
                } else {
                    this.pendingTasks.remove(0);
                }
            }

            try {
                // The runnable marks this task as current just before its local refresh starts.
                task.perform(new ScheduledRefreshRunnable(this, task));
            } catch (BaseAppException e) {
                // A task that fails with BaseAppException also clears every task still queued.
                LOG.error(e.getMessage(), e);
                synchronized (this.pendingTasks) {
                    this.pendingTasks.clear();
                }
            } catch (Throwable e) {
                Assertions.fail(e);
            }
        }
    }

    /**
     * Tasks are matched by repository identity, not equality; the running task for that repository
     * is only asked to cancel.
     */
    public void removeTasks(GitProject repository) {
        synchronized (this.pendingTasks) {
            Iterator it = this.pendingTasks.iterator();
            while (it.hasNext()) {
                ProjectRefreshTask task = (ProjectRefreshTask) it.next();
                if (task.getRepository() != repository) continue;
                it.remove();
            }

            if (this.currentTask != null && this.currentTask.getRepository() == repository) {
                this.currentTask.cancel();
            }
        }
    }

    public void scheduleRefreshWithOptions(GitProject repository, Collection<PathChange> paths, boolean priority, boolean runGitStatus, boolean reportErrors, RefreshFinishListener finishRunnable) {
        synchronized (this.pendingTasks) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Refresh scheduled for " + repository + ": " + paths + " (priority=" + priority + ";runGitStatus=" + runGitStatus + ";reportErrors=" + reportErrors + ";finishRunnable=" + finishRunnable + ")");
            }
            Tracer.trace("SgRefreshThread.refresh of " + paths.size() + " paths for " + repository.getRootDirectory());
            ProjectRefreshTask task = this.createTask(repository, paths, priority, this.monitor, runGitStatus, finishRunnable, this.statusMode, (reportErrors ? this.errorHandler : null));
            if (priority) {
                int i;
                // Finds the first slot after the leading priority tasks so that priority tasks
                // keep their arrival order; for example, [P1, P2, N1] plus P3 becomes [P1, P2, P3,
                // N1].
                for (i = 0; i < this.pendingTasks.size() && this.pendingTasks.get(i).isPriority(); ++i) ;
                this.pendingTasks.add(i, task);
            } else {
                this.pendingTasks.add(task);
            }
            // Wakes run if it is waiting for work.
            this.pendingTasks.notifyAll();
        }
    }

    public void dispose() {
        synchronized (this.pendingTasks) {
            // run exits at its next check once the queue is empty; tasks still queued run first.
            this.disposed = true;
            this.pendingTasks.notifyAll();
        }
    }

    public boolean isCurrentThread(Thread thread) {
        return thread == this;
    }

    /**
     * The notifier changes only on a transition between idle and running, so swapping one task for
     * another or clearing twice leaves the busy state alone.
     */
    void setCurrentTask(ProjectRefreshTask task) {
        boolean wasRunning = this.currentTask != null;
        boolean isRunning = task != null;

        synchronized (this.pendingTasks) {
            this.currentTask = task;
        }

        if (wasRunning == isRunning) {
            return;
        }

        this.notifier.setBusy(isRunning, REFRESH_TITLE);
        this.notifier.setMessage(Messages.getString("Refreshing"), REFRESH_TITLE);
    }

    private ProjectRefreshTask createTask(GitProject repository, @SuppressWarnings("SameParameterValue") Collection<PathChange> paths, @SuppressWarnings("SameParameterValue") boolean priority,
                                          @NotNull RepositoryFilter monitor, @SuppressWarnings("SameParameterValue") boolean runGitStatus,
                                          @SuppressWarnings("SameParameterValue") RefreshFinishListener finishRunnable,
                                          EnabledCheck statusMode, @SuppressWarnings("SameParameterValue") ProgressMonitor errorHandler)
    {
        return new ProjectRefreshTask(repository, paths, priority, monitor, runGitStatus, finishRunnable, statusMode, errorHandler);
    }
}
