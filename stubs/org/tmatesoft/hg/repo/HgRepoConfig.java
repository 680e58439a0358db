/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.repo.HgRepoConfig, written for NorteRex;
 * the stand-in library hands the work on to the hg program (`hg config`).
 */
package org.tmatesoft.hg.repo;

public class HgRepoConfig {
	private final HgRepository repo;

	HgRepoConfig(HgRepository repo) {
		this.repo = repo;
	}

	public ExtensionsSection getExtensions() {
		return new ExtensionsSection();
	}

	public PathsSection getPaths() {
		return new PathsSection();
	}

	public class ExtensionsSection {
		/** True when the [extensions] section names the extension (also as hgext.name) without a leading '!'. */
		public boolean isEnabled(String name) {
			// `hg config extensions` exits with 1 when the section is empty.
			for (String line : repo.exec("config", "extensions").text().split("\n")) {
				int eq = line.indexOf('=');
				if (eq < 0 || !line.startsWith("extensions.")) {
					continue;
				}
				String key = line.substring("extensions.".length(), eq);
				if ((key.equals(name) || key.endsWith("." + name)) && !line.substring(eq + 1).trim().startsWith("!")) {
					return true;
				}
			}
			return false;
		}
	}
	public class PathsSection {
		private final java.util.Map<String, String> paths = new java.util.LinkedHashMap<String, String>();

		PathsSection() {
			// `hg config paths` exits with 1 when the section is empty.
			for (String line : repo.exec("config", "paths").text().split("\n")) {
				int eq = line.indexOf('=');
				if (eq < 0 || !line.startsWith("paths.")) {
					continue;
				}
				paths.put(line.substring("paths.".length(), eq), line.substring(eq + 1).trim());
			}
		}

		/** The names of the remotes, in the order hg lists them. */
		public java.util.List<String> getKeys() {
			return new java.util.ArrayList<String>(paths.keySet());
		}

		public String getString(String key, String defaultValue) {
			String value = paths.get(key);
			return value != null ? value : defaultValue;
		}

		public boolean hasDefault() {
			return paths.containsKey("default");
		}
	}
}
