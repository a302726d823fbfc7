package com.installshield.util;

/**
 * Thrown when a change to a tree is refused, such as an add that breaks the containment rules.
 */
public class OperationRejectedException extends Exception {
}
