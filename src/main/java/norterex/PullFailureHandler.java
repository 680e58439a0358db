/*
 * Adapts git message handling for a pull. It ignores git's refusal to rebase with a working tree
 * that is not up to date. When the base handler yields no error for the value 1, it reports merge
 * conflicts unless the plan rebases.
 */
package norterex;

class PullFailureHandler extends GitMessageHandler {

    final PullPlan plan;

    PullFailureHandler(PullPlan plan, CommandLog log, ProgressLineParser... parsers) {
        super(log, parsers);
        this.plan = plan;
    }

    @Override
    protected boolean isIgnored(String s) {
        return s.equals("refusing to pull with rebase: your working tree is not up-to-date");
    }

    @Override
    public String getErrors(int i) {
        String message = super.getErrors(i);
        if (message != null) {
            return message;
        }
        if (i == 1 && plan.mergeStrategy != MergeType.REBASE) {
            return "Merging the remote changes failed with conflicts.";
        }
        return null;
    }
}
