/*
 * Holds a hierarchy of product beans by binding each bean to a GenericTreeNode, with the bean's
 * node and tree fields pointing back, so that navigation reads node links and returns the beans
 * stored in them. add and insert first check the parent and child types with canAdd, then link the
 * child's node, bringing along any subtree it already has. Install location and the failure,
 * replace and remove options are worked out by walking up through parents. The tree also owns
 * uninstaller archive, launcher and JVM-resolution objects whose tree field is pointed back at it.
 * An optional uninstall tree marks a replace install and receives the same listeners.
 */
package com.installshield.product;

import com.installshield.product.actions.UninstallerArchive;
import com.installshield.product.actions.UninstallerJVMResolution;
import com.installshield.product.actions.UninstallerLauncher;
import com.installshield.qjml.QJML;
import com.installshield.util.FileUtils;
import com.installshield.util.GenericTreeNode;
import com.installshield.util.OperationRejectedException;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <code>ProductTree</code> defines a container for a product hierarchy of
 * <code>ProductBean</code> objects.
 */
public class ProductTree implements Serializable {
    /**
     * Top bean of the hierarchy; null until setRoot binds it to a node, and the tree's lookups
     * start from it.
     */
    private ProductBean root;
    /**
     * Non-null marks a replace install (see isReplaceInstall); listener add and remove calls are
     * passed on to it.
     */
    private ProductTree uninstallTree = null;
    /**
     * Created with the tree; the constructor and setUninstallerArchive point its tree field back
     * at this tree.
     */
    private UninstallerArchive uninstaller = new UninstallerArchive();
    private UninstallerLauncher uninstallerLauncher = new UninstallerLauncher();
    private UninstallerJVMResolution uninstallerJVMResolution = new UninstallerJVMResolution();
    private String logFile = "";
    private String selectedLocales = "";
    /**
     * Values for localeOption; the tree only stores the chosen value and reads it back.
     */
    public static int LOCALE_OPTION_SYSTEM = 0;
    public static int LOCALE_OPTION_PROMPT = 1;
    public static int LOCALE_OPTION_SYSTEM_THEN_PROMPT = 2;
    public static int LOCALE_OPTION_SYSTEM_THEN_DEFAULT = 3;
    
    private int localeOption = LOCALE_OPTION_PROMPT;

    /**
     * Transient, so it is not serialized; readObject recreates it empty.
     */
    private transient Vector productActionListeners = new Vector();

    /**
     * Same as copyBean(bean, true): a bean already in a tree is found in a copy of that whole
     * tree.
     */
    public static ProductBean copyBean( ProductBean bean ) throws IOException {
        return copyBean( bean, true );
    }

    /**
     * With reuseTree set and the bean in a tree, the whole tree is cloned. Otherwise the bean is
     * placed in a new placeholder tree under a root that canAdd accepts, and that tree is cloned.
     * In both cases the result is looked up by bean id in the copy, so a bean whose id is null
     * yields null. Bean types with no placeholder layout get an IllegalArgumentException.
     */
    public static ProductBean copyBean( ProductBean bean,
                                        boolean reuseTree ) throws IOException {
        ProductTree placeholderTree = null;

        try {
            if ( bean.getProductTree() == null || !reuseTree ) {
                placeholderTree = new ProductTree();

                // A bean still in a live tree is copied first, so that moving it into the
                // placeholder leaves the caller's tree and its beans as they were.
                if ( bean.getProductTree() != null )
                    bean = (ProductBean)QJML.clone( bean, ProductBean.class );

                // A Product becomes the placeholder root itself, so it needs no parent.
                if ( bean instanceof Product ) {
                    placeholderTree.setRoot( bean );
                }
                else {
                    // The root is picked to satisfy canAdd: a DynamicSuite takes only
                    // DynamicProductReference, a StaticSuite takes StaticProductReference, and a
                    // Product takes features and component references.
                    if ( bean instanceof DynamicProductReference )
                        placeholderTree.setRoot( new DynamicSuite() );
                    else if ( bean instanceof StaticProductReference )
                        placeholderTree.setRoot( new StaticSuite() );
                    else
                        placeholderTree.setRoot( new Product() );

                    if ( !( bean instanceof ProductFeature ||
                        bean instanceof ProductComponentReference ||
                        bean instanceof DynamicProductReference ||
                        bean instanceof StaticProductReference ) ) {
                        // canAdd accepts a ProductAction only under a ProductComponent, so a
                        // placeholder component is put between the root and the action.
                        if ( !( bean instanceof ProductAction ) ) {
                            throw new IllegalArgumentException( "unknown bean type: " + bean.getClass() );
                        }
                        else {
                            ProductComponent placeholderComponent = new ProductComponent();
                            placeholderTree.add( placeholderTree.getRoot(), placeholderComponent );
                            placeholderTree.add( placeholderComponent, bean );
                        }
                    }
                    else
                        placeholderTree.add( placeholderTree.getRoot(), bean );
                }
            }
            else
                placeholderTree = bean.getProductTree();

            // Cloning the placeholder or live tree gives beans that share nothing with the
            // argument's tree; only the bean id links the result to the input.
            ProductTree copy = (ProductTree)QJML.clone( placeholderTree, ProductTree.class );

            return copy.getBean( bean.getBeanId() );

        }
        catch ( OperationRejectedException e ) {
            // The placeholder layout is built to pass canAdd, so a rejection is turned into an
            // Error with no message.
            throw new Error();
        }

    }

