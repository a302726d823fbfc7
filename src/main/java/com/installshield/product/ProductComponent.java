package com.installshield.product;

/**
 * A component of a product or feature, holding only actions.
 */
public class ProductComponent extends GenericSoftwareObject {
}
