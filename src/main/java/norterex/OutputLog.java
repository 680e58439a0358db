package norterex;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * The content of an output pane: one section per command run, holding the lines the command
 * wrote. Its default action clears the pane. Every method must run on the SWT thread.
 */
final class OutputLog {

  private final TreeParentNode root = new TreeParentNode() {
    public Image getIcon() {
      return null;
    }

    public String getDescription() {
      return "";
    }
  };
  private final BaseAction clearAction = new ClearAction(this);

  OutputLog() {
  }

  /**
   * The node whose children are the sections.
   */
  @NotNull
  public TreeNode2 getRoot() {
    return root;
  }

  /**
   * The output tree has no columns of its own, so it shows its one default column.
   */
  @NotNull
  public List getColumns() {
    return Collections.emptyList();
  }

  /**
   * Clears the output; enabled while there is output.
   */
  @NotNull
  public BaseAction getDefaultAction() {
    return clearAction;
  }

  /**
   * Removes every section.
   */
  public void clear() {
    SwtThread.checkSwtThread();
    while (root.getChildCount() > 0) {
      root.removeChildAt(root.getChildCount() - 1);
    }
    clearAction.updateEnabled();
  }

  /**
   * A new section at the end, which the running command writes into.
   */
  @NotNull
  public OutputSection addSection() {
    SwtThread.checkSwtThread();
    OutputSection section = new OutputSection();
    root.addChild(section);
    clearAction.updateEnabled();
    return section;
  }

  private static final class ClearAction extends BaseAction {
    private final OutputLog log;

    ClearAction(OutputLog log) {
      super("Clear Output");
      this.log = log;
    }

    @Override
    protected boolean canEnable() {
      return log.root.hasChildren();
    }

    @Override
    protected void performAction() {
      log.clear();
    }
  }
}
