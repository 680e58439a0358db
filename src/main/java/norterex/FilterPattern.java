package norterex;

/**
 * A compiled filter text, tested against the texts of list rows.
 */
public interface FilterPattern {

    boolean matches(String text);
}
