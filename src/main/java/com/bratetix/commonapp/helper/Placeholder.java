/*
 * Declares an empty public class with no fields or methods.
 */
package com.bratetix.commonapp.helper;

public class Placeholder {
}
