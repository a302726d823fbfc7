package com.installshield.product;

import java.util.EventListener;

/**
 * Told of each product action event that a tree fires.
 */
public interface ProductActionListener extends EventListener {
    /**
     * Also called for events fired by the uninstall tree, in the order added.
     */
    void productActionPerformed( ProductActionEvent evt );
}
