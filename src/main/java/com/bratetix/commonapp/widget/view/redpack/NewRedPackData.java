/*
 * Wraps a single HBFInfo record as a package-private data holder.
 */
package com.bratetix.commonapp.widget.view.redpack;

import com.bratetix.live.entity.HBFInfo;

class NewRedPackData {
    HBFInfo hbfInfo;
}
