/*
 * Runnable that closes the popup window it was built for each time it runs.
 */
package norterex;

    class CloseRunnable implements Runnable {
			final PopupWindow owner;

        CloseRunnable(PopupWindow window) {
            owner = window;
        }

        public void run() {
            owner.close();
        }
    }
