package com.installshield.product;

/**
 * A product: the usual root of a tree, holding features, components and references.
 */
public class Product extends GenericSoftwareObject {
}
