package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The GitHub page of the preferences: the user name of the GitHub account.
 */
final class GithubOptionsPage implements HostingProviderOptions {

  private LazyTextField userNameField;

  @NotNull
  public Control createControl(@NotNull Composite parent) {
    final Composite content = WidgetFactory.createComposite(parent);
    userNameField = LazyTextField.createSingleLine("User name:", content);

    final GridBuilder gt = new GridBuilder(content);
    gt.addPreferredColumn();
    gt.addGapColumn();
    gt.addFillColumn();
    gt.addPreferredRow();
    gt.add(userNameField, 0, 0);
    return content;
  }

  public void loadFrom(@NotNull SettingsStore settings) {
    userNameField.setText(((GithubSettings) settings).getUserName());
  }

  public void saveTo(@NotNull SettingsStore settings) throws ConfigException {
    ((GithubSettings) settings).setUserName(userNameField.getValueOrNull());
  }
}
