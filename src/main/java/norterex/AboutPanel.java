/*
 * Builds a dialog with four tabs: the product logo with a paint listener, a read-only information
 * grid, a licensee grid whose rows depend on the license state, and a license agreement panel.
 * createContents creates the tab folder and hands each tab's composite to one builder method. Each
 * builder lays out its labeled fields with a GridBuilder of a fixed column, a gap column and a
 * filling column. The static dateFormat formats every date shown, and describeLicense and drawLine
 * provide one-line license text and stacked line drawing on a GC.
 */
package norterex;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;

/**
 * shows information about NorteRex
 *
 */
final class AboutPanel extends BaseDialog {

	/**
	 * The pattern gives a four-digit year, two-digit month and two-digit day joined by hyphens;
	 * the field is static, so every dialog shares one instance.
	 */
	static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private final AppDirs settings;
	final Configuration license;
	private final LicenseTypes registry;

	public AboutPanel(@NotNull final AppDirs settings, @NotNull final Configuration license, @NotNull final LicenseTypes registry, @NotNull final ProgressMonitor progressMonitor) {
		super(SWT.DIALOG_TRIM, progressMonitor);

		this.registry = registry;
		this.settings = settings;
		this.license = license;

		setTitle(ProductInfo.getDialogTitle());
	}

	@NotNull
	@Override
	protected Control createContents(@NotNull final Composite comp) {
		// Tabs appear in creation order; the returned controls are not kept because each is
		// already parented to its tab composite.
		final TabFolder tabs = WidgetFactory.createTabFolder(comp);
		createLogoLabel(WidgetFactory.createTab(tabs, "Credits"));
		createInfoPanel(WidgetFactory.createTab(tabs, "Information"));
		createLicenseePanel(WidgetFactory.createTab(tabs, "Licensee"));
		LicenseAgreementPanel.create(WidgetFactory.createTab(tabs, "License Agreement"));
		return tabs;
	}

	private Control createLogoLabel(@NotNull final Composite comp) {
		final Image logo = Images.getProductLogo();
		final Label logoLabel = new Label(comp, SWT.NONE);
		logoLabel.setImage(logo);
		// The listener receives this dialog and the logo image, and it runs each time the label is
		// painted.
		final AboutPaintListener paintListener = new AboutPaintListener(this, logo);
		logoLabel.addPaintListener(paintListener);
		return logoLabel;
	}

	private Control createInfoPanel(@NotNull final Composite comp) {
		final Composite panel = WidgetFactory.createComposite(comp);

		final ProductVersion version = ProductVersion.getInstance();
		final LabeledField versionEditor = SimpleTextEditor.createWithValue("Version", version.getDisplayedVersion(), panel);
		final LabeledField buildDateEditor = SimpleTextEditor.createWithValue("Build Date", version.formatReleaseDate(dateFormat), panel);

		final LabeledField settingsPathEditor = SimpleTextEditor.createWithValue("Settings Path", PathAbbreviator.createDefault().abbreviateNullable(settings.getSettingsDir().getAbsolutePath()), panel);
		final LabeledField jreVersionEditor = SimpleTextEditor.createWithValue("Java Version", Paths.getString("java.runtime.version"), panel);

		final GridBuilder builder = new GridBuilder(panel);

		// Gaps take indexes too, so the fixed column is 0, the gap is 1 and the filling column is
		// 2; the alternating row calls make field rows 0, 2, 4 and 6 with gaps at 1, 3 and 5,
		// which the literal indexes below rely on.
		builder.addColumn();

		builder.addColumnGap();
		builder.addFillingColumn();
		builder.addRow();
		builder.addRowGap();
		builder.addRow();
		builder.addRowGap();
		builder.addRow();
		builder.addRowGap();
		builder.addRow();

		builder.add(versionEditor, 0, 0);
		builder.add(buildDateEditor, 2, 0);
		builder.add(settingsPathEditor, 4, 0);
		builder.add(jreVersionEditor, 6, 0);

		return panel;
	}

