package com.lorvotor.pastel.monster.doll.ui.view.capricorn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu button in the middle of this view; a tap fans the items out on an arc around it and the
 * next tap (or a tap on an item) folds them back.
 *
 * Angles are in degrees as in maths (90 up, 270 down) but mirrored left-right, since the menu
 * sits in a right-hand corner: 0 points left, 180 right. So (270, 360) spreads the items from
 * straight down to straight left.
 */
public class ArcMenu extends FrameLayout {

    public ImageView menuButton;
    public List<View> items = new ArrayList<>();
    public boolean expanded = false;
    public int fromDegrees = 270;
    public int toDegrees = 360;
    /** Side of the button and of each item, in px. */
    public int itemSize;
    /** How far the menu button turns while the menu is open. */
    public int gravityDegree = 0;
    /** Size of the area the menu covers (its button in the middle); the arc stays inside it. */
    public int moveWidth = 0, moveHeight = 0;
    public View.OnClickListener onClick;

    public ArcMenu(Context context) {
        super(context);
        // Default size; setDegrees changes it later.
        itemSize = dp(38);
        // placeholder art: one solid round button
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.parseColor("#E86FA8"));
        menuButton = new ImageView(context);
        menuButton.setImageDrawable(round);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu toggles before the outer listener runs, so onClick already sees the new
                // value of expanded.
                if (expanded) {
                    fold();
                } else {
                    expand();
                }
                if (onClick != null) {
                    onClick.onClick(v);
                }
            }
        });
        addView(menuButton, new LayoutParams(itemSize, itemSize, Gravity.CENTER));
    }

    public int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Adds an item (hidden until the menu opens); a click runs the listener and folds the menu.
     */
    public void addItem(View item, final View.OnClickListener listener) {
        item.setVisibility(View.GONE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is called without a null check, so it must not be null.
                listener.onClick(v);
                fold();
            }
        });
        items.add(item);
        // below the menu button, so the button stays on top while items are folded under it
        addView(item, indexOfChild(menuButton), new LayoutParams(itemSize, itemSize, Gravity.CENTER));
    }

    /**
     * The arc from one angle to the other, and the size of the button and items in dp.
     */
    public void setDegrees(int from, int to, int sizeDp) {
        fromDegrees = from;
        toDegrees = to;
        itemSize = dp(sizeDp);
        // Resizes every child, the button included; items added later get the new size because
        // addItem reads itemSize.
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
        }
        requestLayout();
    }

    public void setGravityDegree(int degree) {
        gravityDegree = degree;
    }

    public void setMove(int w, int h) {
        moveWidth = w;
        moveHeight = h;
    }

    public void setOnClick(View.OnClickListener listener) {
        onClick = listener;
    }

    /**
     * Distance of the items from the button: far enough that neighbours do not overlap, but
     * inside the covered area.
     */
    public float radius() {
        int n = items.size();
        // A single item has no neighbour and sits one and a half item sides from the button.
        float r = itemSize * 1.5f;
        if (n > 1) {
            // The angle between neighbours; both ends of the arc hold an item, so n items leave n
            // - 1 gaps.
            double step = Math.toRadians(Math.abs(toDegrees - fromDegrees)) / (n - 1);
            // Neighbours at radius r and angle step are 2·r·sin(step/2) apart; setting that to 1.2
            // sides leaves a gap of a fifth of a side. Four items over 90 degrees: step 30, sin
            // 15° ≈ 0.259, r ≈ 2.32 sides, about 88 dp at 38 dp.
            r = (float) (itemSize * 1.2 / (2 * Math.sin(step / 2)));
        }
        if (moveWidth > 0 && moveHeight > 0) {
            // Caps r at half the shorter side less half an item, so an item's outer edge stays in
            // the area. A 300 x 200 px area with 76 px items gives at most 62 px.
            r = Math.min(r, Math.min(moveWidth, moveHeight) / 2f - itemSize / 2f);
        }
        return r;
    }

    public void expand() {
        int n = items.size();
        float r = radius();
        for (int i = 0; i < n; i++) {
            // Spreads items evenly from fromDegrees to toDegrees, both ends included; a lone item
            // goes to fromDegrees.
            double deg = n == 1 ? fromDegrees : fromDegrees + (toDegrees - fromDegrees) * i / (double) (n - 1);
            double rad = Math.toRadians(deg);
            View item = items.get(i);
            // cos is negated to mirror left-right: 360 gives cos 1 and moves the item r to the
            // left.
            item.setTranslationX((float) (-Math.cos(rad) * r));
            // sin is negated because screen y grows downward: 270 gives sin -1 and moves the item
            // r down.
            item.setTranslationY((float) (-Math.sin(rad) * r));
            item.setVisibility(View.VISIBLE);
        }
        // Set directly, not animated.
        menuButton.setRotation(gravityDegree);
        expanded = true;
    }

    public void fold() {
        for (View item : items) {
            // Translation goes back to zero so folded items sit under the button.
            item.setTranslationX(0);
            item.setTranslationY(0);
            item.setVisibility(View.GONE);
        }
        menuButton.setRotation(0);
        expanded = false;
    }
}
