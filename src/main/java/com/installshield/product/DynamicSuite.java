package com.installshield.product;

/**
 * A suite that holds only dynamic product references.
 */
public class DynamicSuite extends Product {
}
