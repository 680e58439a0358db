package norterex;

/**
 * The application context as the provider of the application-wide services. AppContext
 * implements it; no caller uses it through this type.
 */
public interface ServiceProvider
{
}
