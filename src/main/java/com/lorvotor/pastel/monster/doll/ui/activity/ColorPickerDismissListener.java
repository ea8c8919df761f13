package com.lorvotor.pastel.monster.doll.ui.activity;

import android.content.DialogInterface;

/**
 * Plays the click sound when the colour picker closes (the picker reports colours itself).
 */
public class ColorPickerDismissListener implements DialogInterface.OnDismissListener {

    public MengActivity1 activity;

    public ColorPickerDismissListener(MengActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // onDismiss fires however the picker closes, so the sound plays whether or not a colour
        // was picked.
        activity.soundPool.play(activity.clickSoundId, 1, 1, 0, 0, 1);
    }
}
