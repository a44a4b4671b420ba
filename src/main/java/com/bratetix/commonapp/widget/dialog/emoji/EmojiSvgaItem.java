/*
 * Serializable record of one animated emoji: its name, its tag and two asset paths.
 */
package com.bratetix.commonapp.widget.dialog.emoji;

import java.io.Serializable;

/**
 * 动画表情：名称、标签，以及 assets 里的预览图和 svga 动画路径
 */
public class EmojiSvgaItem implements Serializable {
    public String name;
    public String tag;
    public String pngassetspath;
    public String svgaassetspath;
}
