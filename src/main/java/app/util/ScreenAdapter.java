/*
 * Maps coordinates from a fixed design size onto the screen. The constructor reads the display
 * size and finds its long side, short side and orientation. scaleWidth and scaleHeight then
 * multiply design units by short side/480 across and long side/800 down in portrait, and by long
 * side/800 across and short side/480 down in landscape.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Scales positions and sizes given for a 480x800 design layout to the screen.
 */
public class ScreenAdapter {
    public Context context = null;
    public DisplayMetrics metrics = new DisplayMetrics();
    public int maxSide;
    public int minSide;
    public Boolean landscape = false;


    /**
     * The context must be an Activity, or the cast throws.
     */
    public ScreenAdapter(Context context) {
        this.context = context;
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        maxSide = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
        minSide = metrics.heightPixels < metrics.widthPixels ? metrics.heightPixels : metrics.widthPixels;

        // An undefined orientation matches neither branch and keeps landscape false.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
        }
        // Screen pixels per design unit across and down, as scaleWidth and scaleHeight use them.
        widthScale = !landscape ? minSide / 480f : maxSide / 800f;
        heightScale = !landscape ? maxSide / 800f : minSide / 480f;
    }

    public float widthScale;
    public float heightScale;

    public void addScaledView(View view, int[] locate, RelativeLayout parent) {

        // locate holds width, height, left and top in design units; on a 1080x1920 portrait
        // screen, {240, 400, 0, 100} gives 540x960 at top 240.
        int scaledWidth = scaleWidth(locate[0]);
        int scaledHeight = scaleHeight(locate[1]);
        int scaledX = scaleWidth(locate[2]);
        int scaledY = scaleHeight(locate[3]);

        RelativeLayout.LayoutParams vpm = new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
        vpm.leftMargin = scaledX;
        vpm.topMargin = scaledY;
        parent.addView(view, vpm);
    }

    public void addScaledViewAltTop(View view, int[] locate, RelativeLayout parent) {

        int scaledWidth = scaleWidth(locate[0]);
        int scaledHeight = scaleHeight(locate[1]);
        int scaledX = scaleWidth(locate[2]);
        // The top margin uses the width factor instead, so the same top of 100 gives 225 on that
        // screen.
        int scaledY = scaleWidth(locate[3]);

        RelativeLayout.LayoutParams vpm = new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
        vpm.leftMargin = scaledX;
        vpm.topMargin = scaledY;
        parent.addView(view, vpm);
    }

    public int scaleHeight(int h) {
        // The int cast truncates, so 1 unit at a factor of 1.5 gives 1.
        return (int) (!landscape ? h * maxSide * 1f / 800f : h * minSide * 1f / 480f);
    }

    public int scaleWidth(int w) {
        return (int) (!landscape ? w * minSide * 1f / 480f : w * maxSide * 1f / 800f);
    }


}
