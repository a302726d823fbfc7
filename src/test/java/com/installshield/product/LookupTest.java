/*
 * Builds a product at "/opt/app/", a feature with no location of its own and a component at "lib".
 * Checks lookup by bean id, by key, and by UID plus location. Also checks how install locations
 * resolve and the pre-order walk of StandardProductTreeIterator.
 */
package com.installshield.product;

import com.installshield.util.OperationRejectedException;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class LookupTest {
    private Product product;
    private ProductFeature feature;
    private ProductComponent component;
    private ProductTree tree;

    @Before
    public void buildTree() throws OperationRejectedException {
        product = new Product();
        product.setInstallLocation( "/opt/app/" );
        feature = new ProductFeature();
        component = new ProductComponent();
        component.setBeanId( "component" );
        component.setInstallLocation( "lib" );
        tree = new ProductTree( product );
        tree.addFeature( product, feature );
        tree.addComponent( feature, component );
    }

    @Test
    public void findsBeans() throws OperationRejectedException {
        assertSame( component, tree.getBean( "component" ) );
        assertNull( tree.getBean( "none" ) );

        component.setKey( new SoftwareObjectKey( "uid-1" ) );
        assertSame( component, tree.resolveKey( new SoftwareObjectKey( "uid-1" ) ) );
        assertNull( tree.resolveKey( new SoftwareObjectKey( "uid-2" ) ) );

        ProductComponent other = new ProductComponent();
        other.setKey( new SoftwareObjectKey( "uid-1" ) );
        other.setInstallLocation( "/srv/other" );
        tree.addComponent( product, other );
        // Both components share uid-1, so the location decides, and the trailing separator in
        // "/srv/other/" does not stop the match.
        assertSame( other, tree.findSoftwareObject( "uid-1", "/srv/other/" ) );
        // It is the component's resolved location that matches here, not its own "lib".
        assertSame( component, tree.findSoftwareObject( "uid-1", "/opt/app/lib" ) );
        assertNull( tree.findSoftwareObject( "uid-2", "/opt/app/lib" ) );
    }

    @Test
    public void worksOutInstallLocations() throws OperationRejectedException {
        // The trailing separator of "/opt/app/" is dropped, and the feature's empty location takes
        // the product's.
        assertEquals( "/opt/app", tree.getInstallLocation( product ) );
        assertEquals( "/opt/app", tree.getInstallLocation( feature ) );
        // The relative "lib" is joined to the parent's resolved location.
        assertEquals( "/opt/app/lib", tree.getInstallLocation( component ) );

        System.setProperty( "lookup.test.root", "/srv/app/" );
        feature.setInstallLocation( "${lookup.test.root}" );
        // The feature's placeholder becomes the property value "/srv/app/", and its trailing
        // separator goes before "lib" is joined.
        assertEquals( "/srv/app/lib", tree.getInstallLocation( component ) );

        component.setInstallLocation( "${lookup.test.none}/lib" );
        // An unset property leaves its placeholder in the result as written.
        assertEquals( "/srv/app/${lookup.test.none}/lib", tree.getInstallLocation( component ) );

        tree.remove( component );
        // Once removed, the component no longer sits under the feature, and the expected result
        // joins it to the product's location instead.
        assertEquals( "/opt/app/${lookup.test.none}/lib", tree.getInstallLocation( component ) );

        product.setInstallLocation( "app" );
        // A relative root location is made absolute against the working directory.
        assertEquals( new File( "app" ).getAbsolutePath(), tree.getInstallLocation( product ) );
    }

    @Test
    public void iteratesInPreOrder() throws OperationRejectedException {
        ProductComponent last = new ProductComponent();
        tree.addComponent( product, last );
        StandardProductTreeIterator i = new StandardProductTreeIterator( tree );

        assertSame( product, i.getNext( i.begin() ) );
        assertSame( feature, i.getNext( product ) );
        assertSame( component, i.getNext( feature ) );
        // The component has no children and no next sibling, so the walk climbs to feature and
        // takes its next sibling.
        assertSame( last, i.getNext( component ) );
        assertSame( i.end(), i.getNext( last ) );

        ProductTree empty = new ProductTree();
        i = new StandardProductTreeIterator( empty );
        assertSame( i.end(), i.getNext( i.begin() ) );

        // a lone root ends the walk even where its node has siblings in another tree
        empty.setRoot( component );
        assertSame( component, i.getNext( i.begin() ) );
        // getNext climbs only while below the root, and component is the root here, so nothing of
        // the first tree beyond it is reached.
        assertSame( i.end(), i.getNext( component ) );
    }
}
