/*
 * Scales a colour's alpha by factor, rounding, and keeps its red, green and blue.
 */
package com.pribevan.utils;

import android.graphics.Color;

public class ColorUtils {
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
