package com.bratetix.commonbase.config;

/**
 * Where camera shots are written: the picture directory of StoragePaths.
 */
public class PathConfig {
    public static final String photoDir = StoragePaths.pictureDir;
}
