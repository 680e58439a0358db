/*
 * Runs one check against a CommandLog; the check may throw BaseAppException.
 */
package norterex;

public interface Validator {
    void validate(CommandLog log) throws BaseAppException;
}
