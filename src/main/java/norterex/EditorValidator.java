/*
 * Checks an editor and reports a failure by throwing LicenseException.
 */
package norterex;

public abstract interface EditorValidator
{
  public abstract void validate(BaseEditor editor)
    throws LicenseException;
}
