package norterex;

class PanelToggleButton  extends BaseAction
  {
	final BranchNameDialog page;
    PanelToggleButton(BranchNameDialog dialog,
        String title)
    {
      super(title);
      page = dialog;
    }

    @Override
    protected void performAction()
    {
      // checkout is set only after performOk accepted the input.
      if (!page.performOk())
        return;
      page.checkout = true;
      // Same button id that ApplyStashModeButton passes.
      page.buttonPressed(2);
    }

  }
