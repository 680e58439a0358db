package norterex;

/**
 * Runs a supplier on the SWT thread through runSync and keeps its value for the waiting caller.
 */
final class SyncCall implements Runnable {
	private final Supplier supplier;
	private Object result;

	SyncCall(Supplier supplier) {
		this.supplier = supplier;
	}

	@Override
	public void run() {
		result = supplier.get();
	}

	public Object getResult() {
		return result;
	}
}
