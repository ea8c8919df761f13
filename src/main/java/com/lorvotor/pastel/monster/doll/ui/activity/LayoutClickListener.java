package com.lorvotor.pastel.monster.doll.ui.activity;

import android.view.View;

/**
 * The lock notice's only button closes it (LayoutDialog dismisses itself first); the lock sound
 * tells the item is still locked.
 */
public class LayoutClickListener implements View.OnClickListener {

    public MengActivity1 activity;

    public LayoutClickListener(MengActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the sound is played here; LayoutDialog closes itself.
        activity.soundPool.play(activity.lockSoundId, 1, 1, 0, 0, 1);
    }
}
