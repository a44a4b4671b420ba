/*
 * Declares an empty serializable type that carries no data beyond its class.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import java.io.Serializable;

public class FinishStartShowEvent implements Serializable {
}
