/*
 * Task titled with the text it was created with. Its message is the view's currentItemText as it
 * stands when getMessage runs, not when the task was made.
 */
package norterex;

class DetailsHelpTask extends TaskBase {
  final AbstractDetailsView view;
  final String text;

  DetailsHelpTask(AbstractDetailsView view, DetailsSettings settings, String text) {
    super(settings);
    this.view = view;
    this.text = text;
  }

  @Override
  protected String getTitle() {
    return text;
  }

  @Override
  protected String getMessage() {
    return view.currentItemText;
  }
}
