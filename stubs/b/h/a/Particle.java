// Part of the particle-system stand-in (the touch-up sparkle library under the package name b.h.a, not served here):
// one particle's start state, which the initializers set.
package b.h.a;

import android.widget.ImageView;

public class Particle {
    final ImageView view;
    /** Start point in the parent's coordinates, px. */
    float startX, startY;
    /** Speed in px per ms. */
    public float speedX, speedY;
    /** Acceleration in px per ms². */
    public float accelerationX, accelerationY;
    /** Rotation in degrees, and its speed in degrees per second. */
    public float rotation, rotationSpeed;

    Particle(ImageView view) {
        this.view = view;
    }

    /** Places the particle as it stands {@code t} ms after its start; it fades out over its life. */
    void update(long t, long timeToLive) {
        float x = startX + speedX * t + accelerationX * t * t / 2f;
        float y = startY + speedY * t + accelerationY * t * t / 2f;
        view.setTranslationX(x - view.getLayoutParams().width / 2f);
        view.setTranslationY(y - view.getLayoutParams().height / 2f);
        view.setRotation(rotation + rotationSpeed * t / 1000f);
        view.setAlpha(1f - (float) t / timeToLive);
    }
}
