/*
 * Declares an empty final class with no fields or methods.
 */
package com.sellarel;

public final class StringUtils$$ExternalSyntheticBackport0 {}
