/*
 * Invoked by ProjectRefreshTask after a refresh it performed completes normally.
 */
package norterex;

public interface RefreshFinishListener {

    void onFinished();
}
