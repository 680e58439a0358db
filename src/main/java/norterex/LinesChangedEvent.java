package norterex;

/**
 * Lines of a text view replaced by other lines: the indexes and texts of the old lines and of the
 * new ones. complete marks an event that covers every line of the text.
 */
public final class LinesChangedEvent {

	final int[] oldIndexes;
	final String[] oldTexts;
	final int[] newIndexes;
	final String[] newTexts;
	final boolean complete;

	public LinesChangedEvent(int[] oldIndexes, String[] oldTexts, int[] newIndexes, String[] newTexts, boolean complete) {
		this.oldIndexes = oldIndexes;
		this.oldTexts = oldTexts;
		this.newIndexes = newIndexes;
		this.newTexts = newTexts;
		this.complete = complete;
	}
}
