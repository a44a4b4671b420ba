/*
 * Serializable class with no fields, so its instances carry no data beyond their type.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class CheckMyGroupFinishEvent implements Serializable {
}
