package com.installshield.product;

/**
 * An action that a component runs.
 */
public class ProductAction extends ProductBean {
}
