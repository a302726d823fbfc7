package com.installshield.product;

/**
 * A DIM reference, held by a product or feature.
 */
public class DimReference extends ProductBean {
}
