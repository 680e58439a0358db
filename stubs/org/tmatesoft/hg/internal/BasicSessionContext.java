/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.internal.BasicSessionContext, written
 * for NorteRex; the stand-in library hands the work on to the hg program. A session context from a
 * property map and a log, either of which may be null.
 */
package org.tmatesoft.hg.internal;

import java.util.Map;

import org.tmatesoft.hg.core.SessionContext;
import org.tmatesoft.hg.util.LogFacility;

public class BasicSessionContext implements SessionContext {
	private final Map<String, ?> properties;
	private final LogFacility log;

	public BasicSessionContext(Map<String, ?> properties, LogFacility log) {
		this.properties = properties;
		this.log = log;
	}

	public LogFacility getLog() {
		return log;
	}

	public Object getProperty(String key, Object defaultValue) {
		return properties != null && properties.containsKey(key) ? properties.get(key) : defaultValue;
	}
}
