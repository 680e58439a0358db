package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What the log window's actions need from it: its task queue, its progress monitor and the
 * session that runs results with its shell.
 */
public interface SelectionProvider extends RepositoryContext2 {

  @NotNull
  ShellSource getSession();
}
