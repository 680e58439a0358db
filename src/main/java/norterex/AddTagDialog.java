/*
 * Collects a name and an optional message for a new tag, and offers two confirm buttons: one that
 * only adds the tag and one that also asks for a push. The tag combo is bound to
 * validate(BaseEditor), which rejects a missing name and passes the rest to the branch context's
 * name check. On confirmation, validate() copies the entered values into fields and asks before
 * overwriting an existing tag; the caller then reads the getters. The shown methods use buttonBar,
 * so configureShell must run before createDialogArea and createButtons.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class AddTagDialog extends BaseDialog implements EditorValidator {

   private EditableComboField tagInput;
   private SingleLineTextField messageInput;
   private final BranchContextHolder branchContext;
   private final List existingTags;
   private String tagName;
   private String message;
   private boolean overwrite;
   /**
    * Package-visible so that AddTagPushButton can set it just before it closes the dialog; closing
    * through the plain OK button leaves it false.
    */
   boolean pushRequested;
   private final BaseAction pushButton;
   private ButtonConsumer buttonBar;

   public AddTagDialog(@NotNull String title, @NotNull BranchContextHolder branchContext, @NotNull List existingTags, boolean pushAfterAdd, @NotNull ProgressMonitor progress) {
      super(268437616, title, "Enter the name of the tag to create and an optional message.", Images.tagIcon(), progress);
      this.branchContext = branchContext;
      this.existingTags = existingTags;
      this.setParentShell(Windows.activeShell());
      this.getOkButton().setName("Add Tag");
      // Both confirm buttons start disabled; the setEnabled override below turns the push button
      // on or off with the rest of the dialog.
      this.getOkButton().setUserEnabled(false);
      this.pushButton = new AddTagPushButton(this, pushAfterAdd);
      this.pushButton.setName("Add Tag & Push");
      this.pushButton.setUserEnabled(false);
   }

   @Override
   @NotNull
   protected Control createDialogArea(@NotNull Composite parent) {
      Composite c = WidgetFactory.createComposite(parent);
      this.tagInput = new EditableComboField("Tag", c);
      this.tagInput.setItems(this.existingTags, false);
      String label = "Message";
      this.messageInput = new SingleLineTextField(label, true, c);
      // Only the tag combo gets a validator, so the message field may stay empty.
      this.getValidationBinder().apply(this.tagInput, this);
      this.tagInput.attachLabel(this.buttonBar);
      this.messageInput.attachLabel(this.buttonBar);
      GridBuilder tb = new GridBuilder(c);
      tb.addPreferredColumn();
      tb.addGapColumn();
      tb.addFillColumn();
      tb.addRow();
      tb.addGapRow();
      tb.addRow();
      tb.addGapRow();
      tb.addFillRow(50);
      tb.add(this.tagInput, 0, 0);
      // The grid's content rows sit at indexes 0, 2 and 4, with gap rows between them; index 4 is
      // the fill row, so the message text gets the extra height.
      tb.add(this.messageInput.createLabelControl(), 2, 0, 1, 3, false, true, false, false);
      tb.add(this.messageInput.getControl(), 4, 0, 1, 3);
      return c;
   }

   /**
    * Checks only the tag combo, and every other editor passes. A null value throws
    * LicenseException, and any failure from checkTagName reaches the caller unchanged.
    */
   public void validate(@NotNull BaseEditor editor) throws LicenseException {
      if(editor == this.tagInput) {
         String ref = this.tagInput.getValueOrNull();
         if(ref == null) {
            throw new LicenseException();
         }

         this.branchContext.checkTagName(ref);
      }

   }

   @Override
   protected void setEnabled(boolean connected) {
      super.setEnabled(connected);
      this.pushButton.setUserEnabled(connected);
   }

   @Override
   protected void createButtons(@NotNull ButtonBar buttonBar) {
      // The OK button is registered with buttonBar and made the default button, so the default
      // choice adds the tag without a push.
      Button button = buttonBar.addButton(this.getOkButton(), ButtonPosition.PRIMARY);
      this.buttonBar.register(button);
      this.buttonBar.register(buttonBar.addButton(this.pushButton, ButtonPosition.PRIMARY));
      buttonBar.addButton(this.getCancelAction(), ButtonPosition.CANCEL);
      this.setDefaultButton(button);
   }

   @Override
   protected void configureShell(@NotNull Shell newShell) {
      // buttonBar is created before the shell is set up and attached after it, because the dialog
      // area and the button code both dereference it.
      this.buttonBar = ButtonConsumer.create();
      super.configureShell(newShell);
      this.buttonBar.attach();
   }

   @Override
   protected boolean validate() {
      this.tagName = this.tagInput.getValueOrNull();
      this.message = this.messageInput.getValueOrNull();
      if(this.branchContext.tagExists(this.tagName)) {
         String title = "The tag \'" + this.tagName + "\' already exists. Do you want to overwrite it?";
         String details = "Click \'" + Messages.getChooseDifferentTag() + "\' to choose a different tag name.";
         if(!ErrorReporter.confirm(getTitle(), title, details, "Overwrite", true, getMonitor())) {
            this.tagInput.focus();
            return false;
         }

         this.overwrite = true;
      }

      return true;
   }

   public String getTagName() {
      return this.tagName;
   }

   public String getMessage() {
      return this.message;
   }

   public boolean isOverwrite() {
      return this.overwrite;
   }

   public boolean isPushRequested() {
      return this.pushRequested;
   }

}
