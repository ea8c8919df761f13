package app.ui.listener;

import android.view.View;

import com.lorvotor.pastel.monster.doll.ui.activity.MengActivity2;

/**
 * The arc menu's own button (ArcMenu opens and folds the items itself): click sound and count.
 */
public class ArcMenuClickListener implements View.OnClickListener {

    public MengActivity2 activity;

    public ArcMenuClickListener(MengActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This only counts and plays the sound. Opening and folding the items is left to ArcMenu.
        activity.menuBtnClicks++;
        activity.suond.play(activity.clickSound, 1, 1, 0, 0, 1);
    }
}
