package com.installshield.product.actions;

import com.installshield.product.ProductAction;

/**
 * The action that resolves the JVM the uninstaller runs on.
 */
public class UninstallerJVMResolution extends ProductAction {
}
