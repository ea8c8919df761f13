package com.lorvotor.pastel.monster.doll.ui.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.lorvotor.pastel.monster.doll.ui.view.FaceChangView;

/**
 * Dragging on the face picture moves the layer of the current scene (MengActivity1.currentScenePos).
 * The picture is stretched over the view (FIT_XY), so view pixels scale to picture pixels by the
 * ratio of their sizes.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private final MengActivity1 activity;
    private float lastX, lastY;

    public ImageTouchListener(MengActivity1 activity) {
        this.activity = activity;
    }

    /** For a screen that passes its own picture and scene. */
    protected ImageTouchListener() {
        // With no activity, a subclass must override canvas() and scenePos(), or the first move
        // fails on the null activity.
        this.activity = null;
    }

    protected FaceChangView canvas() {
        return activity.faceChangView;
    }

    protected int scenePos() {
        return activity.currentScenePos;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Claiming ACTION_DOWN is what makes the view deliver the ACTION_MOVE events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                FaceChangView canvas = canvas();
                // The division is in float, so a zero view size would give an infinite offset
                // instead of an exception.
                if (canvas != null && view.getWidth() > 0 && view.getHeight() > 0) {
                    // A picture 1000 px wide in a 500 px view turns a 10 px drag into a 20 px
                    // move.
                    float dx = (event.getX() - lastX) * canvas.getBitmap().getWidth() / view.getWidth();
                    float dy = (event.getY() - lastY) * canvas.getBitmap().getHeight() / view.getHeight();
                    canvas.move(scenePos(), dx, dy);
                }
                // Updated even when nothing moved, so the next move does not jump by the skipped
                // distance.
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return true;
        }
    }
}
