/*
 * Three named merge-mode constants; the private constructor limits instances to these three, so
 * comparing with == works.
 */
package norterex;

public final class MergeMode extends NamedConstant {
	
	public static final MergeMode merge = new MergeMode("merge");
	public static final MergeMode cherryPick = new MergeMode("cherry-pick");
	public static final MergeMode reverseMerge = new MergeMode("reverse-merge");
	
	private MergeMode(String name) {
		super(name);
	}
}
