package norterex;

import org.eclipse.swt.widgets.Control;

/**
 * A field of a form whose text may be set under a key, so several sources can write to one
 * field.
 */
public interface FormField {

  Control getControl();

  void putValue(Comparable key, String value);
}