    /**
     * Starts empty and points the three uninstaller helpers back at this tree.
     */
    public ProductTree() {
        root = null;
        uninstaller.tree = this;
        uninstallerLauncher.tree = this;
        uninstallerJVMResolution.tree = this;
    }

    public ProductTree( ProductBean rootBean ) throws OperationRejectedException {
        this();
        setRoot( rootBean );
    }

    /**
     * Listeners are no part of a copy: a tree read back starts with none.
     */
    private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // defaultReadObject leaves the transient field null, and add, remove and fire would all
        // fail on it.
        productActionListeners = new Vector();
    }

    /**
     * Listeners already registered are not copied to the tree set here; only later
     * addProductActionListener calls reach it.
     */
    public void setUninstallTree( ProductTree tree ) {
        uninstallTree = tree;
    }

    public ProductTree getUninstallTree() {
        return uninstallTree;
    }

    public static boolean isReplaceInstall( ProductBean bean ) {
        return isReplaceInstall( bean.getProductTree() );
    }

    public static boolean isReplaceInstall( ProductTree tree ) {
        return tree.getUninstallTree() != null;
    }

    /**
     * Binds the bean to its existing node, or to a new one, and sets the tree field on its whole
     * subtree. A null root is stored without touching any node.
     */
    public void setRoot( ProductBean rootBean ) throws OperationRejectedException {
        root = rootBean;

        if ( root != null )
            updateBean( root, getNode( rootBean ) );
    }

    public ProductBean getRoot() {
        return root;
    }

    /**
     * Accepts null; otherwise the new archive's tree field is pointed at this tree. The launcher
     * and JVM-resolution setters below follow the same rule.
     */
    public void setUninstallerArchive( UninstallerArchive archive ) {
        uninstaller = archive;
        if ( uninstaller != null )
            uninstaller.tree = this;
    }

    public UninstallerArchive getUninstallerArchive() {
        return uninstaller;
    }

    public void setUninstallerLauncher( UninstallerLauncher launcher ) {
        uninstallerLauncher = launcher;
        if ( uninstallerLauncher != null )
            uninstallerLauncher.tree = this;
    }

    public UninstallerLauncher getUninstallerLauncher() {
        return uninstallerLauncher;
    }

    public void setUninstallerJVMResolution( UninstallerJVMResolution resolver ) {
        uninstallerJVMResolution = resolver;
        if ( uninstallerJVMResolution != null )
            uninstallerJVMResolution.tree = this;
    }

    public UninstallerJVMResolution getUninstallerJVMResolution() {
        return uninstallerJVMResolution;
    }

    public void setLogFile( String logFile ) {
        this.logFile = logFile;
    }

    public String getLogFile() {
        return logFile;
    }

    public void setSelectedLocales( String selectedLocales ) {
        this.selectedLocales = selectedLocales;
    }

    public String getSelectedLocales() {
        return selectedLocales;
    }

    /**
     * Any int is stored as given; no check against the LOCALE_OPTION constants.
     */
    public void setLocaleOption( int option ) {
        localeOption = option;
    }

    public int getLocaleOption() {
        return localeOption;
    }

    /**
     * Add a productActionListener, also to the uninstall tree if there is one.
     */
    public void addProductActionListener( ProductActionListener l ) {
        productActionListeners.addElement( l );

        if ( uninstallTree != null ) {
            uninstallTree.addProductActionListener( l );
        }
    }

    /**
     * Remove a productActionListener.
     */
    public void removeProductActionListener( ProductActionListener l ) {
        productActionListeners.removeElement( l );

        if ( uninstallTree != null ) {
            uninstallTree.removeProductActionListener( l );
        }
    }

    /**
     * Calls only this tree's listeners, in the order they were added.
     */
    void fireProductActionEvent( ProductActionEvent evt ) {

        for ( int i = 0; i < productActionListeners.size(); i++ ) {
            ( (ProductActionListener)productActionListeners.elementAt( i ) ).productActionPerformed( evt );
        }

    }

    public void addFeature( Product product,
                            ProductFeature feature ) throws OperationRejectedException {
        add( product, feature );
    }

    public void addFeature( ProductFeature parent,
                            ProductFeature feature ) throws OperationRejectedException {
        add( parent, feature );
    }

    public void addComponent( Product product,
                              ProductComponent component ) throws OperationRejectedException {
        add( product, component );
    }

    public void addComponent( ProductFeature feature,
                              ProductComponent component ) throws OperationRejectedException {
        add( feature, component );
    }

    public void addComponent( Product product,
                              ProductComponentReference component ) throws OperationRejectedException {
        add( product, component );
    }

    public void addComponent( ProductFeature feature,
                              ProductComponentReference component ) throws OperationRejectedException {
        add( feature, component );
    }

    public void addAction( ProductComponent component, ProductAction action ) throws OperationRejectedException {
        add( component, action );
    }

    /**
     * Type table for parent and child. A DynamicSuite takes DynamicProductReference; a StaticSuite
     * takes StaticProductReference or a bean whose class is exactly Product, not a subclass.
     * Product and ProductFeature take features, components, component references, RequiredAssembly
     * and DimReference. ProductComponent takes only ProductAction, and any other parent, including
     * null, takes nothing.
     */
    public boolean canAdd( ProductBean product, ProductBean child ) {

        if ( product instanceof DynamicSuite ) {
            return ( child instanceof DynamicProductReference );
        }
        else {
            if ( product instanceof StaticSuite ) {
                return ( ( child instanceof StaticProductReference ) ||
                             ( child.getClass() == Product.class ) );
            }
            else {
                if ( product instanceof Product ) {
                    return ( child instanceof ProductFeature ) ||
                               ( child instanceof ProductComponent ) ||
                               ( child instanceof ProductComponentReference ) ||
                               ( child instanceof RequiredAssembly ) ||
                               ( child instanceof DimReference );
                }
                else {
                    if ( product instanceof ProductFeature ) {
                        return ( child instanceof ProductFeature ) ||
                                   ( child instanceof ProductComponent ) ||
                                   ( child instanceof ProductComponentReference ) ||
                                   ( child instanceof RequiredAssembly ) ||
                                   ( child instanceof DimReference );
                    }
                    else {
                        if ( product instanceof ProductComponent ) {
                            return ( child instanceof ProductAction );
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * The parent must already have a node (through setRoot, add or insert), since its node is used
     * directly. getNode reuses the child's node, so a child that already has children is attached
     * with them, and all of them get this tree.
     */
    public void add( ProductBean parent,
                     ProductBean child ) throws OperationRejectedException {

        if ( !canAdd( parent, child ) )
            throw new OperationRejectedException();

        GenericTreeNode node = parent.node;

        node.addChild( getNode( child ) );
    }

    /**
     * Walks beans from the one after begin() up to end() and returns the first SoftwareObject
     * whose key equals the given key, or null if none matches.
     */
    public SoftwareObject resolveKey( SoftwareObjectKey key ) {
        StandardProductTreeIterator i = new StandardProductTreeIterator( this );

        for ( ProductBean p = i.getNext( i.begin() );
            p != i.end();
            p = i.getNext( p ) ) {

            if ( p instanceof SoftwareObject &&
                ( (SoftwareObject)p ).getKey().equals( key ) )
                return (SoftwareObject)p;
        }

        return null;
    }

    /**
     * Accepts every bean; remove still calls it so that the check can be changed in one place.
     */
    public boolean canRemove( ProductBean product ) {
        return true;
    }

    /**
     * Only the parent node's link is removed; the bean's own node and its children are not changed
     * here.
     */
    public void remove( ProductBean product ) throws OperationRejectedException {

        if ( !canRemove( product ) )
            throw new OperationRejectedException();

        GenericTreeNode parent = product.node.getParent();
        parent.removeChild( product.node );

    }

    /**
     * Rejects a bean that was never bound to a node; the bean itself stays in place.
     */
    public void removeAllChildren( ProductBean product ) throws OperationRejectedException {
        GenericTreeNode node = product.node;

        if ( node == null )
            throw new OperationRejectedException();

        node.removeAllChildren();
    }

    /**
     * Reuses the bean's node if it has one, so its children come along, and otherwise makes an
     * empty node; in both cases it binds the two together.
     */
    private GenericTreeNode getNode( ProductBean bean ) {
        GenericTreeNode node = bean.node;

        if ( node == null ) {
            node = new GenericTreeNode();
        }

        updateBean( bean, node );

        return node;
    }

    /**
     * Links the node and bean both ways, then sets the tree on everything under the node.
     */
    private void updateBean( ProductBean bean,
                             GenericTreeNode node ) {
        node.setUserObject( bean );
        bean.node = node;

        // walk the tree under the node and update the tree
        // reference.
        updateTree( bean );
    }

    /**
     * Depth-first through the node links, setting children before the bean itself.
     */
    private void updateTree( ProductBean bean ) {
        ProductBean childBean = getFirstChild( bean );

        while ( childBean != null ) {
            updateTree( childBean );
            childBean = getNextSibling( childBean );
        }

        bean.tree = this;
    }

    public int getChildCount( ProductBean product ) {
        return product.node.getChildCount();
    }

    /**
     * Returns the first position among the parent's children whose bean equals this one by
     * equals(), or -1 for a bean with no parent. For example, the third child gives 2.
     */
    public int getChildIndex( ProductBean product ) {
        GenericTreeNode parent = product.node.getParent();
        int childIndex = -1;

        for ( int i = 0; ( parent != null ) && ( i < parent.getChildCount() ); i++ ) {

            if ( parent.getChildAt( i ).getUserObject().equals( product ) ) {
                childIndex = i;
                break;
            }
        }

        return childIndex;
    }

    /**
     * Same type check and node reuse as add, but puts the child at childIndex among the existing
     * children.
     */
    public void insert( ProductBean product,
                        int childIndex,
                        ProductBean newChild ) throws OperationRejectedException {

        if ( !canAdd( product, newChild ) )
            throw new OperationRejectedException();

        GenericTreeNode node = product.node;

        node.insertChild( getNode( newChild ), childIndex );
    }

    public ProductBean getFirstChild( ProductBean product ) {
        GenericTreeNode child = product.node.getFirstChild();

        return child != null ? (ProductBean)child.getUserObject() : null;
    }

    public ProductBean getLastChild( ProductBean product ) {
        GenericTreeNode child = product.node.getLastChild();

        return child != null ? (ProductBean)child.getUserObject() : null;
    }

    public ProductBean getPreviousSibling( ProductBean product ) {
        GenericTreeNode child = product.node.getPreviousSibling();

        return child != null ? (ProductBean)child.getUserObject() : null;
    }

    public ProductBean getNextSibling( ProductBean product ) {
        GenericTreeNode child = product.node.getNextSibling();

        return child != null ? (ProductBean)child.getUserObject() : null;
    }

    public ProductBean getParent( ProductBean product ) {
        GenericTreeNode parent = product.node.getParent();

        return parent != null ? (ProductBean)parent.getUserObject() : null;
    }

    /**
     * Recursive depth-first search that compares nodes by identity. It starts from the children,
     * so a node is never its own descendant.
     */
    private boolean isDescendant( GenericTreeNode ancestor,
                                  GenericTreeNode descendant ) {
        boolean found = false;

        Enumeration children = ancestor.children();

        while ( children.hasMoreElements() && !found ) {
            GenericTreeNode child = (GenericTreeNode)children.nextElement();

            if ( child == descendant ) {
                found = true;
            }
            else {
                found = isDescendant( child, descendant );
            }
        }

        return found;

    }

    public boolean isDescendant( ProductBean ancestor, ProductBean descendant ) {
        return isDescendant( ancestor.node, descendant.node );
    }

    /**
     * Children of the root are level 1 and each step further down adds 1; the root itself also
     * gives 1. Example: root, then feature, then component: the component's parent is not the
     * root, so its level is 1 + level(feature) = 1 + 1 = 2.
     */
    public int getLevel( ProductBean product ) {
        int level = 1;
        ProductBean parent = getParent( product );
        ProductBean root = getRoot();

        if ( parent != null && parent != root )
            level += getLevel( parent );
        return level;
    }

    public ProductBean getChild( ProductBean product, int index ) {
        return (ProductBean)product.node.getChildAt( index ).getUserObject();
    }

    /**
     * The node keeps its place and its children; newChild becomes its bean and gets the tree set
     * through that subtree. No canAdd check is made.
     */
    public void setChild( ProductBean product, int index, ProductBean newChild ) throws OperationRejectedException {
        GenericTreeNode node = product.node.getChildAt( index );

        updateBean( newChild, node );
    }

    /**
     * Goes through getNode, which binds an unbound bean to a new, empty node, so such a bean gives
     * an empty enumeration. The beans are copied into a Vector, so later tree changes do not
     * affect what is returned.
     */
    public Enumeration children( ProductBean product ) {
        Vector v = new Vector();
        GenericTreeNode node = getNode( product );

        if ( node != null ) {
            Enumeration e = node.children();

            while ( e.hasMoreElements() ) {
                GenericTreeNode child = (GenericTreeNode)e.nextElement();
                v.addElement( child.getUserObject() );
            }
        }

        return v.elements();
    }

    /**
     * Pre-order, depth-first: the bean is checked before its children, and the first match found
     * is returned. A bean with a null id never matches.
     */
    private ProductBean findProductBean( ProductBean bean,
                                         String id ) {
        ProductBean theBean = null;
        String beanId = bean.getBeanId();

        if ( beanId != null && beanId.equals( id ) ) {
            theBean = bean;
        }
        else {

            Enumeration children = children( bean );

            while ( children.hasMoreElements() ) {
                ProductBean child = (ProductBean)children.nextElement();

                theBean = findProductBean( child, id );

                if ( theBean != null )
                    break;
            }

        }

        return theBean;
    }

    public ProductBean getBean( String beanId ) {
        return findProductBean( getRoot(), beanId );
    }

    /**
     * Returns the first SoftwareObject after begin() whose key UID equals uid and whose install
     * location matches installRoot under FileUtils.comparePaths; the loop also stops on a null
     * bean. Returns null if none matches.
     */
    public SoftwareObject findSoftwareObject( String uid,
                                              String installRoot ) {
        SoftwareObject ret = null;
        StandardProductTreeIterator i = new StandardProductTreeIterator( this );

        for ( ProductBean p = i.getNext( i.begin() );
            ret == null && p != null && p != i.end();
            p = i.getNext( p ) ) {

            if ( p instanceof SoftwareObject ) {
                SoftwareObject o = (SoftwareObject)p;
                SoftwareObjectKey key = o.getKey();

                if ( key.getUID().equals( uid ) && FileUtils.comparePaths( getInstallLocation( p ), installRoot ) ) {
                    ret = o;
                }

            }

        }

        return ret;
    }
    
    /**
     * A bean with no parent falls back to the absolute path of the current working directory.
     */
    private String getParentInstallLocation( ProductBean p ) {
        String parentInstallLocation = null;
        ProductBean parent = getParent( p );

        if ( parent != null )
            parentInstallLocation = getInstallLocation( parent );
        else
            parentInstallLocation = new File( "" ).getAbsolutePath().trim();

        return parentInstallLocation;
    }

    /**
     * A non-Locatable bean, or one with a blank location, inherits its parent's location.
     * Otherwise the trimmed, normalized location is passed through the bean's resolveString; an
     * absolute result is used as it is, and a relative one is joined with FileUtils.createFileName
     * to the parent's location.
     */
    public String getInstallLocation( ProductBean p ) {
        
        String directory = null;
        
        if (p instanceof Locatable) {
            directory = ((Locatable)p).getInstallLocation();
        }
        
        if ( directory == null || directory.trim().length() == 0 )
            return getParentInstallLocation( p );

        directory = p.resolveString( FileUtils.normalizeFileName( directory.trim() ) ).trim();

        String path = null;

        if ( FileUtils.isAbsolute( directory ) )
            path = directory;
        else {
            if ( getParent( p ) != null )
                path = FileUtils.createFileName( getParentInstallLocation( p ), directory );
            else {
                // A bean with no parent that is not the root is resolved against the root's
                // location when the root is a SoftwareObject. Excluding the root here stops it
                // from recursing into itself.
                if ( p != root && root instanceof SoftwareObject )
                    path = FileUtils.createFileName( getInstallLocation( root ), directory );
                else
                    path = FileUtils.createFileName( new File( "" ).getAbsolutePath(), directory );
            }

        }
        
        return path;
    }

    /**
     * Non-GenericSoftwareObject beans count as 1, and the recursion ends at a null parent, which
     * also gives 1. Examples: own 2 with parent 1 gives 2; own 2 with parent 4 gives 4; own 3
     * gives 3 whatever the parents hold.
     */
    public int getInstallFailureOption( ProductBean p ) {
        int opt = 1;

        if ( p != null && ( p instanceof GenericSoftwareObject ) )
            opt = ( (GenericSoftwareObject)p ).getInstallFailureOption();

        // unless this bean's option is 3, a parent option other than 1 wins
        if ( p != null && opt != 3 ) {
            int parentOpt = getInstallFailureOption( getParent( p ) );

            if ( parentOpt != 1 )
                opt = parentOpt;
        }

        return opt;
    }

    /**
     * Same inheritance as getInstallFailureOption, using each bean's replace failure option.
     */
    public int getReplaceFailureOption( ProductBean p ) {
        int opt = 1;

        if ( p != null && ( p instanceof GenericSoftwareObject ) )
            opt = ( (GenericSoftwareObject)p ).getReplaceFailureOption();

        // unless this bean's option is 3, a parent option other than 1 wins
        if ( p != null && opt != 3 ) {
            int parentOpt = getReplaceFailureOption( getParent( p ) );

            if ( parentOpt != 1 )
                opt = parentOpt;
        }

        return opt;
    }

    /**
     * Example: own 0 with parent 2 gives 2. If every bean up to the top holds 0, the null parent
     * yields 0 and it becomes 4.
     */
    public int getRemoveOption( ProductBean p ) {
        int opt = 0;

        if ( p != null && ( p instanceof GenericSoftwareObject ) )
            opt = ( (GenericSoftwareObject)p ).getRemoveOption();

        // 0 inherits the parent's option; 4 is the default at the top
        if ( p != null && opt == 0 )
            opt = getRemoveOption( getParent( p ) );

        if ( opt == 0 )
            opt = 4;

        return opt;
    }

    /**
     * Same inheritance as getRemoveOption, using each bean's replace option.
     */
    public int getReplaceOption( ProductBean p ) {
        int opt = 0;

        if ( p != null && ( p instanceof GenericSoftwareObject ) )
            opt = ( (GenericSoftwareObject)p ).getReplaceOption();

        // 0 inherits the parent's option; 4 is the default at the top
        if ( p != null && opt == 0 )
            opt = getReplaceOption( getParent( p ) );

        if ( opt == 0 )
            opt = 4;

        return opt;
    }
}
