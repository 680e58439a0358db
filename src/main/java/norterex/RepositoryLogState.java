package norterex;

/**
 * The log state kept per repository between log windows: the state a log window's commit table and
 * ref selection start from, including the recently applied branch selections.
 */
public interface RepositoryLogState extends SelectionHistory {
}
