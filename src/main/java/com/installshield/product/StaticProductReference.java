package com.installshield.product;

/**
 * A reference to a product, held by a static suite.
 */
public class StaticProductReference extends ProductBean {
}
