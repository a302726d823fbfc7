package com.installshield.product.actions;

import com.installshield.product.ProductAction;

/**
 * The action that writes the uninstaller's launcher.
 */
public class UninstallerLauncher extends ProductAction {
}
