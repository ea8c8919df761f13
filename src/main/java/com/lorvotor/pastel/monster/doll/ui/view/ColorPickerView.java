/*
 * Keeps the chosen colour as one HSV triple that drawing and touch share. onDraw paints a square
 * whose x axis runs from white to the pure hue (saturation) and whose y axis darkens to black
 * (value), plus a vertical hue bar and markers at the current values. onTouchEvent turns touch
 * coordinates back into those same components and redraws. The size comes only from the scaled
 * constants.
 */
package com.lorvotor.pastel.monster.doll.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import app.listener.ColorSelectionListener;

/**
 * The free colour picker: a saturation/value square for the current hue with a hue bar at its right.
 * Lifting the finger hands the chosen colour to the listener for the selected scenes.
 */
public class ColorPickerView extends View {
    // sizes in design units, multiplied by the scale
    static final int PANEL = 200;
    static final int GAP = 12;
    static final int BAR = 30;

    private final float panel, gap, bar;
    private final List<Integer> scenes;
    private final ColorSelectionListener listener;
    private final float[] hsv = new float[3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where the current touch started: true in the hue bar, false in the square. */
    private boolean inBar;

    /**
     * @param scenes the scenes to recolour; null: the listener's selected scenes
     */
    public ColorPickerView(Context context, int initialColor, double scale, List<Integer> scenes,
                           ColorSelectionListener listener) {
        super(context);
        // Example: scale 1.5 gives a 300 px square, an 18 px gap and a 45 px bar, so the view
        // measures 363 x 300.
        this.panel = (float) (PANEL * scale);
        this.gap = (float) (GAP * scale);
        this.bar = (float) (BAR * scale);
        this.scenes = scenes;
        this.listener = listener;
        // Only the HSV form is kept; getColor rebuilds an opaque colour from it each time.
        Color.colorToHSV(initialColor, hsv);
        marker.setStyle(Paint.Style.STROKE);
        // At least 2 px wide, so the markers stay visible at small scales.
        marker.setStrokeWidth(Math.max(2f, (float) (2 * scale)));
        marker.setColor(Color.BLACK);
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view always asks for exactly the square plus gap and
        // bar.
        setMeasuredDimension((int) (panel + gap + bar), (int) panel);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int hue = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        Shader sat = new LinearGradient(0, 0, panel, 0, Color.WHITE, hue, Shader.TileMode.CLAMP);
        Shader val = new LinearGradient(0, 0, 0, panel, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        // Multiplying the two gradients gives the top row the white-to-hue sweep, and each column
        // fades to black towards the bottom.
        paint.setShader(new ComposeShader(sat, val, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0, 0, panel, panel, paint);

        // Seven stops at 0, 60 … 300 and 360 % 360 = 0, so the bar starts and ends at red and
        // covers the whole hue circle.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1f, 1f});
        }
        float left = panel + gap;
        paint.setShader(new LinearGradient(0, 0, 0, panel, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0, left + bar, panel, paint);
        paint.setShader(null);

        // The circle sits at (saturation, 1 − value) scaled to the square, the mapping that the
        // touch code inverts.
        canvas.drawCircle(hsv[1] * panel, (1 - hsv[2]) * panel, gap / 2, marker);
        float y = hsv[0] / 360f * panel;
        canvas.drawRect(left, y - 2, left + bar, y + 2, marker);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = Math.max(0, Math.min(panel, event.getY()));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The side is chosen only at ACTION_DOWN, split at the middle of the gap, so a drag
            // that crosses over keeps changing the component it started on.
            inBar = x > panel + gap / 2;
        }
        if (inBar) {
            // Hue is capped below 360; for example, y = panel gives 359.9.
            hsv[0] = Math.min(359.9f, y / panel * 360f);
        } else {
            hsv[1] = Math.max(0, Math.min(panel, x)) / panel;
            // Example: a touch at (panel/4, panel/2) gives saturation 0.25 and value 0.5.
            hsv[2] = 1 - y / panel;
        }
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only the release reports, so a whole drag sends one colour, as a one-element list.
            listener.onColorsChanged(Arrays.asList(getColor()),
                    scenes != null ? scenes : listener.getSelectedScenes());
        }
        return true;
    }
}
