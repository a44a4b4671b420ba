/*
 * Empty Serializable base type with no fields or behaviour.
 */
package com.bratetix.commonapp.pojo;

import java.io.Serializable;

public class BaseItem implements Serializable {
}
