package norterex;

/**
 * The command log of the empty callback: like CommandLog.NULL_LOG, info lines are dropped and
 * errors go to the shared command logger.
 */
final class ConfigListener extends ForwardingCommandLog {

    final ProgressAdapter owner;

    ConfigListener(ProgressAdapter owner) {
        super(CommandLog.NULL_LOG);
        this.owner = owner;
    }
}
