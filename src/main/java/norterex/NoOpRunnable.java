/*
 * Runnable whose run does nothing; it only holds its merge view.
 */
package norterex;

class NoOpRunnable implements Runnable {
	final MergeView owner;
	
	NoOpRunnable(MergeView owner) {
		super();
		
		this.owner = owner;
	}

	public void run() {
	}
}
