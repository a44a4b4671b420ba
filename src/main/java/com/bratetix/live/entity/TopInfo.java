/*
 * Holds the rank as a string, so compare with "1", not 1.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * 进房用户的榜单名次："1"、"2"、"3"
 */
public class TopInfo implements Serializable {
    public String top;
}
