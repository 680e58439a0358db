/*
 * Base for labeled text fields: subclasses supply the raw text through readValue, and the getters
 * run it through StringUtils.applyOptions with the prefix, trimming and case options before
 * mapping missing values. finish commits through applyValue at most once per instance.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;

public abstract class TextFieldBase extends LabeledField {

    private String prefix;
    private boolean trimSpaces = true;
    private boolean ignoreCase = true;
    private boolean finished;

    protected abstract String readValue();

    protected abstract void applyValue();

    protected TextFieldBase( String labelText, Composite parent ) {
        super( labelText, parent );
        if( parent == null ) {
            throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        }
    }

    public final String getValueOrNull() {
        String rawValue = getProcessedValue();
        String result;
        if( rawValue == null ) {
            result = null;
        } else if( rawValue.length() == 0 ) {
            result = null;
        } else {
            result = rawValue;
        }
        return result;
    }

    public final String getValue() {
        String rawValue = getProcessedValue();
        String result;
        // Only null is mapped; an empty processed value is returned as is.
        if( rawValue == null ) {
            result = "";
        } else {
            result = rawValue;
        }
        if( result == null ) {
            throw new IllegalStateException( "@NotNull method must not return null" );
        }
        return result;
    }

    public final void setPrefix( String prefix ) {
        this.prefix = StringUtils.normalize( prefix );
    }

    public boolean isFinished() {
        return finished;
    }

    public void finish() {
        // Later calls return here, so applyValue runs only on the first call.
        if( finished ) {
            return;
        }
        finished = true;
        applyValue();
    }

    private String getProcessedValue() {
        String rawValue = readValue();
        String result;
        if( rawValue == null ) {
            result = null;
        } else {
            // Options are applied only to a non-null raw value; null passes through.
            result = StringUtils.applyOptions( rawValue, prefix, trimSpaces, ignoreCase );
        }
        return result;
    }

}
