/*
 * Plays clickSoundId once, at full left and right volume, priority 0 and normal rate, on every
 * dismissal of the info dialog, whether by its button or otherwise.
 */
package com.lorvotor.pastel.monster.doll.ui.activity;

import android.content.DialogInterface;

/**
 * Plays the click sound when the info dialog closes.
 */
public class TopImageDismissListener implements DialogInterface.OnDismissListener {

    public MengActivity1 activity;

    public TopImageDismissListener(MengActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.soundPool.play(activity.clickSoundId, 1, 1, 0, 0, 1);
    }
}
