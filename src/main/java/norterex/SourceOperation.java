package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a repository chosen as submodule can be registered from.
 */
final class SourceOperation {
	private static final Logger3 LOG = LoggerFactory.getLogger("norterex.git.submodule");

	private SourceOperation() {
	}

	/**
	 * The URLs the repository at path can be registered with: the URLs of its remotes, origin
	 * first, then path itself. With the parent's URL, each URL beside it is also offered relative
	 * to it; for example "https://host/group/lib.git" beside "https://host/group/app.git" adds
	 * "../lib.git".
	 */
	@NotNull
	public static List<String> listSources(@NotNull String path, @Nullable String parentUrl) {
		List<String> urls = new ArrayList<String>();
		FileBasedConfig config = new FileBasedConfig(new File(new File(path, ".git"), "config"), FS.DETECTED);
		try {
			config.load();
			String origin = config.getString("remote", "origin", "url");
			if (origin != null) {
				urls.add(origin);
			}
			for (String remote : config.getSubsections("remote")) {
				String url = config.getString("remote", remote, "url");
				if (url != null && !urls.contains(url)) {
					urls.add(url);
				}
			}
		} catch (IOException e) {
			LOG.warn("Could not read " + config.getFile() + ": " + e.getMessage());
		} catch (ConfigInvalidException e) {
			LOG.warn("Could not read " + config.getFile() + ": " + e.getMessage());
		}
		if (!urls.contains(path)) {
			urls.add(path);
		}

		if (parentUrl != null) {
			for (String url : new ArrayList<String>(urls)) {
				String relativeUrl = toRelativeUrl(url, parentUrl);
				if (relativeUrl != null && !urls.contains(relativeUrl)) {
					urls.add(relativeUrl);
				}
			}
		}
		return urls;
	}

	/**
	 * "../name" when url lies in the same directory as parentUrl, else null.
	 */
	@Nullable
	private static String toRelativeUrl(@NotNull String url, @NotNull String parentUrl) {
		int urlSlash = url.lastIndexOf('/');
		int parentSlash = parentUrl.lastIndexOf('/');
		if (urlSlash <= 0 || parentSlash <= 0 || urlSlash == url.length() - 1) {
			return null;
		}
		if (!url.substring(0, urlSlash).equals(parentUrl.substring(0, parentSlash))) {
			return null;
		}
		return "../" + url.substring(urlSlash + 1);
	}
}
