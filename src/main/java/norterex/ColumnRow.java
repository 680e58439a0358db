package norterex;

/**
 * One row of a tools table: its name and the properties stored under their keys.
 */
public interface ColumnRow {

    String getName();

    /**
     * The value stored under key, or null when there is none.
     */
    String getProperty(String key);
}
