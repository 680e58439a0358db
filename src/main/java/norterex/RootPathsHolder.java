/*
 * A persistable holder of one PathList2, stored under the key rootPaths. It starts with an empty
 * list. setRootPaths and readFrom each replace the whole list object, and neither can store null,
 * so getRootPaths does not return null.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class RootPathsHolder implements Persistable {
	public final PathList2 getRootPaths() {
		PathList2 outcome = rootPaths;
		if (outcome == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return outcome;
	}

	public final void setRootPaths(@NotNull PathList2 rootPaths) {
		if (rootPaths == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		this.rootPaths = rootPaths;
	}

	public void writeTo(@NotNull StateWriter w) throws StateException {
		if (w == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		PathList2.write(w, "rootPaths", rootPaths);
	}

	public void readFrom(@NotNull StateReader r) throws StateException {
		if (r == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		rootPaths = PathList2.read(r, "rootPaths");
	}

	private PathList2 rootPaths = new PathList2(Collections.emptyList());
}
