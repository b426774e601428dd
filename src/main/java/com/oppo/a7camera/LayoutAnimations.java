package com.oppo.a7camera;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shows and hides the panels with a slide: the tool bars up from the bottom, the share panel in from the side.
 */
public class LayoutAnimations {

    public static void toolBarShow(View view) {
        slide(view, View.VISIBLE, 0, 0, 1, 0);
    }

    public static void toolBarHide(View view) {
        slide(view, View.INVISIBLE, 0, 0, 0, 1);
    }

    public static void SlideBarShow(View view) {
        slide(view, View.VISIBLE, 1, 0, 0, 0);
    }

    public static void SlideBarHide(View view) {
        slide(view, View.INVISIBLE, 0, 1, 0, 0);
    }

    private static void slide(View view, int visibility, float fromX, float toX, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        view.startAnimation(animation);
        view.setVisibility(visibility);
    }
}
