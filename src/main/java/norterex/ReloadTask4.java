/*
 * Runnable that stops if the owner's progress view is disposed and otherwise clears the current
 * command. Only when the console was modified or has errors does it refresh settings and update
 * the view.
 */
package norterex;

class ReloadTask4  implements Runnable
  {
    final GitOutputHandler owner;
    
    ReloadTask4(GitOutputHandler owner)
    {
      this.owner        = owner;
    }
    
    @Override
    public void run()
    {
      if (owner.progress.isDisposed())
        return;

      owner.gitCommand.setCurrent(null);

      if (owner.console.isModified() || owner
          .console.hasErrors())
        {
          owner.settings.refresh();
          owner.progress.update(owner.console, false);
          if (!(owner.progress.getSelection() == null))
            owner.progress.select(owner.console);
        }
    }
  }
