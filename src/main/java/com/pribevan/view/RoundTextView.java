/*
 * A TextView that can draw a filled background with rounded corners, and can fit a string into a
 * given pixel width by shrinking its text from the size it was inflated with.
 */
package com.pribevan.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class RoundTextView extends TextView {
    /**
     * Text size in pixels read at construction; each setTextWithScale starts from it, so repeated
     * calls never compound the shrinking.
     */
    private final float layoutTextSize;

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutTextSize = getTextSize();
    }

    public void setRoundBg(int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        // A 4 dp corner radius converted to pixels with the screen density.
        bg.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(bg);
    }

    /**
     * Shows text, shrinking the layout's text size, never growing it, when the text would be wider
     * than width.
     */
    public void setTextWithScale(String text, int width) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutTextSize);
        float textWidth = getPaint().measureText(text);
        if (textWidth > width)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutTextSize * width / textWidth);
        setText(text);
    }
}
