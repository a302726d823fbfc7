/*
 * Builds a product, feature, component and action, each under the one before, then prints several
 * results: the bean found by id and its level, two install locations, whether a product may take
 * an action, and a copy of the component.
 */
import com.installshield.product.*;

/**
 * Builds a small product tree and prints what a few of its calls give.
 */
public class ProductTreeExample {

    public static void main( String[] args ) throws Exception {
        Product product = new Product();
        product.setBeanId( "product" );
        product.setInstallLocation( "/opt/app" );
        ProductFeature feature = new ProductFeature();
        feature.setBeanId( "feature" );
        ProductComponent component = new ProductComponent();
        component.setBeanId( "component" );
        component.setInstallLocation( "lib" );
        ProductAction action = new ProductAction();
        action.setBeanId( "action" );

        // The product becomes the root; each add below checks what the parent may hold and can
        // throw OperationRejectedException, hence the throws clause on main.
        ProductTree tree = new ProductTree( product );
        tree.addFeature( product, feature );
        tree.addComponent( feature, component );
        tree.addAction( component, action );

        System.out.println( "getBean( \"action\" ) is a " + tree.getBean( "action" ).getClass().getSimpleName() +
                                " at level " + tree.getLevel( action ) );
        // The relative "lib" is joined to the product's "/opt/app", as LookupTest checks for the
        // same shape.
        System.out.println( "install location of the component: " + tree.getInstallLocation( component ) );
        System.out.println( "install location of the action: " + tree.getInstallLocation( action ) );
        System.out.println( "can a product hold an action: " + tree.canAdd( product, action ) );

        ProductBean copy = ProductTree.copyBean( component );
        // The copy lives in a tree of its own holding a copy of the action, so this prints 1 child
        // and false twice.
        System.out.println( "copy of the component: id " + copy.getBeanId() + ", " +
                                copy.getProductTree().getChildCount( copy ) + " child, same bean: " + ( copy == component ) +
                                ", same tree: " + ( copy.getProductTree() == tree ) );
    }
}
