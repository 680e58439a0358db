package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A run of lines of a document, from startLine up to but not including endLine, and the text
 * that replaces them.
 */
public final class ChangeRange {
	private final int startLine;
	private final int endLine;
	@NotNull
	private final String text;

	public ChangeRange(int startLine, int endLine, @NotNull String text) {
		this.startLine = startLine;
		this.endLine = endLine;
		this.text = text;
	}

	public int getStartLine() {
		return startLine;
	}

	public int getEndLine() {
		return endLine;
	}

	@NotNull
	public String getText() {
		return text;
	}
}
