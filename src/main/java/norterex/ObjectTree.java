/*
 * Wraps a JFace TreeViewer of TreeNode2 items and picks its labels in one of three ways: a single
 * chained label provider with a rich tooltip, a set of configurable columns, or a plain
 * LabelProvider. The selection getters read the package-visible selectedItems list rather than the
 * viewer, while the setters push new selections into the viewer. Expansion changes made through
 * this class are mirrored into expansionState. beginBatch and endBatch nest, so the viewer is
 * refreshed once, when the outermost batch ends. The input node may be held inside an
 * ElementWrapper, which getInputItem, setWrapInput and selectFirst unwrap.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

public final class ObjectTree
{
  // Forwarders that pass selection changes on to registered consumers.
  private final List selectionListeners;

  // Listen for item-level changes to objects contained in the tree.
  private final List /*<ItemChangeListener>*/           itemListeners;

  /**
   * Notified by setEnabledState after the tree's enabled flag has been set.
   */
  private final List /*<EnabledListener>*/              enableListeners;
  /**
   * Receives both the busy transitions and the busyState transitions.
   */
  private final List /*<LifecycleListener>*/            stateListeners;
  /**
   * One instance for the life of the tree: setInput adds it to the new input node, and detachInput
   * removes it from the current one.
   */
  private final TreeModelListener inputListener;
  /**
   * True from construction; decides whether setInput wraps the node in an ElementWrapper.
   */
  private       boolean           wrapInput;
  /**
   * Package-visible so helper classes can reach them; TooltipProvider reads viewer directly.
   */
  final         TreeExpansionSync expansionState;
  final         TreeViewer        viewer;

  /**
   * The label providers of the displayed columns.
   */
  final List columnProviders;

  /**
   * Item view operations that are passed to the chained column label providers.
   */
  private final NodeViewOps columnSpec;

  /**
   * Optional column configuration. If specified, the column label providers are chained to the
   * first column and use <code>columnSpec</code>.
   */
  private final Matcher columnConfig;
  /**
   * Written here only by setSelectionEnabled.
   */
  boolean       selectionEnabled;
  /**
   * Count of open beginBatch calls; batchEvent exists only while this count is above zero.
   */
  int           batchDepth;
  LinkedSetHolder batchEvent;
  List        selectedItems = new ArrayList();
  /**
   * Two independent flags; setBusy and setBusyState notify listeners only when their flag actually
   * changes.
   */
  private boolean busy;
  private boolean busyState;

  /**
   * Orders two paths the way their nodes appear from top to bottom in the tree. A path that is a
   * prefix of the other comes first; otherwise the child indexes at the first differing node
   * decide. Example: [root, A] against [root, A, B] returns -1 at i = 2, and [root, A, X] against
   * [root, B] differs at i = 1, so root's child indexes of A and B are compared. Nodes are matched
   * by identity, and both paths must start at the same node, as the assertion i > 0 requires.
   */
  public static int compareTreePaths( final NodePath a, final NodePath b )
  {
    if( a == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( b == null )
    {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    }
    final int nodeCountA = a.size();
    final int nodeCountB = b.size();
    for( int i = 0; ; i++ )
    {
      // Both paths have ended, and every node matched.
      if( i >= nodeCountA && i >= nodeCountB )
      {
        return 0;
      }

      else if( i == nodeCountA )
      {
        // Path A is shorter than path B.
        return -1;
      }

      else if( i == nodeCountB )
      {
        // Path B is shorter than path A.
        return 1;
      }

      final TreeNode2 aNode = a.getNode( i );
      final TreeNode2 bNode = b.getNode( i );

      if( aNode != bNode )
      {
        // The paths differ here, so the previous node is their lowest common ancestor.
        Assertions.assertTrue( i > 0 );
        // The preceding node is shared by both paths, so both differing nodes must be among its
        // children.
        final TreeNode2 parent = a.getNode( i - 1 );
        Assertions.assertTrue( parent == b.getNode( i - 1 ) );

        // Ok, now we need to find out which children fits to a and b.
        final List list = parent.getChildren();
        final int aIndex = list.indexOf( aNode );
        final int bIndex = list.indexOf( bNode );

        Assertions.assertTrue( aIndex >= 0 );
        Assertions.assertTrue( bIndex >= 0 );

        return ObjectUtils.compare( aIndex, bIndex );
      }
    }
  }

  /**
   * The public constructors delegate first, so their own null checks run only after the private
   * constructor has built the viewer.
   */
  public ObjectTree( final Composite container, final boolean singleSelect, final Point ledge )
  {
    this( container, singleSelect, null, null, null, null, ledge );
    if( container == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
  }

  public ObjectTree( final Composite container,
                     final boolean singleSelect,
                     final NodeViewOps labelProvider,
                     final Point ledge )
  {
    this( container, singleSelect, labelProvider, null, null, null, ledge );
    if( container == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( labelProvider == null )
    {
      throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
    }
  }

  /**
   * The assertions forbid a single label provider together with columns or a column configuration;
   * when the label provider and the columns are both null, a plain LabelProvider is used.
   */
  private ObjectTree( final Composite container,
                      final boolean singleSelect,
                      final NodeViewOps labelProvider,
                      final List /*<ColumnInfo>*/ columns,
                      final NodeViewOps columnSpec,
                      final Matcher columnConfig,
                      final Point ledge )
  {
    if( container == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    this.selectionListeners = new ArrayList( 3 );
    this.itemListeners = new ArrayList( 3 );
    this.enableListeners = new ArrayList( 3 );
    this.stateListeners = new ArrayList( 3 );
    this.inputListener = new TreeModelListener( this );
    this.wrapInput = true;
    Assertions.assertTrue( labelProvider == null || columns == null );
    Assertions.assertTrue( labelProvider == null || columnConfig == null );
    // Style bits: SINGLE or MULTI from singleSelect, FULL_SELECTION only when there are columns,
    // and BORDER unless the container opts out.
    int mode = singleSelect ? SWT.SINGLE : SWT.MULTI;
    if( columns != null )
    {
      mode |= SWT.FULL_SELECTION;
    }

    // The container may ask for a tree without border.
    final boolean borderless = container.getData( "miratra.border" ) == Boolean.FALSE;
    // The container data is compared by identity with Boolean.FALSE, so any other value, including
    // null, keeps the border.
    if( !borderless )
    {
      mode |= SWT.BORDER;
    }
    this.viewer = new TreeViewer( container, mode );
    this.columnSpec = columnSpec;
    this.columnConfig = columnConfig;
    this.expansionState = new TreeExpansionSync( this.viewer );
    if( ledge != null )
    {
      Layouts.setPreferredSize( this.viewer.getControl(), ledge );
    }
    // Makes the viewer map elements to items through a hash table, so a node's equals and hashCode
    // must stay stable while it is shown.
    this.viewer.setUseHashlookup( true );
    this.viewer.setContentProvider( new TreeContentProvider( this ) );
    // In single-provider mode the chain is the only column provider, and the same NodeViewOps also
    // feeds the hover tooltip through TooltipProvider.
    if( labelProvider != null )
    {
      final ChainedOperation chain = new ChainedOperation( this, labelProvider );
      this.viewer.setLabelProvider( chain );
      this.columnProviders = Collections.singletonList( chain );
      final RichToolTip p = new RichToolTip( this.viewer.getTree() );
      p.setHideDelay( 5000 );
      p.setHoverListener( new TooltipProvider( this, p, labelProvider ) );
    }
    else if( columns != null )
    {
      // In column mode the header row is shown, and setColumns fills columnProviders.
      this.viewer.getTree().setHeaderVisible( true );
      this.columnProviders = new ArrayList( columns.size() );
      this.setColumns( columns );
    }
    else
    {
      this.viewer.setLabelProvider( new LabelProvider() );
      this.columnProviders = Collections.emptyList();
    }
    this.viewer.addSelectionChangedListener( new SelectionChangeListener2( this ) );
    this.viewer.addTreeListener( new TreeExpansionDispatcher( this ) );
    this.viewer.addTreeListener( new ExpansionListener( this ) );
    this.viewer.getTree().addDisposeListener( new DisposeHandler( this ) );
    // The double-click handler is skipped when Platform.suppressesDoubleClick() returns true.
    if( !Platform.suppressesDoubleClick() )
    {
      this.viewer.addDoubleClickListener( new DoubleClickHandler( this ) );
    }
    this.viewer.getTree().addKeyListener( new CopyKeyListener( this ) );
    this.viewer.getTree().addKeyListener( new SelectAllKeyListener( this ) );
  }

  public void addClickAction( final BaseAction action )
  {
    if( action == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    ControlFinder.installAction( action, this.viewer.getControl() );
  }

  public void addMenuListener()
  {
    this.viewer.getTree().addMenuDetectListener( new MenuFocusListener( this ) );
  }

  /**
   * Changes the displayed columns.
   * @param columns New columns to show. This list is allowed to be empty.
   */
  public void setColumns( List /*<ColumnInfo>*/ columns )
  {
    // Rebuilds all columns. It disposes the current ones, then creates one TreeViewerColumn per
    // ColumnInfo, with a new ChainedOperation as its label provider, the column's label as its
    // header and its minimum width as its starting width. With a column configuration, every chain
    // receives the first chain (null for the first one itself), columnSpec and columnConfig.
    // Redraw is off for the whole rebuild.
    if( columns == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    this.viewer.getTree().setRedraw( false );
    if( columns.isEmpty() )
    {
      // An empty list still yields one column, built from a DefaultStreamConfig.
      columns = Collections.singletonList( new DefaultStreamConfig() );
    }
    final TreeColumn[] oldColumns = this.viewer.getTree().getColumns();
    for( int i = 0; i < oldColumns.length; i++ )
    {
      final TreeColumn column = oldColumns[i];
      column.dispose();
    }
    this.columnProviders.clear();
    ChainedOperation first = null;
    for( final Iterator itr = columns.iterator(); itr.hasNext(); )
    {
      final ColumnInfo info = (ColumnInfo) itr.next();
      final TreeViewerColumn column = new TreeViewerColumn( this.viewer, SWT.NONE );
      ChainedOperation chain;
      if( this.columnConfig == null )
      {
        chain = new ChainedOperation( this, info );
      }
      else
      {
        chain = new ChainedOperation( this, info, first, this.columnSpec, this.columnConfig );
      }
      this.columnProviders.add( chain );
      column.setLabelProvider( chain );
      column.getColumn().setText( info.getLabel() );
      column.getColumn().setWidth( info.getMinWidth() );
      if( first == null )
      {
        first = chain;
      }
    }
    // The width manager is rebuilt only when expansionState already has a handler; otherwise the
    // new columns get no handler here.
    if( this.expansionState.getHandler() != null )
    {
      this.updateColumns();
    }
    this.viewer.getTree().setRedraw( true );
  }

  public TreeViewer getViewer()
  {
    return this.viewer;
  }

  public Control getControl()
  {
    final Control control = this.viewer.getControl();
    if( control == null )
    {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return control;
  }

  public Control getViewerControl()
  {
    final Control control = this.viewer.getControl();
    if( control == null )
    {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return control;
  }

  public void setInput( final TreeNode2 item )
  {
    // detachInput runs first because it finds the old node through viewer.getInput(), which the
    // call below replaces. A null item gets no listener, and while wrapping is on the viewer still
    // receives an ElementWrapper around null.
    this.detachInput();
    if( item != null )
    {
      item.addListener( this.inputListener );
    }
    this.viewer.setInput( this.wrapInput ? new ElementWrapper( item ) : item );
    this.expansionState.refresh();
  }

  public void setWrapInput( final boolean value )
  {
    // Converts the current input between its wrapped and unwrapped forms without touching the
    // input listener. The flag changes last, after expansionState.refresh has run. Example:
    // switching to false with input ElementWrapper(node) sets the input to node; switching back
    // wraps it again; a null input stays null.
    if( this.wrapInput == value )
    {
      return;
    }
    if( this.wrapInput )
    {
      final ElementWrapper wrapper = (ElementWrapper) this.viewer.getInput();
      final TreeNode2 item = wrapper == null ? null : wrapper.node;
      this.viewer.setInput( item );
    }
    else
    {
      final TreeNode2 item = (TreeNode2) this.viewer.getInput();
      this.viewer.setInput( item != null ? new ElementWrapper( item ) : null );
    }
    this.expansionState.refresh();
    this.wrapInput = value;
  }

  public void setMenu( final Menu popup )
  {
    this.viewer.getTree().setMenu( popup );
  }

  /**
   * Returns whether the node is expanded in the viewer.
   * @return Whether the node is expanded.
   */
  public boolean isExpanded( final TreeNode2 node )
  {
    if( node == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    return this.viewer.getExpandedState( node );
  }

  public void setExpanded( final TreeNode2 node, final boolean expanded )
  {
    if( node == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    // The viewer changes first, and then expansionState is told: expanding calls
    // showWithAncestors, collapsing calls hideDescendants.
    this.viewer.setExpandedState( node, expanded );
    if( expanded )
    {
      this.expansionState.showWithAncestors( node );
    }
    else
    {
      this.expansionState.hideDescendants( node );
    }
  }

  public void expandTo( final TreeNode2 node, boolean recursive )
  {
    if( node == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    // Level -1 is JFace's all-levels value, so a recursive call expands the whole subtree;
    // otherwise only one level below the node opens.
    final int level = recursive ? -1 : 1;
    this.viewer.expandToLevel( node, level );
    this.expansionState.showWithAncestors( node );
  }

  public void selectNode( final TreeNode2 node )
  {
    // A null node clears the selection.
    this.viewer.setSelection( node == null ? new StructuredSelection() : new StructuredSelection( node ) );
  }

  public void reveal( final TreeNode2 node )
  {
    if( node == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    // The second reveal runs through asyncExec, after the events already queued on the display.
    this.viewer.reveal( node );

    // Reveal the node once more after pending UI events have been processed.
    this.viewer.getTree().getDisplay().asyncExec( new RevealItemRunnable( this, node ) );
    this.expansionState.showWithAncestors( node );
  }

  public void addItemListener( final ItemChangeListener l )
  {
    if( l == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    this.itemListeners.add( l );
  }

  public void setEnabledState( boolean enabled )
  {
    // Listeners are notified on every call, even when the enabled flag did not change.
    this.viewer.getTree().setEnabled( enabled );
    for( final Iterator itr = this.enableListeners.iterator(); itr.hasNext(); )
    {
      final EnabledListener l = (EnabledListener) itr.next();
      l.enabledChanged();
    }
  }

  public void addEnabledListener( final EnabledListener l )
  {
    if( l == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    this.enableListeners.add( l );
  }

  /**
   * Returns the selected node if it is the only node that is selected.
   * @return Selected item or <code>null</code>.
   */
  public TreeNode2 getSingleSelection()
  {
    // Null when nothing is selected or when more than one node is selected.
    return this.selectedItems.size() == 1 ? (TreeNode2) this.selectedItems.iterator().next() : null;
  }

  public List /*<TreeNode2>*/ getSelectionCopy()
  {
    // Returns a new list, so callers may change it without touching selectedItems.
    final ArrayList /*<TreeNode2>*/ collection = new ArrayList( this.selectedItems );
    if( collection == null )
    {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return collection;
  }

  public boolean isSelected( final TreeNode2 node )
  {
    if( node == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    return this.selectedItems.contains( node );
  }

  public List /*<NodePath>*/ getSortedSelection()
  {
    // Converts each selected node to its path and sorts the paths with ComparatorAdapter into a
    // fresh list.
    final List /*<NodePath>*/ result = new ArrayList( this.selectedItems.size() );
    for( final Iterator /*<TreeNode2>*/ itr = this.selectedItems.iterator(); itr.hasNext(); )
    {
      final TreeNode2 node = (TreeNode2) itr.next();
      result.add( node.getPath() );
    }
    Collections.sort( result, new ComparatorAdapter( this ) );
    if( result == null )
    {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return result;
  }

  public void expand( final TreeNode2 node )
  {
    this.setExpanded( node, true );
  }

  public void collapse( final TreeNode2 node )
  {
    this.setExpanded( node, false );
  }

  /**
   * The viewer has expanded the node; its label is drawn again, since the item decorations depend
   * on the expanded state.
   */
  final void onExpanded( final TreeNode2 node )
  {
    this.viewer.update( node, null );
  }

  /**
   * The viewer has collapsed the node; its label is drawn again, like in onExpanded.
   */
  final void onCollapsed( final TreeNode2 node )
  {
    this.viewer.update( node, null );
  }

  /**
   * Rebuilds the node's children and labels in the viewer from the model.
   */
  public void refreshItem( final TreeNode2 node )
  {
    if( node == null ) throw new IllegalArgumentException( "node" );
    this.viewer.refresh( node );
  }

  public Rectangle getItemBounds( final TreeNode2 node )
  {
    if( node == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    // testFindItem returns the Tree itself for the input element and a TreeItem for other nodes.
    // When the viewer has no widget for the node, null is returned.
    final Widget item = this.viewer.testFindItem( node );
    if( item == null )
    {
      return null;
    }
    if( item instanceof Tree )
    {
      return ((Tree) item).getBounds();
    }
    return ((TreeItem) item).getBounds();
  }

  public void addSelectionListener( final NodesConsumer consumer )
  {
    if( consumer == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    // The forwarder is kept in selectionListeners as well as being registered with the viewer;
    // nothing here removes it.
    final SelectionForwarder sl = new SelectionForwarder( consumer );
    this.selectionListeners.add( sl );
    this.viewer.addSelectionChangedListener( sl );
  }

  public void addDoubleClickListener( final IDoubleClickListener listener )
  {
    if( listener == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    this.viewer.addDoubleClickListener( listener );
  }

  public boolean isEnabled()
  {
    return this.viewer.getTree().getEnabled();
  }

  public boolean isFlatInput()
  {
    // Returns wrapInput unchanged.
    return this.wrapInput;
  }

  public void focus()
  {
    this.viewer.getTree().setFocus();
  }

  public int getSelectionCount()
  {
    return this.selectedItems.size();
  }

  public void setBusy( final boolean busy )
  {
    // Only transitions notify: false to true calls busyStarted, true to false calls busyStopped,
    // and repeating the current value does nothing.
    if( this.busy )
    {
      if( !busy )
      {
        this.busy = false;

        for( final Iterator itr = this.stateListeners.iterator(); itr.hasNext(); )
        {
          final LifecycleListener l = (LifecycleListener) itr.next();
          l.busyStopped();
        }
      }
    }
    else
    {
      if( busy )
      {
        this.busy = true;
        for( final Iterator itr = this.stateListeners.iterator(); itr.hasNext(); )
        {
          final LifecycleListener l = (LifecycleListener) itr.next();
          l.busyStarted();
        }
      }
    }
  }

  public void setBusyState( final boolean state )
  {
    // Follows the same transition rule as setBusy, after Diagnostics.checkThread, using
    // stateActivated and stateDeactivated.
    Diagnostics.checkThread();
    if( this.busyState )
    {
      if( !state )
      {
        this.busyState = false;

        for( final Iterator itr = this.stateListeners.iterator(); itr.hasNext(); )
        {
          final LifecycleListener l = (LifecycleListener) itr.next();
          l.stateDeactivated();
        }
      }
    }
    else
    {
      if( state )
      {
        this.busyState = true;
        for( final Iterator itr = this.stateListeners.iterator(); itr.hasNext(); )
        {
          final LifecycleListener l = (LifecycleListener) itr.next();
          l.stateActivated();
        }
      }
    }
  }

  public void addLifecycleListener( final LifecycleListener l )
  {
    if( l == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    this.stateListeners.add( l );
  }

  public void removeLifecycleListener( final LifecycleListener l )
  {
    if( l == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    this.stateListeners.remove( l );
  }

  public TreeNode2 getInputItem()
  {
    // A null input comes back as null through the cast; a wrapper yields its node, which may also
    // be null.
    final Object input = this.viewer.getInput();
    if( input instanceof ElementWrapper )
    {
      final ElementWrapper wrapper = (ElementWrapper) input;
      return wrapper.node;
    }
    else
    {
      return (TreeNode2) input;
    }
  }

  public void addToSelection( final TreeNode2 node )
  {
    if( node == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }

    // The viewer receives the current selectedItems followed by the node; duplicates are not
    // filtered.
    final List /*<TreeNode2>*/ newSelection = new ArrayList( this.selectedItems.size() + 1 );
    newSelection.addAll( this.selectedItems );
    newSelection.add( node );
    this.viewer.setSelection( new StructuredSelection( newSelection.toArray() ) );
  }

  public void setSelectionEnabled( final boolean enabled )
  {
    this.selectionEnabled = enabled;
  }

  public void selectFirst()
  {
    // With wrapping on, the input node itself is selected; with it off, its first child is
    // selected, or nothing when it has no children.
    final Object firstItem = this.viewer.getInput();
    if( firstItem == null )
    {
      return;
    }

    // Unwrap the input node.
    final TreeNode2 node;
    if( firstItem instanceof ElementWrapper )
    {
      node = ((ElementWrapper) firstItem).node;
    }
    else
    {
      node = (TreeNode2) firstItem;
    }
    if( node == null )
    {
      return;
    }
    if( this.wrapInput )
    {
      this.viewer.setSelection( new StructuredSelection( node ) );
    }
    else
    {
      if( node.hasChildren() )
      {
        final TreeNode2 child = node.getChild( 0 );
        this.viewer.setSelection( new StructuredSelection( child ) );
      }
    }
  }

  public void addSelectionAction( final BaseAction action )
  {
    if( action == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    this.viewer.getTree().addSelectionListener( new DefaultSelectionListener( this, action ) );
  }

  public void beginBatch()
  {
    // Must run on the SWT thread and be paired with endBatch. Example: begin, begin, end leaves a
    // depth of 1 and does nothing; the final end reaches 0, refreshes the viewer, passes the
    // collected batchEvent to expansionState and clears it. An end without a matching begin fails
    // the assertion.
    SwtThread.checkSwtThread();
    this.batchDepth += 1;
    if( this.batchEvent == null )
    {
      this.batchEvent = new LinkedSetHolder();
    }
  }

  public void endBatch()
  {
    SwtThread.checkSwtThread();
    Assertions.assertTrue( this.batchDepth > 0 );
    this.batchDepth -= 1;
    if( this.batchDepth == 0 )
    {
      this.viewer.refresh();
      this.expansionState.applyChanges( this.batchEvent );
      this.batchEvent = null;
    }
  }

  public boolean isDisposed3()
  {
    return this.viewer.getTree().isDisposed();
  }

  public void copySelectionToClipboard()
  {
    // Copies one line per selected node, in selectedItems order, indented with tabs by depth
    // relative to the shallowest selected node. Example: depths 2, 3 and 3 give a baseDepth of 2
    // and indents of 0, 1 and 1 tabs.
    @SuppressWarnings( "unchecked" ) final List<TreeNode2> selection = this.getSelectionCopy();
    if( selection.isEmpty() )
    {
      return;
    }
    final String indent = "\t";
    final StringBuilder builder = new StringBuilder();
    int baseDepth = Integer.MAX_VALUE;
    for( final TreeNode2 node : selection )
    {
      baseDepth = Math.min( baseDepth, node.getDepth() );
    }
    if( this.columnProviders.isEmpty() )
    {
      // columnProviders is empty only in plain LabelProvider mode, so this cast holds. In column
      // or single-provider mode, the first ChainedOperation writes into a StyledTextBuilder, and
      // its plain text is used.
      final LabelProvider provider = (LabelProvider) this.viewer.getLabelProvider();
      for( final TreeNode2 node : selection )
      {
        builder.append( Strings.repeat( "\t", node.getDepth() - baseDepth ) );
        final String text = provider.getText( node );
        builder.append( text );
        builder.append( '\n' );
      }
    }
    else
    {
      final ChainedOperation provider2 = (ChainedOperation) this.columnProviders.get( 0 );
      for( final TreeNode2 node : selection )
      {
        builder.append( Strings.repeat( "\t", node.getDepth() - baseDepth ) );
        final StyledTextBuilder result = new StyledTextBuilder( this.viewer.getControl() );
        provider2.performWrite( node, false, result );
        builder.append( result.getText() );
        builder.append( '\n' );
      }
    }
    ControlFinder.copyToClipboard( builder.toString(), this.viewer.getControl().getDisplay() );
  }

  private void updateColumns()
  {
    // Collects each column provider's primary ColumnInfo, then installs a new ColumnWidthManager
    // over the current TreeColumns as expansionState's handler and refreshes it.
    // ColumnWidthManager.showDemo is called with the tree's shell first.
    final TreeColumn[] columns = this.viewer.getTree().getColumns();
    final List/*<ColumnInfo>*/ infos = new ArrayList( this.columnProviders.size() );
    for( final Iterator itr = this.columnProviders.iterator(); itr.hasNext(); )
    {
      final ChainedOperation provider = (ChainedOperation) itr.next();
      infos.add( (ColumnInfo) provider.getPrimary() );
    }

    ColumnWidthManager.showDemo( this.viewer.getTree().getShell() );
    this.expansionState.setHandler( new ColumnWidthManager( this, columns, infos, this.columnConfig ) );
    this.expansionState.refresh();
  }

  final void fireRemoved( final TreeNode2 node )
  {
    // Package-visible hook that passes a node removal to each item listener, in the order they
    // were added.
    if( node == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    for( final Iterator itr = this.itemListeners.iterator(); itr.hasNext(); )
    {
      final ItemChangeListener l = (ItemChangeListener) itr.next();
      l.nodeRemoved( node );
    }
  }

  final void fireInserted( final TreeNode2 node )
  {
    // Counterpart of fireRemoved for inserted nodes.
    if( node == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    for( final Iterator itr = this.itemListeners.iterator(); itr.hasNext(); )
    {
      final ItemChangeListener l = (ItemChangeListener) itr.next();
      l.nodeInserted( node );
    }
  }

  final void detachInput()
  {
    // Must run while the viewer still holds the old input, which setInput ensures by calling it
    // first.
    final TreeNode2 existing = this.getInputItem();
    if( existing != null )
    {
      existing.removeListener( this.inputListener );
    }
  }

  static List /*<TreeNode2>*/ toNodeList( final ISelection selection )
  {
    // Expects a StructuredSelection of TreeNode2 elements, and anything else fails a cast; the
    // result keeps the selection's order.
    if( selection == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    final StructuredSelection sel = (StructuredSelection) selection;
    final List/*<TreeNode2>*/ result = new ArrayList( sel.size() );
    for( final Iterator itr = sel.iterator(); itr.hasNext(); )
    {
      final TreeNode2 n = (TreeNode2) itr.next();
      result.add( n );
    }
    if( result == null )
    {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return result;
  }
}
