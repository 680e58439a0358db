/*
 * Session context for the hg4j library that sends its logging to HgLogBridge and answers property
 * lookups from a BasicSessionContext, except for one key.
 */
package norterex;

import org.tmatesoft.hg.core.SessionContext;
import org.tmatesoft.hg.internal.BasicSessionContext;
import org.tmatesoft.hg.util.LogFacility;

class HgSessionContext implements SessionContext {

    private final LogFacility log = new HgLogBridge();
	private final BasicSessionContext baseContext = new BasicSessionContext(null, null);
	
	public LogFacility getLog() {
		return log;
	}
	public Object getProperty(String key, Object defaultValue) {
		String DAP_MAPIO_LIMIT = "hg4j.dap.mapio_limit";
		// That key yields 0, whatever default is passed.
		if(DAP_MAPIO_LIMIT.equals(key)) {
			return new Integer(0);
		}
		return baseContext.getProperty(key, defaultValue);
	}
}
