/*
 * A start/stop pair in which only stopping may fail, with BaseAppException.
 */
package norterex;

public interface Lifecycle2 {
  public void start();
  public void stop() throws BaseAppException;
}
