package com.installshield.product;

/**
 * An assembly that a product or feature requires.
 */
public class RequiredAssembly extends ProductBean {
}
