package com.installshield.product;

/**
 * A suite that holds static product references and plain products.
 */
public class StaticSuite extends Product {
}
