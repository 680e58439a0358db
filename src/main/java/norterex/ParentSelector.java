/*
 * Wraps a combo labelled "Use changes from parent" that lists a commit's parents by short name, or
 * by commit text when a parent has none. setParents stores the list and rebuilds the items in the
 * same order. Because of that, the selected index maps both to a 1-based number and to the RefView
 * at that position. The combo is visible only when there is more than one parent, and setEnabled
 * toggles that same visibility flag.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public final class ParentSelector {

  private SelectionCombo checkbox;
  private List parents;

  public ParentSelector( Composite container ) {
    if( container == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }

    // Starts with an empty list, so isMergeCommit answers false and getSelectedParent has nothing
    // to index until setParents is called.
    this.parents = Collections.emptyList();
    this.checkbox = new SelectionCombo( "Use changes from parent", container );
  }

  public LabeledField getControl() {
    return checkbox;
  }

  public int getSelectedNumber() {
    // Example: the first item, index 0, yields 1; the second yields 2.
    return checkbox.getSelectedIndex() + 1;
  }

  public RefView getSelectedParent() {
    RefView selectedParent 
      = (RefView)parents.get( checkbox.getSelectedIndex() );
    if( selectedParent == null ) {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return selectedParent;
  }

  public void setParents( List parents ) {
    if( parents == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }

    this.parents = parents;
    List items = new ArrayList( parents.size() );
    Iterator iterator = parents.iterator();
    while( iterator.hasNext() ) {
      RefView parent = (RefView)iterator.next();
      String text = parent.getShortName();
      // Parents without a short name are listed by their commit's text instead.
      if( text == null ) {
        text = parent.getCommit().getText();
      }
      items.add( text );
    }
    checkbox.setItems( items );
    checkbox.setVisibleFlag( isMergeCommit() );
  }

  public boolean isMergeCommit() {
    return parents.size() > 1;
  }

  public void setEnabled( boolean enabled ) {
    checkbox.setVisibleFlag( enabled );
  }

  public void setListener( EditorListener listener ) {
    checkbox.addListener( listener );
  }

  public void setStyle( ButtonConsumer interaction ) {
    if( interaction == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    checkbox.attachLabel( interaction );
  }
}
