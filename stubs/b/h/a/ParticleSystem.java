// Stand-in for the particle system behind the touch-up sparkle (a library under the package name b.h.a, not
// served here). An emitter over the activity's content view: emit(...) adds ImageViews of the drawable at a point,
// moves them outwards for their time to live and removes them afterwards.
package b.h.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import b.h.a.g.ParticleInitializer;

public class ParticleSystem {

    /** Extra initializers, applied to each new particle after the speed. */
    public final List<ParticleInitializer> initializers = new ArrayList<>();

    private final Activity activity;
    private final int maxParticles;
    private final int drawableResId;
    private final long timeToLive;
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float speedMin, speedMax;
    private int minAngle, maxAngle;
    private int alive;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
    }

    /** Speed range in px per ms and direction range in degrees (0 = right, 90 = down). */
    public void setSpeedRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    /** Emits from the screen point (x, y) at particlesPerSecond for emittingTimeMs, never more than maxParticles at once. */
    public void emit(int x, int y, int particlesPerSecond, int emittingTimeMs) {
        final ViewGroup parent = activity.findViewById(android.R.id.content);
        if (parent == null || particlesPerSecond <= 0) {
            return;
        }
        int[] origin = new int[2];
        parent.getLocationOnScreen(origin);
        final float localX = x - origin[0];
        final float localY = y - origin[1];
        int count = (int) ((long) particlesPerSecond * emittingTimeMs / 1000);
        for (int i = 0; i < count; i++) {
            handler.postDelayed(() -> emit(parent, localX, localY), (long) i * 1000 / particlesPerSecond);
        }
    }

    private void emit(final ViewGroup parent, float x, float y) {
        if (alive >= maxParticles || activity.isFinishing()) {
            return;
        }
        Drawable drawable = activity.getResources().getDrawable(drawableResId, activity.getTheme());
        int fallback = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
        final ImageView view = new ImageView(activity);
        view.setImageDrawable(drawable);
        view.setLayoutParams(new FrameLayout.LayoutParams(w, h));

        final Particle particle = new Particle(view);
        particle.startX = x;
        particle.startY = y;
        float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
        double angle = Math.toRadians(minAngle + random.nextFloat() * (maxAngle - minAngle));
        particle.speedX = (float) (speed * Math.cos(angle));
        particle.speedY = (float) (speed * Math.sin(angle));
        for (ParticleInitializer initializer : initializers) {
            initializer.initParticle(particle, random);
        }
        particle.update(0, timeToLive);
        parent.addView(view);
        alive++;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> particle.update((long) (a.getAnimatedFraction() * timeToLive), timeToLive));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                parent.removeView(view);
                alive--;
            }
        });
        animator.start();
    }
}
