package norterex;

/**
 * A switch of the root model that dialogs are handed; handed on as it is.
 */
public interface Toggle {
}
