package com.lorvotor.pastel.monster.doll.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.pastel.monster.doll.R;
import com.lorvotor.pastel.monster.doll.base.BaseActivity;

import java.util.Random;

/**
 * The gift screen, the source of coins: one draw awards 1 to 3 coins and starts the gift button's
 * 300 s cooldown ("preClickTime").
 */
public class LotteryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Draws stop at 50 coins, the total above which BaseActivity.onResume checks "Coins" further: with
     * a launch time set its day rule does not fire up to 100, but any total over 100 ends the app.
     */
    public static final float MAX_COINS = 50;

    public View drawButton;
    public TextView resultText;
    /**
     * Each screen keeps its own Random.
     */
    public Random random = new Random();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        drawButton = findClickableView(R.id.lottery_draw, true);
        findClickableView(R.id.lottery_close, true);
        resultText = findViewById(R.id.lottery_result);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lottery_draw) {
            draw();
        } else if (v.getId() == R.id.lottery_close) {
            finish();
        }
    }

    /**
     * Credits the award to "Coins" and alike to "ddd" and "bbb", the balances BaseActivity.onResume
     * compares "Coins" and "ddd" with, so its checks keep holding. One draw per visit.
     */
    public void draw() {
        float coins = prefs.getFloat("Coins", 0);
        // The award is capped by the room left below 50, truncated. At 49 coins it is 1, at 48.5
        // it is 1 (from 1.5), and at 50 or more it is 0.
        int award = Math.min(1 + random.nextInt(3), (int) Math.max(0, MAX_COINS - coins));
        // All four values go in one edit, so the three balances never differ by a partial award.
        prefs.edit()
                .putFloat("Coins", coins + award)
                .putFloat("ddd", prefs.getFloat("ddd", 0) + award)
                .putFloat("bbb", prefs.getFloat("bbb", 0) + award)
                .putFloat("preClickTime", (float) System.currentTimeMillis())
                .commit();
        // Disabled until the screen is created again.
        drawButton.setEnabled(false);
        resultText.setText(getString(R.string.lottery_result, award, (int) (coins + award)));
    }
}
