/*
 * Serializable holder of a path and a scale, both kept as strings.
 */
package com.bratetix.commonapp.module.dynamic.activity.event;

import java.io.Serializable;

public class VideoCoverClipEvent implements Serializable {

    public String path;
    public String scale;
}
