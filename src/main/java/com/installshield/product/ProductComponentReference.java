package com.installshield.product;

/**
 * A reference to a component held elsewhere.
 */
public class ProductComponentReference extends ProductBean {
}
