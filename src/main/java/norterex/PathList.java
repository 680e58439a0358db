/*
 * Named list of file patterns parsed from a semicolon-separated spec. The raw spec is normalized
 * once and kept as the label, and each token becomes a FilePattern, in order. Equality needs both
 * the name and the spec. The hash uses the spec alone, so equal lists hash alike.
 */
package norterex;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class PathList implements NamedItem {
    private final List entries = new LinkedList();
    private final String name;
    private final String spec;
    
    public PathList(final String name, final String rawSpec) {
        final String spec = Normalizer.normalize(rawSpec);
        this.name = name;
        this.spec = spec;
        // StringTokenizer skips empty tokens, so "*.java;;*.kt" gives two patterns.
        for (final StringTokenizer tok = this.newTokenizer(); tok.hasMoreTokens(); this.entries.add(new FilePattern(tok.nextToken()))) {}
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final String getLabel() {
        return this.spec;
    }
    
    @Override
    public final String toString() {
        return this.name;
    }
    
    @Override
    public final boolean equals(final Object obj) {
        if (!(obj instanceof PathList)) {
            return false;
        }
        final PathList other = (PathList) obj;
        return other.name.equals(this.name) && other.spec.equals(this.spec);
    }
    
    @Override
    public final int hashCode() {
        // Only the spec is hashed, which stays consistent with equals because equal lists share
        // their spec.
        return (this.spec != null) ? this.spec.hashCode() : 0;
    }
    
    final StringTokenizer newTokenizer() {
        return new StringTokenizer(this.spec, ";");
    }
}
