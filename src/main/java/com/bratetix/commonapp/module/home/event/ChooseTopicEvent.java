/*
 * Serializable pair of a topic id and a topic name, both strings.
 */
package com.bratetix.commonapp.module.home.event;

import java.io.Serializable;

public class ChooseTopicEvent implements Serializable{
    public String id;
    public String name;
}
