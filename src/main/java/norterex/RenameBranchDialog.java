/*
 * Input dialog for a new branch name that accepts a value only if it is non-null, differs from
 * currentValue and passes the validator's checks.
 */
package norterex;

final class RenameBranchDialog extends InputDialog {
    private final BranchNameValidator branchModel;

    /**
     * Returns null when open reports the dialog was not confirmed, otherwise the entered value;
     * callers treat null as cancel.
     */
    public static String showNameDialog(String current, BranchNameValidator validator, String title, String message, ProgressMonitor progressMonitor) {
        if(progressMonitor == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else {
            RenameBranchDialog dialog = new RenameBranchDialog(current, validator, title, message, progressMonitor);
            return !dialog.open()?null:dialog.getValue();
        }
    }

    private RenameBranchDialog(String current, BranchNameValidator branchModel, String title, String message, ProgressMonitor progressMonitor) {
        super(current, BranchTexts.renameBranchTitle(), title, message, progressMonitor);
        if(progressMonitor == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else {
            this.branchModel = branchModel;
        }
    }

    @Override
    protected void validate(String value, String currentValue) throws LicenseException {
        if(currentValue == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if(value != null && !ObjectUtils.equal(value, currentValue)) {
            this.branchModel.requireValidName(value);
            this.branchModel.requireNewLocalBranchName(value);
        } else {
            throw new LicenseException();
        }
    }
}
