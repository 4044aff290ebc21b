/*
 * Checks that addOpacity replaces a color's alpha with a clamped factor, and that colorForCss
 * writes an rgba() string with the alpha as a two-decimal fraction.
 */
package com.obvizo.v2.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {

    @Test
    public void addOpacityReplacesAndClampsTheAlpha() {
        assertEquals(0x80112233, UiUtils.addOpacity(0xFF112233, 0.5f));
        assertEquals(0xFF112233, UiUtils.addOpacity(0x00112233, 1));
        assertEquals(0xFF112233, UiUtils.addOpacity(0x40112233, 3f));
        // Factors above 1 or below 0 clamp to fully opaque or fully transparent.
        assertEquals(0x00112233, UiUtils.addOpacity(0xFF112233, -1f));
    }

    @Test
    public void colorForCssKeepsTheAlpha() {
        // An alpha of 0x80 is 128, and 128/255 prints as 0.50.
        assertEquals("rgba(255,0,0,0.50)", UiUtils.colorForCss(0x80FF0000));
        assertEquals("rgba(17,34,51,1.00)", UiUtils.colorForCss(0xFF112233));
        assertEquals("rgba(0,0,0,0.00)", UiUtils.colorForCss(0));
    }
}
