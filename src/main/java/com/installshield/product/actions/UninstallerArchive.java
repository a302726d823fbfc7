package com.installshield.product.actions;

import com.installshield.product.ProductAction;

/**
 * The action that writes the uninstaller archive.
 */
public class UninstallerArchive extends ProductAction {
}
