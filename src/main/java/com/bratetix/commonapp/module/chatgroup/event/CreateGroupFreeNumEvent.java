/*
 * Serializable class that holds a public int hashCode field and a CreateGroupFreeNumData payload.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.CreateGroupFreeNumData;

import java.io.Serializable;

public class CreateGroupFreeNumEvent implements Serializable {
    public int hashCode;
    public CreateGroupFreeNumData data;
}
