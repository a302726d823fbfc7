/*
 * Checks ProductTree.copyBean. A bean copied from a tree lands in a new tree, with its children
 * and uninstaller beans copied and bound there and no link back. A bean copied with false sits
 * under a placeholder parent chosen by its class. A class with no placeholder layout is refused.
 */
package com.installshield.product;

import com.installshield.util.OperationRejectedException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class CopyBeanTest {

    @Test
    public void copiesABeanWithItsTree() throws IOException, OperationRejectedException {
        Product product = new Product();
        ProductComponent component = new ProductComponent();
        component.setBeanId( "component" );
        component.setInstallLocation( "lib" );
        ProductAction action = new ProductAction();
        ProductTree tree = new ProductTree( product );
        tree.addComponent( product, component );
        tree.addAction( component, action );
        List calls = new ArrayList();
        // The listener goes on the original tree only, so the closing check shows that listeners
        // are not carried into the copy's tree.
        tree.addProductActionListener( e -> calls.add( "original" ) );

        ProductComponent copy = (ProductComponent)ProductTree.copyBean( component );
        ProductTree copyTree = copy.getProductTree();

        assertNotSame( component, copy );
        assertNotSame( tree, copyTree );
        assertEquals( "component", copy.getBeanId() );
        // The child action is a fresh object bound to the new tree, and so is the uninstaller
        // archive that the copied tree supplies.
        assertNotSame( action, copyTree.getFirstChild( copy ) );
        assertSame( copyTree, copyTree.getFirstChild( copy ).getProductTree() );
        assertSame( copyTree, copyTree.getUninstallerArchive().getProductTree() );

        // Changing the copy and pruning its child leaves the original's location and child
        // untouched.
        copy.setInstallLocation( "bin" );
        copyTree.remove( copyTree.getFirstChild( copy ) );
        assertEquals( "lib", component.getInstallLocation() );
        assertSame( action, tree.getFirstChild( component ) );

        action.setBeanId( "action" );
        // Copying a bean that is still in a tree, with false, leaves that bean in place and bound
        // to its own tree.
        assertNotSame( action, ProductTree.copyBean( action, false ) );
        assertSame( action, tree.getFirstChild( component ) );
        assertSame( tree, action.getProductTree() );

        copyTree.addProductActionListener( e -> calls.add( "copy" ) );
        copyTree.fireProductActionEvent( new ProductActionEvent( copy ) );
        assertEquals( List.of( "copy" ), calls );
    }

    @Test
    public void copiesBeansInNoTreeUnderAPlaceholder() throws IOException {
        // Features go under a Product, actions under a ProductComponent, and each kind of product
        // reference under its own suite class.
        assertCopiedUnder( Product.class, new ProductFeature() );
        assertCopiedUnder( ProductComponent.class, new ProductAction() );
        assertCopiedUnder( DynamicSuite.class, new DynamicProductReference() );
        assertCopiedUnder( StaticSuite.class, new StaticProductReference() );

        Product product = new Product();
        product.setBeanId( "bean" );
        ProductBean copy = ProductTree.copyBean( product, false );
        // A Product needs no placeholder parent, so its copy becomes the root of its new tree.
        assertSame( copy, copy.getProductTree().getRoot() );
        assertNotSame( product, copy );
    }

    private static void assertCopiedUnder( Class parentType, ProductBean bean ) throws IOException {
        bean.setBeanId( "bean" );
        ProductBean copy = ProductTree.copyBean( bean, false );

        assertNotSame( bean, copy );
        assertSame( bean.getClass(), copy.getClass() );
        assertSame( parentType, copy.getProductTree().getParent( copy ).getClass() );
    }

    @Test( expected = IllegalArgumentException.class )
    public void refusesABeanWithNoPlaceholderLayout() throws IOException {
        // No placeholder parent is laid out for a RequiredAssembly, so copyBean throws
        // IllegalArgumentException.
        RequiredAssembly assembly = new RequiredAssembly();
        assembly.setBeanId( "assembly" );
        ProductTree.copyBean( assembly, false );
    }
}
