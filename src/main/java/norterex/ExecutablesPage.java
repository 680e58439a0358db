/*
 * Builds the preferences page where the user sets the paths to the command line Git and Mercurial
 * executables, and moves those paths between the page's ExecutablePaths fields and the Git and
 * Mercurial settings objects. loadFrom copies the stored paths into the fields. saveTo reads them
 * back, requires at least one of the two, validates each path that differs from the stored one,
 * and only then writes both into the settings. createControl places an explanatory wrapped label
 * and the path group on a grid.
 */
package norterex;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Preferences dialog page for configuring the location of the command line Git or Mercurial executable.
 */
public final class ExecutablesPage implements ControlFactory {

    /**
     * Holds the two path fields. createControl builds its widgets and loadFrom and saveTo read and
     * write its values, so all three work on this one instance.
     */
    private final ExecutablePaths executablePaths = new ExecutablePaths();
    private final DetailsSettings settings;
    private final int labelWidth;
	private final ProgressMonitor context;

	public ExecutablesPage(DetailsSettings settings, int labelWidth, ProgressMonitor context) {
        this.settings = settings;
        this.labelWidth = labelWidth;
		this.context = context;
	}

    public String getTitle() {
		return "Executables";
	}

	public Control createControl(@NotNull Composite parent) {
        Composite content = WidgetFactory.createComposite(parent);
        // The path group is created before the label but is added to the grid after it.
        final Control group = executablePaths.createControl("Executables", context, null, content);

		GridBuilder gt = new GridBuilder(content);
		gt.start();

        gt.nextRow();
		gt.fillRow();

        gt.nextRow();
        final Control label = LabelFactory2.createWrappedLabel("In order to use all NorteRex functionality, " +
                "you need to have command line Git or Mercurial installed on your system. " +
                "Provide here the full path to the installed 'git' or 'hg' executable.",
            SwtThread.getResources().getDialogFont(), labelWidth, content);
        gt.add(label, 0, 0);
        gt.add(group, 2, 0);
		return content;
	}

	public void loadFrom(GitSettings gitSettings, HgConfig hgSettings) {
        executablePaths.setGitExecutable(gitSettings.getExecutable());
        executablePaths.setHgExecutable(hgSettings.getExecutable());
	}

	public void saveTo(GitSettings gitSettings, HgConfig hgSettings) throws ConfigException {
        File git = executablePaths.getGitExecutable();
        File hg = executablePaths.getHgExecutable();
        // Either path alone is enough. Only when both fields are empty is the input refused, and
        // the Git field is passed as the control the error refers to.
        if (git == null && hg == null) {
            throw new ConfigException(executablePaths.getGitSelector(),
                "Please specify either the 'git' or 'hg' executable.",
                "You need to install the Git or Mercurial command line tools on your system to be able to use NorteRex.");
        }
        // The check runs only for a path that differs from the stored one, so saving with the Git
        // path left as it was loaded does no validation.
        if (git != null && !ObjectUtils.equals(git, gitSettings.getExecutable())) {
            try {
                ExecutableValidator.validateGit(git, settings, context);
            } catch (BaseAppException cq) {
                // Rewraps the validation failure with the same message and detail, so the dialog
                // can point at the Git field.
                throw new ConfigException(executablePaths.getGitSelector(), cq.getMessage(), cq.getDetail());
            }
        }
        if (hg != null && !ObjectUtils.equals(hg, hgSettings.getExecutable())) {
            try {
                ExecutableValidator.validateHg(hg, settings, context);
            } catch (BaseAppException cq) {
                String s = cq.getDetail();
                // A null detail from the Mercurial check becomes an empty string.
                throw new ConfigException(executablePaths.getHgSelector(), cq.getMessage(), s != null ? s : "");
            }
        }

        // Reached only when no check threw, so a failed validation leaves both settings untouched.
        // An empty field stores null for that tool.
        gitSettings.setExecutable(git);
        hgSettings.setExecutable(hg);
	}
}
