package norterex;

/**
 * Told by StyledTextView after setLines has replaced the whole text and its line objects.
 */
public interface UpdateListener {

    void b();
}
