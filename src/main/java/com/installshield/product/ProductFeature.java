package com.installshield.product;

/**
 * A feature of a product, holding features, components and references.
 */
public class ProductFeature extends GenericSoftwareObject {
}
