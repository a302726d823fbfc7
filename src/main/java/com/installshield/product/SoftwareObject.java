package com.installshield.product;

/**
 * A bean that is installed as a software object, named by its key.
 */
public interface SoftwareObject {
    /**
     * Tree lookups such as resolveKey compare keys by UID through equals.
     */
    SoftwareObjectKey getKey();
}
