package com.bratetix.commonapp.pojo.launcher;

import java.io.Serializable;

/**
 * One welcome page: its picture and the link it opens.
 */
public class ImgItem implements Serializable {
    public String img;
    public String url;
}
