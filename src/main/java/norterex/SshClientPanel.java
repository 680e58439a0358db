/*
 * Radio-button panel choosing between the system SSH client and the built-in one. createControl
 * must run first, since it creates both editors the other methods use; it preselects the system
 * client when its executable exists and the built-in one otherwise.
 */
package norterex;

import com.miratra.dvcs.transport.ssh.SystemSshClient;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class SshClientPanel {
  private RadioButtonEditor systemClient;
  private RadioButtonEditor builtInClient;

  public boolean isBuiltInSelected() {return builtInClient.isSelected();}

  public Control getSelectedControl() {
    return builtInClient.isSelected() ? builtInClient.createControl() : systemClient.createControl();
  }

  public void setUseBuiltIn(boolean useBuiltIn) {
    // onUserChange is the same call createControl uses to set the initial choice.
    if (useBuiltIn) builtInClient.onUserChange();
    else systemClient.onUserChange();
  }

  public Control createControl(Composite parent) {
    Composite main = WidgetFactory.createComposite(parent);
    ButtonGroup group = new ButtonGroup();

    systemClient = new RadioButtonEditor(SshClientTexts.getSystemSshLabel(), group, main);
    builtInClient = new RadioButtonEditor(SshClientTexts.getBuiltInSshLabel(), group, main);
    if (SystemSshClient.getExecutable().exists()) systemClient.onUserChange();
    else builtInClient.onUserChange();
    GridBuilder grid = new GridBuilder(main);

    // Indent column plus fill column; each radio spans both columns on rows 0 and 4, and its hint
    // sits in the fill column two rows lower, at rows 2 and 6, under the indent.
    grid.addIndentColumn();
    grid.addFillColumn();
    grid.addRow();
    grid.addGap();
    grid.addRow();
    grid.addLargeGap();
    grid.addRow();
    grid.addGap();
    grid.addRow();

    grid.addSpanning(systemClient.createControl(), 0, 0, 1, 2, true, true, true, false);
    grid.add(LabelFactory2.createPlainLabel(SshClientTexts.getSystemSshHint(), SwtThread.getResources().getHintFont(), main), 2, 1);

    grid.addSpanning(builtInClient.createControl(), 4, 0, 1, 2, true, true, true, false);
    grid.add(LabelFactory2.createPlainLabel(SshClientTexts.getBuiltInSshHint(), SwtThread.getResources().getHintFont(), main), 6, 1);

    return main;
  }

  /**
   * The consumer is attached to both buttons, so it sees changes from either.
   */
  public void applyConfig(ButtonConsumer consumer) {
    systemClient.attach(consumer);
    builtInClient.attach(consumer);
  }

}
