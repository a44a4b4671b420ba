/*
 * Serializable carrier for a list of image strings, a string-to-string scales map and the
 * isReviewOnce flag.
 */
package com.bratetix.commonapp.module.dynamic.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ChoosePicsEvent implements Serializable {
    public boolean isReviewOnce;
    public ArrayList<String> mImages;
    public HashMap<String, String> mScales;
}
