package norterex;

/**
 * What a command run by a {@link CommandExecutor} reads from its standard input.
 */
public interface CommandInput {
}
