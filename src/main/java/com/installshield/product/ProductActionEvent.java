package com.installshield.product;

import java.util.EventObject;

/**
 * An event that a product tree fires to its product action listeners.
 */
public class ProductActionEvent extends EventObject {

    /**
     * The source must not be null, as EventObject refuses a null source.
     */
    public ProductActionEvent( Object source ) {
        super( source );
    }
}
