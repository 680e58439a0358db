/*
 * A preferences page that edits a GithubSettings store through a user name field, plus a domain
 * field when built with withDomain true. createControl must run before loadFrom and saveTo,
 * because those use the fields it creates. The store passed in must be a GithubSettings, or the
 * casts throw.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The page of a hosting provider in the preferences: the user name of the account and, for the
 * services with account domains, the domain.
 */
final class GithubOptionsPage implements HostingProviderOptions {

  private final boolean withDomain;
  private LazyTextField domainField;
  private LazyTextField userNameField;

  GithubOptionsPage() {
    this(false);
  }

  GithubOptionsPage(boolean withDomain) {
    this.withDomain = withDomain;
  }

  @NotNull
  public Control createControl(@NotNull Composite parent) {
    final Composite content = WidgetFactory.createComposite(parent);
    userNameField = LazyTextField.createSingleLine("User name:", content);
    // Without a domain this field stays null, so every later use of domainField is guarded by
    // withDomain.
    domainField = withDomain ? LazyTextField.createSingleLine("Domain:", content) : null;

    final GridBuilder gt = new GridBuilder(content);
    gt.addPreferredColumn();
    gt.addGapColumn();
    gt.addFillColumn();
    gt.addPreferredRow();
    gt.add(userNameField, 0, 0);
    if (withDomain) {
      gt.addSmallGapRow();
      gt.addPreferredRow();
      // Row 2 comes after the user name's row 0 and the small gap row 1, so the domain sits below
      // the user name in the same columns.
      gt.add(domainField, 2, 0);
    }
    return content;
  }

  public void loadFrom(@NotNull SettingsStore settings) {
    userNameField.setText(((GithubSettings) settings).getUserName());
    if (withDomain) {
      domainField.setText(((GithubSettings) settings).getDomain());
    }
  }

  public void saveTo(@NotNull SettingsStore settings) throws ConfigException {
    ((GithubSettings) settings).setUserName(userNameField.getValueOrNull());
    if (withDomain) {
      ((GithubSettings) settings).setDomain(domainField.getValueOrNull());
    }
  }
}
