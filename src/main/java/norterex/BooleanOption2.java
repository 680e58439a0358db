/*
 * Builds a two-button radio editor for a boolean choice, mapping one button to Boolean.TRUE and
 * the other to Boolean.FALSE. The two factories differ only in whether the editor is placed in a
 * group with the given spacing. Both reject a null parent and route to one private constructor,
 * which adds the buttons in true-then-false order and selects the default. Reads unbox the
 * selected value back to a primitive.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;

public final class BooleanOption2 extends RadioGroupEditor {

    public static BooleanOption2 create( String label,
                                         String trueButtonText,
                                         String falseButtonText,
                                         boolean defaultValue,
                                         Composite parent )
    {
        if( parent == null ) {
            throw new IllegalArgumentException( "Argument 4 for @NotNull parameter must not be null" );
        }
        // No group is created here, so no spacing is passed.
        return new BooleanOption2( label,
                                   trueButtonText,
                                   falseButtonText,
                                   false,
                                   null,
                                   defaultValue,
                                   parent );
    }

    public static BooleanOption2 createWithGroup( String label,
                                                  String trueButtonText,
                                                  String falseButtonText,
                                                  GridSpacing spacing,
                                                  boolean defaultValue,
                                                  Composite parent )
    {
        if( parent == null ) {
            throw new IllegalArgumentException( "Argument 5 for @NotNull parameter must not be null" );
        }
        return new BooleanOption2( label,
                                   trueButtonText,
                                   falseButtonText,
                                   true,
                                   spacing,
                                   defaultValue,
                                   parent );

    }

    private BooleanOption2( String label,
                            String trueButtonText,
                            String falseButtonText,
                            boolean createGroup,
                            GridSpacing spacing,
                            boolean defaultValue,
                            Composite parent ) {
        super( label,
               createGroup,
               Defaults.EQUALS,
               spacing,
               parent );
        if( parent == null ) {
            throw new IllegalArgumentException( "Argument 6 for @NotNull parameter must not be null" );
        }
        // The true button stands for true and the false button for false; defaultValue decides
        // which one starts selected.
        addButton( trueButtonText, Boolean.TRUE );
        addButton( falseButtonText, Boolean.FALSE );
        setSelectedValue( Boolean.valueOf( defaultValue ) );
    }

    /**
     * Passes the flag for the entry keyed by Boolean.TRUE to setValueEnabled; the FALSE entry is
     * not touched here.
     */
    public void setValue( boolean value ) {
        setValueEnabled( Boolean.TRUE, value );
    }

    public void setSelected( boolean value ) {
        // The primitive is autoboxed, so it matches the Boolean values registered as button keys.
        setSelectedValue( value );
    }

    /**
     * Casts the selected value to Boolean and unboxes it; the cast holds because only Boolean keys
     * are added, but a null selection would throw a NullPointerException on unboxing.
     */
    public boolean findSelectedButton() {
        Boolean value = ( Boolean )getSelectedValue();
        return value.booleanValue();
    }

}
