package com.lorvotor.pastel.monster.doll.ui.activity;

import android.content.DialogInterface;

/**
 * Plays the click sound when the unlocked item's preview closes.
 */
public class PreviewDismissListener implements DialogInterface.OnDismissListener {

    public MengActivity1 activity;

    public PreviewDismissListener(MengActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on any dismiss of the preview, including the one shown after a rewarded unlock.
        activity.soundPool.play(activity.clickSoundId, 1, 1, 0, 0, 1);
    }
}
