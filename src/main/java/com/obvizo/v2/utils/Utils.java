package com.obvizo.v2.utils;

import android.os.Build;

/**
 * API level checks and CSS helpers for the HTML detail templates.
 */
public final class Utils {

    private Utils() {
    }

    public static boolean hasGingerbread_API9() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasHoneycomb_API11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * CSS declarations of a font: "font-family:'f';font-size:12px;color:rgba(...);text-align:a;".
     * The family and the alignment are left out when null or empty.
     */
    public static String fontCss(String fontFamily, int size, int color, String align) {
        StringBuilder css = new StringBuilder();
        // An empty family is skipped, just like null.
        if (fontFamily != null && fontFamily.length() > 0) {
            css.append("font-family:'").append(fontFamily).append("';");
        }
        css.append("font-size:").append(size).append("px;");
        // Goes through colorForCss, so alpha is kept. fontCss("Arial", 12, 0xFF000000, null) gives
        // "font-family:'Arial';font-size:12px;color:rgba(0,0,0,1.00);".
        css.append("color:").append(UiUtils.colorForCss(color)).append(';');
        if (align != null && align.length() > 0) {
            css.append("text-align:").append(align).append(';');
        }
        return css.toString();
    }

    /**
     * "@font-face" rule loading fontUrl under the name fontFamily; "" when either is missing.
     */
    public static String fontFaceCss(String fontFamily, String fontUrl) {
        // Both values are required, since the rule means nothing without a name or a source.
        if (fontFamily == null || fontFamily.length() == 0 || fontUrl == null || fontUrl.length() == 0) {
            return "";
        }
        // Both values go inside single quotes as they are, so neither may contain a single quote.
        return "@font-face{font-family:'" + fontFamily + "';src:url('" + fontUrl + "');}";
    }
}
