package norterex;

/**
 * Something that writes to the output pane through its own channel.
 */
public interface OutputOwner {
}
