package com.bratetix.commonapp.helper;

/**
 * Common base of the request helpers; the helpers keep their own state.
 */
public abstract class BaseHelper {
}
