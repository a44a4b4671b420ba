/*
 * Serializable holder that pairs a list of scanned file items with one separate item.
 */
package com.bratetix.commonapp.widget.activity.filepick.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class FileScanResult implements Serializable {

    public ArrayList<FileScanItem> list;
    public FileScanItem item;
}