	private Control createLicenseePanel(@NotNull final Composite comp) {
		final Composite panel = WidgetFactory.createComposite(comp);

		// For an unlicensed configuration the name field shows "Unlicensed" followed by whatever
		// LicenseTexts appends to the same builder.
		final StringBuilder nameValue = new StringBuilder();
		if (!license.isUnlicensed()) {
			nameValue.append(license.getLicenseeName());
		} else {
			nameValue.append("Unlicensed");
			LicenseTexts.appendUnlicensedDetails(license, registry, nameValue);
		}
		final LabeledField nameEditor = SimpleTextEditor.createWithValue("Name", nameValue.toString(), panel);
		final LabeledField addressEditor = SimpleTextEditor.createWithValue("Address", license.getAddress(), panel);
		final LabeledField mailEditor = SimpleTextEditor.createWithValue("E-Mail", license.getEmail(), panel);

		final GridBuilder builder = new GridBuilder(panel);
		// Row indexes come from addRow here rather than literals, so the optional rows below can
		// be appended without renumbering.
		final int column = builder.addColumn();
		builder.addColumnGap();
		builder.addFillingColumn();
		builder.add(nameEditor, builder.addRow(), column);
		builder.addRowGap();
		builder.add(addressEditor, builder.addRow(), column);
		builder.addRowGap();
		builder.add(mailEditor, builder.addRow(), column);

		// User Count appears only for a registered, non-demo license, and when a type name is set
		// only if the count is nonzero; e.g. registered with no type name and count 0 shows "0",
		// while a type name with count 0 hides the row.
		if (license.isRegistered() && !license.isDemo() && (!license.hasLicenseTypeName() || license.getUserCount() != 0)) {
			builder.addRowGap();
			final LabeledField userCountEditor = SimpleTextEditor.createWithValue("User Count", String.valueOf(license.getUserCount()), panel);
			builder.add(userCountEditor, builder.addRow(), column);
		}

		final Date updates = license.getFreeUpdatesUntil();
		final Date demoUntil = license.getDemoUntil();
		// Free Updates Until takes precedence over Demo Until: with both dates set, only the
		// updates row (plus Support Until if present) is shown, and a support date is never shown
		// without an updates date.
		if (updates != null) {
			builder.addRowGap();
			final LabeledField updatesEditor = SimpleTextEditor.createWithValue("Free Updates Until", dateFormat.format(updates), panel);
			builder.add(updatesEditor, builder.addRow(), column);
			final Date support = license.getSupportUntil();
			if (support != null) {
				builder.addRowGap();
				final LabeledField supportEditor = SimpleTextEditor.createWithValue("Support Until", dateFormat.format(support), panel);
				builder.add(supportEditor, builder.addRow(), column);
			}
		} else if (demoUntil != null) {
			builder.addRowGap();
			final LabeledField demoEditor = SimpleTextEditor.createWithValue("Demo Until", dateFormat.format(demoUntil), panel);
			builder.add(demoEditor, builder.addRow(), column);
		}

		return panel;
	}

	/**
	 * Branches are tried in order and the first match wins; e.g. registered with no type name and
	 * count 5 gives "License: Registered (5 users)", and count 1 or less gives "License:
	 * Registered (single user)".
	 */
	String describeLicense(final Configuration license) {
		final StringBuilder licenseText = new StringBuilder();
		licenseText.append("License: ");
		if (license.isPersonalizedDemo()) {
			licenseText.append("Personalized Demo until ");
			licenseText.append(dateFormat.format(license.getDemoUntil()));
		} else if (license.isDemo()) {
			licenseText.append("Demo until ");
			licenseText.append(dateFormat.format(license.getDemoUntil()));
		} else if (license.hasLicenseTypeName()) {
			licenseText.append(license.getLicenseTypeName(false));
			if (license.getUserCount() > 0) {
				licenseText.append(" (");
				licenseText.append(license.getUserCount());
				licenseText.append(" Users)");
			}
		} else if (license.isRegistered()) {
			licenseText.append("Registered (");
			if (license.getUserCount() > 1) {
				licenseText.append(license.getUserCount());
				licenseText.append(" users");
			} else {
				licenseText.append("single user");
			}
			licenseText.append(")");
		} else {
			licenseText.append("Unlicensed");
			LicenseTexts.appendUnlicensedDetails(license, registry, licenseText);
		}
		return licenseText.toString();
	}

	/**
	 * Draws text with a transparent background at x = 9, shifted down from y by the font ascent,
	 * and returns y plus the font height so calls chain; with height 15, starting at y = 0 returns
	 * 15, then 30.
	 */
	final int drawLine(final String text, final GC g, final int y) {
		final FontMetrics fontMetrics = g.getFontMetrics();
		g.drawString(text, 9, y + fontMetrics.getAscent(), true);
		return y + fontMetrics.getHeight();
	}
}
