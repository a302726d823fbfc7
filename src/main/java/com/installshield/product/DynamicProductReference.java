package com.installshield.product;

/**
 * A reference to a product, held by a dynamic suite.
 */
public class DynamicProductReference extends ProductBean {
}
