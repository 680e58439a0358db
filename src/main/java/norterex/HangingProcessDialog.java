/*
 * Dialog telling the user a command has not finished, showing the command line and offering to
 * exit the process or wait; ShowHangDialogTask opens it and kills the process when open() returns
 * true, while exitProcess lets other code close it.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class HangingProcessDialog extends Page {

  private final String processName;
  private final boolean sshHint;

  public HangingProcessDialog(String processName, @NotNull ProgressMonitor parent, boolean sshHint) {
    super(2144 , parent);

    this.sshHint = sshHint;
    this.processName = processName;

    setTitle("Process Not Responding");
    // The OK button is relabelled as the exit choice and the cancel action as the wait choice.
    getOkButton().setText("Exit Process");
    getCancelAction().setText("Wait");
  }

  @NotNull
  @Override
  protected Control createContents(@NotNull Composite parent) {
    Composite main = WidgetFactory.createComposite(parent);
    GridBuilder grid = new GridBuilder(main);

    // The gaps take rows 1 and 3, so the heading, command field and description go to rows 0, 2
    // and 4 of the single column.
    grid.addFillColumn();
    grid.addRow();
    grid.addGap();
    grid.addRow();
    grid.addGap();
    grid.addRow();

    grid.add(LabelFactory2.createPlainLabel("NorteRex is waiting for the following process to finish.", SwtThread.getResources().getTitleFont(), main), 0, 0);

    LabeledField processNameEditor = SimpleTextEditor.createWithValue(null, this.processName, main);
    Control field = processNameEditor.createControl();
    grid.add(field, 2, 0);

    StringBuilder desciption = new StringBuilder();

    // The SSH hint paragraph comes first, and only when a system SSH client session is involved.
    if (this.sshHint) {
      desciption.append(
        "This usually happens when NorteRex is configured to use the system SSH " +
        "client, which needs to ask for credentials. Due to technical issues, " +
        "NorteRex can't read the SSH client'\u0073 input request and hence hangs." +
        "\n" +
        "\n");
    }

    desciption.append("If you think the process is hanging, click the Exit Process " +
      "button, otherwise Wait.");


    grid.add(LabelFactory2.createWrappedLabel(desciption.toString(), SwtThread.getResources().getDefaultFont(), 400, main), 4, 0);
    return main;
  }

  /**
   * Closes the dialog with return code -1 without user input.
   */
  public void exitProcess() {
    this.close(-1);
  }
}
