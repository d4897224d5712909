package compat.view.animation;

import android.view.View;

/**
 * Stand-in for a small view-animation helper (the code imported it from four made-up packages, all
 * now pointed here). It moves the view for real.
 */
public class AnimUtils {

    /** Moves the view vertically by translationY pixels from its laid-out position. */
    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
