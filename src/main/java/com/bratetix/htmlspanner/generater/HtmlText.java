package com.bratetix.htmlspanner.generater;

/**
 * A piece of text in one colour, written as an HTML font tag, e.g. {@code <font color="#ff0000">榜一</font>}.
 * The text is put in as given, so callers escape user text first.
 */
public class HtmlText {
    public String text;
    public String color;

    @Override
    public String toString() {
        return "<font color=\"" + color + "\">" + (text == null ? "" : text) + "</font>";
    }
}
