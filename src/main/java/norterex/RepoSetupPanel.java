/*
 * A setup panel that, once created, fills a one-column composite with a heading label followed by
 * one label per hosting provider, in the order the provider source returns them.
 */
package norterex;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * Lists the hosting providers whose accounts can be set up later in the Preferences.
 */
final class RepoSetupPanel extends SetupPanel {
	@NotNull
	private final LicenseSource hostingProviders;

	RepoSetupPanel(@NotNull LicenseSource hostingProviders, @NotNull SetupPageBase page, @NotNull ProgressPanel progressPanel,
			@NotNull ProgressMonitor monitor) {
		super(page);
		this.hostingProviders = hostingProviders;
	}

	@NotNull
	@Override
	protected Control create(@NotNull Composite parent) {
		Composite composite = WidgetFactory.createComposite(parent);
		composite.setLayout(new GridLayout(1, false));
		new Label(composite, SWT.NONE).setText("Hosting providers:");
		// Each element must be a HostingProvider for the cast; names are indented four spaces to
		// read as nested under the heading, and with no providers only the heading shows.
		for (Iterator iterator = hostingProviders.getHostingProviders().iterator(); iterator.hasNext();) {
			new Label(composite, SWT.NONE).setText("    " + ((HostingProvider) iterator.next()).getDisplayName());
		}
		return composite;
	}
}
