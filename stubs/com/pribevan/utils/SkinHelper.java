/*
 * Stand-in for the app's skin engine, which is not part of this project: it keeps the default
 * skin, so apply leaves a view as its layout drew it (and takes null).
 */
package com.pribevan.utils;

import android.content.Context;
import android.view.View;

public class SkinHelper {
    private static final SkinHelper DEFAULT_SKIN = new SkinHelper();

    public static SkinHelper get(Context context) {
        return DEFAULT_SKIN;
    }

    public void apply(View view) {
    }
}
