package norterex;

/**
 * The remote side a remote command (fetch, listing the remote refs) is run against: a configured
 * remote or a plain URL.
 */
public interface CommandSpec {
}
