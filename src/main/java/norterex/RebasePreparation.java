package norterex;

/**
 * What a rebase helper prepared for one repository before the user confirmed the rebase; it is
 * handed on to the queued rebase.
 */
public interface RebasePreparation {
}
