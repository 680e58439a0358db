package norterex;

import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;

/**
 * Sets up the SVNKit library once: the repository access for http(s)://, svn(+ssh):// and
 * file:// URLs.
 */
public final class SvnRuntime {

	private static boolean initialized;

	private SvnRuntime() {
	}

	public static synchronized void initialize() {
		if(initialized) {
			return;
		}
		DAVRepositoryFactory.setup();
		SVNRepositoryFactoryImpl.setup();
		FSRepositoryFactory.setup();
		initialized = true;
	}
}
