/*
 * Builds the conflict solver for one conflicted file when the progress monitor arrives. It first
 * gathers the parent comparator's shared services into a MergeContext, reading the session's file
 * source and the current compare options at call time. It then opens a MergeTask window, titled
 * with the path, and fills it with the document, the conflict state's three files, the output and
 * the line-separator source.
 */
package norterex;

class MergeRunner implements ShellConsumer {
    final ConflictInput session;
    final String path;
    final MergeDocument options;
    final ConflictState arguments;
    final FileTypeInfo output;
    final LineSeparatorProvider sink;
    final AbstractComparator parent;

    MergeRunner(
        AbstractComparator parent, ConflictInput session, String path, MergeDocument options, ConflictState arguments,
        FileTypeInfo output, LineSeparatorProvider sink) {

        this.parent = parent;
        this.session = session;
        this.path = path;
        this.options = options;
        this.arguments = arguments;
        this.output = output;
        this.sink = sink;
    }

    /**
     * A null monitor is rejected before any window is built.
     */
    public void accept(ProgressMonitor monitor) {
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        MergeContext context =
            new MergeContext(
                this.parent.workspace,
                this.parent.createFileContent(this.session.getFileSource()),
                this.parent.encodingSettings,
                this.parent.preferences.getCompareSettings(),
                this.parent.compareOptions.getCurrent(),
                this.parent.commandRunner.getRoot(),
                this.parent.contentResolver,
                this.parent.userSettings);
        MergeTask task =
            new MergeTask(
                this.parent.parentShell, this.path, context, this.parent.tempFiles,
                this.parent.commandRunner.getStatus());

        task.initialize();
        // The conflict state's first, second and third files go in as base, left and right, the
        // order that MergeTask.run reads its sides in.
        task.run(this.options, this.arguments.getFirst(), this.arguments.getSecond(), this.arguments.getThird(),
                 this.output, this.sink);
    }

}
