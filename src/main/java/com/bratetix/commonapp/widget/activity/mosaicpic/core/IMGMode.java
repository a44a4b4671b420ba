/*
 * Editing modes of IMGView: with NONE, touches go to the default View handling; DOODLE and MOSAIC
 * draw strokes.
 */
package com.bratetix.commonapp.widget.activity.mosaicpic.core;

/**
 * 编辑模式：无、涂鸦、马赛克
 */
public enum IMGMode {
    NONE,
    DOODLE,
    MOSAIC
}
