/*
 * Builds the ItemDecorations for a node and writes node text through a StyledTextAppender when a
 * node is updated or refreshed.
 */
package norterex;

public interface NodeViewProvider {

	public abstract ItemDecorations createNodeView(Object obj, boolean firstFlag, boolean secondFlag);

	public abstract void updateNode(Object obj, boolean flag, StyledTextAppender styledtextappender);

	public abstract void refreshNode(Object obj, StyledTextAppender styledtextappender);
}
