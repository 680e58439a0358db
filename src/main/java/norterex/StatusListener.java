package norterex;

/**
 * Receives file and directory results from the status walk, which also polls isCancelled.
 */
public interface StatusListener extends Cancellable{

  void onChange(WorkingCopyRecord record);

  /**
   * Called for a directory after its state has been classified.
   */
  void onFileState(FileStatus2 state);

}
