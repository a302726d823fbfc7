package com.installshield.product;

/**
 * A bean with an install location of its own; an empty one inherits its parent's.
 */
public interface Locatable {
    /**
     * The tree resolves ${name} placeholders in it before joining it to the parent's.
     */
    String getInstallLocation();
}
