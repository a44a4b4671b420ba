/*
 * Empty serializable type with no fields or behavior of its own.
 */
package com.bratetix.commonapp.module.home.event;

import java.io.Serializable;

public class FinishEvent implements Serializable {
}
