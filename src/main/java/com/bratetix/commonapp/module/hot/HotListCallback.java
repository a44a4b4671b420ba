/*
 * Empty marker interface; it declares no methods for implementers.
 */
package com.bratetix.commonapp.module.hot;

public interface HotListCallback {
}
