package com.torrevan.library.util;

public class HtmlUtils {
    /**
     * The text in a font tag of the given colour, for Html.fromHtml.
     */
    public static String fontColored(String color, String text) {
        return "<font color=\"" + color + "\">" + text + "</font>";
    }
}
