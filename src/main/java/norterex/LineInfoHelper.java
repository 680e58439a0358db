package norterex;

/**
 * Belongs to one text view and keeps it; the view creates it once in its constructor.
 */
final class LineInfoHelper {
    final StyledTextView owner;

    LineInfoHelper(StyledTextView owner) {
        this.owner = owner;
    }
}
