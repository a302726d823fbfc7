/*
 * Exercises ProductTree on a product that holds a feature, which holds a sub-feature and then a
 * component with one action. Covers the containment rules for add, insert and canAdd, and
 * navigation. Also covers replacing, removing and moving beans with their subtrees, inherited
 * option values, listeners shared with an uninstall tree, and the uninstaller beans.
 */
package com.installshield.product;

import com.installshield.product.actions.UninstallerArchive;
import com.installshield.product.actions.UninstallerLauncher;
import com.installshield.util.OperationRejectedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class ProductTreeTest {
    private Product product;
    private ProductFeature feature;
    private ProductFeature subFeature;
    private ProductComponent component;
    private ProductAction action;
    private ProductTree tree;

    @Before
    public void buildTree() throws OperationRejectedException {
        product = new Product();
        feature = new ProductFeature();
        subFeature = new ProductFeature();
        component = new ProductComponent();
        action = new ProductAction();
        tree = new ProductTree( product );
        tree.addFeature( product, feature );
        // Order matters: subFeature is added before component, so they sit at indexes 0 and 1 of
        // feature, which the navigation checks rely on.
        tree.addFeature( feature, subFeature );
        tree.addComponent( feature, component );
        tree.addAction( component, action );
    }

    @Test
    public void buildsUnderContainmentRules() throws OperationRejectedException {
        ProductComponentReference reference = new ProductComponentReference();
        // A component reference is accepted where components go.
        tree.addComponent( product, reference );
        ProductFeature first = new ProductFeature();
        tree.insert( product, 0, first );

        // The insert at index 0 put first ahead of feature, and the reference, added last, ends
        // the list.
        assertEquals( Collections.list( tree.children( product ) ), List.of( first, feature, reference ) );
        assertSame( tree, action.getProductTree() );

        try {
            tree.add( product, new ProductAction() );
            fail( "a product holds no actions" );
        }
        catch ( OperationRejectedException e ) {
            // The count is still 3, so a refused add changes nothing.
            assertEquals( 3, tree.getChildCount( product ) );
        }

        try {
            tree.insert( component, 0, new ProductFeature() );
            fail( "a component holds only actions" );
        }
        catch ( OperationRejectedException e ) {
            // Likewise, a refused insert leaves the component with just its action.
            assertEquals( 1, tree.getChildCount( component ) );
        }
    }

    @Test
    public void canAddFollowsEachParentKind() {
        DynamicSuite dynamicSuite = new DynamicSuite();
        StaticSuite staticSuite = new StaticSuite();

        // A dynamic suite takes dynamic references but not products, while a static suite takes
        // static references and products but not another static suite.
        assertTrue( tree.canAdd( dynamicSuite, new DynamicProductReference() ) );
        assertFalse( tree.canAdd( dynamicSuite, new Product() ) );
        assertTrue( tree.canAdd( staticSuite, new StaticProductReference() ) );
        assertTrue( tree.canAdd( staticSuite, new Product() ) );
        assertFalse( tree.canAdd( staticSuite, new StaticSuite() ) );
        assertTrue( tree.canAdd( subFeature, new RequiredAssembly() ) );
        assertTrue( tree.canAdd( product, new DimReference() ) );
        // An action holds no children at all.
        assertFalse( tree.canAdd( action, new ProductAction() ) );
    }

    @Test
    public void walksTheTree() {
        assertSame( feature, tree.getParent( component ) );
        assertNull( tree.getParent( product ) );
        assertSame( component, tree.getChild( feature, 1 ) );
        assertEquals( 1, tree.getChildIndex( component ) );
        // The root has no parent, so its index is -1.
        assertEquals( -1, tree.getChildIndex( product ) );
        assertSame( subFeature, tree.getFirstChild( feature ) );
        assertSame( component, tree.getLastChild( feature ) );
        assertSame( subFeature, tree.getPreviousSibling( component ) );
        assertSame( component, tree.getNextSibling( subFeature ) );
        assertNull( tree.getNextSibling( component ) );
        assertNull( tree.getPreviousSibling( subFeature ) );
        assertNull( tree.getFirstChild( action ) );
        assertTrue( tree.isDescendant( product, action ) );
        assertFalse( tree.isDescendant( subFeature, action ) );
        // The root and its direct child both expect level 1, and the action three steps below the
        // root expects 3.
        assertEquals( 1, tree.getLevel( product ) );
        assertEquals( 1, tree.getLevel( feature ) );
        assertEquals( 3, tree.getLevel( action ) );
    }

    @Test
    public void changesTheTree() throws OperationRejectedException {
        ProductFeature replacement = new ProductFeature();
        // setChild replaces subFeature at index 0 and binds the replacement to the tree.
        tree.setChild( feature, 0, replacement );
        assertSame( replacement, tree.getFirstChild( feature ) );
        assertSame( tree, replacement.getProductTree() );

        tree.remove( component );
        assertEquals( 1, tree.getChildCount( feature ) );
        // Removing component takes its action along, out of the product's subtree.
        assertFalse( tree.isDescendant( product, action ) );
        assertNull( tree.getParent( component ) );

        tree.removeAllChildren( product );
        assertEquals( 0, tree.getChildCount( product ) );
        // Each cleared child is detached and left with no parent.
        assertNull( tree.getParent( feature ) );

        try {
            // A bean in no tree is refused with OperationRejectedException rather than ignored.
            tree.removeAllChildren( new ProductFeature() );
            fail( "a bean in no tree has no children to remove" );
        }
        catch ( OperationRejectedException e ) {
        }
    }

    @Test
    public void movesABeanWithItsSubtree() throws OperationRejectedException {
        Product otherProduct = new Product();
        ProductTree other = new ProductTree( otherProduct );

        // Adding to another tree moves component, with its action, out of feature and rebinds both
        // beans to the other tree.
        other.addComponent( otherProduct, component );

        assertEquals( 1, tree.getChildCount( feature ) );
        assertSame( otherProduct, other.getParent( component ) );
        assertSame( action, other.getFirstChild( component ) );
        assertSame( other, component.getProductTree() );
        assertSame( other, action.getProductTree() );

        // Inserting back into the first tree empties otherProduct and rebinds the action again.
        tree.insert( feature, 0, component );
        assertSame( component, tree.getFirstChild( feature ) );
        assertEquals( 0, other.getChildCount( otherProduct ) );
        assertSame( tree, action.getProductTree() );
    }

    @Test
    public void optionsInheritDownTheTree() {
        feature.setInstallFailureOption( 2 );
        component.setInstallFailureOption( 3 );
        product.setReplaceFailureOption( 2 );
        // subFeature keeps its default 1 yet expects feature's 2, while component's own 3 is
        // passed down to its action.
        assertEquals( 2, tree.getInstallFailureOption( subFeature ) );
        assertEquals( 3, tree.getInstallFailureOption( component ) );
        assertEquals( 3, tree.getInstallFailureOption( action ) );
        // component keeps its default 1 and expects the product's replace failure option 2.
        assertEquals( 2, tree.getReplaceFailureOption( component ) );

        feature.setRemoveOption( 2 );
        component.setReplaceOption( 5 );
        // component's remove option 0 gives feature's 2, and a 0 all the way to the root gives 4,
        // as the product and subFeature checks show.
        assertEquals( 2, tree.getRemoveOption( component ) );
        assertEquals( 4, tree.getRemoveOption( product ) );
        assertEquals( 5, tree.getReplaceOption( action ) );
        assertEquals( 4, tree.getReplaceOption( subFeature ) );
    }

    @Test
    public void listenersAreCalledInOrderOnBothTrees() {
        ProductTree uninstall = new ProductTree();
        tree.setUninstallTree( uninstall );
        List calls = new ArrayList();
        ProductActionListener first = e -> calls.add( "first " + e.getSource() );
        ProductActionListener second = e -> calls.add( "second " + e.getSource() );
        tree.addProductActionListener( first );
        tree.addProductActionListener( second );

        // Listeners added to the install tree are also called for events fired on its uninstall
        // tree, in the order they were added.
        tree.fireProductActionEvent( new ProductActionEvent( "install" ) );
        uninstall.fireProductActionEvent( new ProductActionEvent( "uninstall" ) );
        assertEquals( List.of( "first install", "second install", "first uninstall", "second uninstall" ), calls );

        // Removing a listener from the install tree stops it on both trees.
        tree.removeProductActionListener( first );
        calls.clear();
        tree.fireProductActionEvent( new ProductActionEvent( "install" ) );
        uninstall.fireProductActionEvent( new ProductActionEvent( "uninstall" ) );
        assertEquals( List.of( "second install", "second uninstall" ), calls );
    }

    @Test
    public void uninstallSettings() {
        // isReplaceInstall on a bean is false until that bean's tree has an uninstall tree.
        assertFalse( ProductTree.isReplaceInstall( action ) );
        tree.setUninstallTree( new ProductTree() );
        assertTrue( ProductTree.isReplaceInstall( action ) );

        // The tree supplies an archive and a JVM resolution bound to itself, and the setters bind
        // the beans given to them.
        assertSame( tree, tree.getUninstallerArchive().getProductTree() );
        assertSame( tree, tree.getUninstallerJVMResolution().getProductTree() );
        UninstallerArchive archive = new UninstallerArchive();
        UninstallerLauncher launcher = new UninstallerLauncher();
        tree.setUninstallerArchive( archive );
        tree.setUninstallerLauncher( launcher );
        assertSame( tree, archive.getProductTree() );
        assertSame( tree, launcher.getProductTree() );
    }
}
