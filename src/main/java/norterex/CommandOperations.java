/*
 * Command type run against a RepoContextFactory; its implementations share the sg.command logger.
 */
package norterex;

public interface CommandOperations extends MultiRootCommand<RepoContextFactory> {
    Logger3 LOG = LoggerFactory.getLogger("sg.command");
}
