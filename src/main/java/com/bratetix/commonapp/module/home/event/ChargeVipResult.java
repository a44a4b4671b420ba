/*
 * Empty serializable type with no fields; only its class identifies it.
 */
package com.bratetix.commonapp.module.home.event;

import java.io.Serializable;

public class ChargeVipResult implements Serializable {
}
