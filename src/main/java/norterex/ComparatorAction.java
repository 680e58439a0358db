package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Compares two file inputs, either with an external tool or in the built-in view. It also gives
 * the content descriptors of the files it compares.
 */
public interface ComparatorAction extends DescriptorFactory {
  /**
   * Returns the action that opens the built-in compare, or null when nothing is to be shown or an
   * external tool already ran.
   */
  ShellConsumer compareFiles(@NotNull CompareInput left, @NotNull CompareInput right, @NotNull String queueName, boolean adviseEqual, @NotNull ProgressMonitor monitor);
}
