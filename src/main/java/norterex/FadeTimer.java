package norterex;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Keeps the popup opaque for 10 ticks of 200 ms, then fades it every 50 ms and disposes it at
 * alpha 0. It stops when the shell is gone or the popup is no longer auto-hiding.
 */
class FadeTimer
  implements Runnable
{
  final Shell shell;
  final Display display;
  final NotificationPopup popup;
  
  FadeTimer( NotificationPopup _popup,
    Shell _shell, Display _display )
  {
    popup = _popup;
    shell = _shell;
    display = _display;
    // begin one unit below fully opaque
    alpha = 255 - 1;
  }
  
  private int ticks;
  private int alpha;

  public void run()
  {
    if( shell.isDisposed() )
    {
      // popup already got closed
      return;
    }

    if( !popup.autoHide )
    {
      // popup is not auto-hiding anymore
      return;
    }

    if( popup.restartTimer )
    {
      popup.restartTimer = false;
      NotificationPopup.LOG.debug( "timer restarted" );
      // pause opaque
      ticks = 0;

      // reset to 99%
      alpha = 255 - 1;
      shell.setAlpha( alpha );
    }

    if( ticks < 10 )
    {
      NotificationPopup.LOG.debug( "timer " + ticks );
      ++ticks;

      // 10 x 200ms = 2 sec
      display.timerExec( 200, this );
    }
    else
    {
      // hide the shell once alpha is 0 (transparent)
      if( alpha <= 0 )
      {
        shell.dispose();
      }
      else
      {
        // The step grows as alpha falls. 254 gives 4 to reach 250, and 94 gives (254-94)/16+4 = 14
        // to reach 80.
        int step = (254 - alpha) / 16 + 4;
        alpha = Math.max( 0, alpha - step );
        NotificationPopup.LOG.debug( "setting alpha " + alpha );

        shell.setAlpha( alpha );
        // 20 FPS
        display.timerExec( 50, this );
      }
    }
  }
}
