/*
 * Lets hg4j operations poll a CancelCheck, turning a set cancel flag into a CancelledException at
 * each check.
 */
package norterex;

import org.tmatesoft.hg.util.CancelSupport;
import org.tmatesoft.hg.util.CancelledException;

/**
 * Maps CancelCheck to hg4j CancelSupport.
 */
public class CancelSupportAdapter implements CancelSupport {

	private final CancelCheck cancelFlag;

	public CancelSupportAdapter(final CancelCheck cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	public void checkCancelled() throws CancelledException {
		if (cancelFlag.isCancelled()) {
			throw new CancelledException();
		}
	}
}
