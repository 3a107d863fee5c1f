/*
 * Scales pixel sizes written for a reference 800x480 screen at density 1.5 to the current display,
 * using the width, height and density from the display metrics. The ratios come from getScaleX and
 * getScaleY, which divide the screen's pixel width or height by a reference size. The other
 * helpers combine these ratios with the density ratio STD_SCREEN_DENSITY / density. The View
 * helpers read a view's background drawable or layout params and pass the values through these
 * same conversions. Every call reads the display metrics again.
 */
package com.mz.gui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * 
 * @info 界面尺寸计算工具
 */
public class ViewMeasureUtils {
    /**
     * Reference density; dividing it by the device density turns reference-screen pixel values
     * into device values, e.g. 1.5 / 3.0 = 0.5.
     */
    private static final float STD_SCREEN_DENSITY = 1.5f;
    // for 800 * 480
    private static final int STD_SCREEN_WIDTH = 800;
    private static final int STD_SCREEN_HEIGHT = 480;

    /**
     * Scales the four margins in place, horizontal ones by the width ratio and vertical ones by
     * the height ratio; on a 1280x720 screen a left margin of 20 becomes 32 and a top margin of 10
     * becomes 15. Calling it twice on the same params scales them twice.
     */
    public static void adjustMergin(Context ctx, ViewGroup.MarginLayoutParams mp) {
        float scaleX = getScaleX(ctx);
        float scaleY = getScaleY(ctx);
        mp.leftMargin = (int) (mp.leftMargin * scaleX);
        mp.rightMargin = (int) (mp.rightMargin * scaleX);
        mp.topMargin = (int) (mp.topMargin * scaleY);
        mp.bottomMargin = (int) (mp.bottomMargin * scaleY);
    }

    public static int dpToPx(Context context, int dp) {
        float density = (float) context.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero, so 3 dp at density 1.5 gives 4, not 4.5.
        return (int) (dp * density);
    }
    
    /**
     * @Description:将Dp像素按照给定的标准屏幕高度转换为实际像素
     * @param context
     * @param dp
     * @param stdScreenHeightDp 标准屏幕高度，单位Dp
     * @return
     */
    public static int dpToScaledPxHeight(Context context, int dp, int stdScreenHeightDp) {
        float density = (float) context.getResources().getDisplayMetrics().density;
        // Dividing by density gives the value as if density were 1, and the ratio of screen height
        // to the given reference height then scales it: dp 90 at density 3 on a 1920-pixel-high
        // screen with reference 640 gives 30 * 3 = 90.
        return (int) (dp / density * getScaleY(context, stdScreenHeightDp));
    }
    
    /**
     * @Description:将Dp像素按照给定的标准屏幕宽度转换为实际像素
     * @param context
     * @param dp
     * @param stdScreenWidthDp 标准屏幕宽度，单位Dp
     * @return
     */
    public static int dpToScaledPxWidth(Context context, int dp, int stdScreenWidthDp) {
        float density = (float) context.getResources().getDisplayMetrics().density;
        return (int) (dp / density * getScaleX(context, stdScreenWidthDp));
    }

    public static int getRawPx(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Maps a pixel value written at the reference density to the device density: 30 px at
        // density 3.0 gives 30 * 1.5 / 3 = 15.
        return (int) (px * STD_SCREEN_DENSITY / density);
    }

    public static float getScaleX(Context context) {
        // The float cast keeps the fraction: a 1280-pixel-wide screen gives 1.6, where integer
        // division would give 1.
        return getScreenWidth(context) / (float) STD_SCREEN_WIDTH;
    }
    
    /**
     * @Description:获取动态屏幕宽度和给定的屏幕标准宽度的比例
     * @param context
     * @param stdWidth
     * @return
     */
    public static float getScaleX(Context context, int stdWidth) {
        // A stdWidth of 0 gives infinity or NaN from float division, not an exception.
        return ((float) getScreenWidth(context)) / stdWidth;
    }

