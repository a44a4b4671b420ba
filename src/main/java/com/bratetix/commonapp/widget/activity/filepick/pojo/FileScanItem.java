/*
 * Serializable record of one scanned file, holding its path, name, display path and a selection
 * flag that starts false.
 */
package com.bratetix.commonapp.widget.activity.filepick.pojo;

import java.io.Serializable;

public class FileScanItem implements Serializable {
    public String filePath;
    public String fileName;
    public String displayPath;

    public boolean selected = false;

}
