package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lets the user choose the type of usage; the choice is kept in the usage settings. Where
 * licenses can be bought is shown below the choices.
 */
final class UsageSelector extends SetupPanel implements UsageModel {
	@NotNull
	private final String label;
	@Nullable
	private final String presetUsageType;
	private final int width;
	@NotNull
	private final List<String> options;
	@NotNull
	private final UsageLabelProvider labelProvider;
	@NotNull
	private final UsageSettings usageSettings;
	@NotNull
	private final LicenseCache purchaseAddresses;
	private final List<Button> buttons = new ArrayList<Button>();

	UsageSelector(@NotNull String label, @NotNull SetupPageBase page, @Nullable String presetUsageType, @NotNull ProgressMonitor monitor,
			int width, Settings preferences, @NotNull List<String> options, @NotNull UsageLabelProvider labelProvider,
			@NotNull UsageSettings usageSettings, @NotNull LicenseCache purchaseAddresses, @NotNull Dialogs dialogs) {
		super(page);
		this.label = label;
		this.presetUsageType = presetUsageType;
		this.width = width;
		this.options = options;
		this.labelProvider = labelProvider;
		this.usageSettings = usageSettings;
		this.purchaseAddresses = purchaseAddresses;
	}

	@NotNull
	@Override
	protected Control create(@NotNull Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(label);
		group.setLayout(new GridLayout(1, false));
		for (final String option : options) {
			final Button button = new Button(group, SWT.RADIO);
			button.setText(labelProvider.getLabel(option));
			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (button.getSelection()) {
						usageSettings.setUsageType(option);
						page.setPageComplete(UsageSelector.this, true);
						page.refreshButtons();
					}
				}
			});
			buttons.add(button);
		}
		String address = purchaseAddresses.get("setup");
		if (address != null) {
			LabelFactory2.createWrappedLabel("Licenses are available at " + address + ".",
					SwtThread.getResources().getHintFont(), width, group);
		}
		return group;
	}

	/**
	 * Selects the stored type of usage, or the preset one while none is stored; the preset one is
	 * then the choice, as if selected. The page stays incomplete until a type is chosen.
	 */
	public void load() {
		String usageType = usageSettings.getUsageType() != null ? usageSettings.getUsageType() : presetUsageType;
		usageSettings.setUsageType(usageType);
		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).setSelection(options.get(i).equals(usageType));
		}
		page.setPageComplete(this, usageType != null);
		page.refreshButtons();
	}
}