    public static float getScaleXWithDp(Context context) {
        float density = (float) context.getResources().getDisplayMetrics().density;
        float scaleX = getScaleX(context);
        // Combines the width ratio with the density ratio: a 1600-wide screen at density 2 gives 2
        // * 1.5 / 2 = 1.5.
        return (scaleX * STD_SCREEN_DENSITY / density);
    }

    public static float getScaleY(Context context) {
        return getScreenHeight(context) / (float) STD_SCREEN_HEIGHT;
    }
    
    /**
     * @Description:获取动态屏幕高度和给定的屏幕标准高度的比例
     * @param context
     * @param stdHeight
     * @return
     */
    public static float getScaleY(Context context, int stdHeight) {
        return ((float) getScreenHeight(context)) / stdHeight;
    }

    public static float getScaleYWithDp(Context context) {
        float density = (float) context.getResources().getDisplayMetrics().density;
        float scaleY = getScaleY(context);
        return (scaleY * STD_SCREEN_DENSITY / density);
    }

    public static int pxWithDpToPxWithScale_X(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Applies the density correction first, then the width scaling: px 48 at density 2 on a
        // 1600-wide screen gives 48 * 0.75 = 36, then 1600 * 36 / 800 = 72.
        return (int) (getScreenWidth(context) * (px * (STD_SCREEN_DENSITY / density)) / STD_SCREEN_WIDTH);
    }

    public static int pxWithDpToPxWithScale_Y(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // The density-corrected value is cast to int before the integer multiply by screen height
        // and the integer divide by 480, so fractions are dropped at both steps: px 10 at density
        // 3 gives 5, then 5 * 1080 / 480 = 11.
        return (int) (px * (STD_SCREEN_DENSITY / density)) * getScreenHeight(context) / STD_SCREEN_HEIGHT;
    }

    public static int scalePx_X(Context context, int px) {
        return (int) (px * getScaleX(context));
    }

    public static int scalePx_Y(Context context, int px) {
        return (int) (px * getScaleY(context));
    }

    /**
     * Returns -1 when there is no background. Drawables without intrinsic size report -1, which is
     * passed through unscaled.
     */
    public static int calcMinWidth(View view) {
        Context context = view.getContext();
        int result = -1;
        Drawable d = view.getBackground();
        if (d != null) {
            // in dp
            int w = d.getIntrinsicWidth();
            // A negative intrinsic width, meaning no intrinsic size, is returned as is. Any other
            // width is treated as a reference-screen pixel value and scaled by density and screen
            // width.
            result = w < 0 ? w : ViewMeasureUtils.pxWithDpToPxWithScale_X(context, w);
        }
        return result;
    }

    public static int calcMinHeight(View view) {
        Context context = view.getContext();
        int result = -1;
        Drawable d = view.getBackground();
        if (d != null) {
            // in dp
            int h = d.getIntrinsicHeight();
            result = h < 0 ? h : ViewMeasureUtils.pxWithDpToPxWithScale_Y(context, h);
        }
        return result;
    }

    /**
     * @see View#getMeasuredWidth()
     */
    public static int getMeasuredWidth(View view) {
        Context context = view.getContext();
        int width = view.getMeasuredWidth();
        int standardWidth = view.getLayoutParams().width;
        // Only a fixed layout width of 0 or more is rescaled by the width ratio. MATCH_PARENT and
        // WRAP_CONTENT are negative constants, so those views keep their measured width.
        if (standardWidth >= 0) {
            width = (int) (standardWidth * ViewMeasureUtils.getScaleX(context));
        }
        return width;
    }

    /**
     * @see View#getMeasuredHeight()
     */
    public static int getMeasuredHeight(View view) {
        Context context = view.getContext();
        int height = view.getMeasuredHeight();
        int standardHeight = view.getLayoutParams().height;
        // Follows the same rule as getMeasuredWidth, using the layout height and the height ratio.
        if (standardHeight >= 0) {
            height = (int) (standardHeight * ViewMeasureUtils.getScaleY(context));
        }
        return height;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }
}
