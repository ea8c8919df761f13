/*
 * Bound to the MengActivity2 passed in: whenever the delete-all dialog is dismissed, whether or
 * not anything was cleared, it plays clickSound and leaves the doll untouched.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.lorvotor.pastel.monster.doll.ui.activity.MengActivity2;

/**
 * Plays the click sound when the delete-all dialog closes.
 */
public class TopImageDismissListener implements DialogInterface.OnDismissListener {

    public MengActivity2 activity;

    public TopImageDismissListener(MengActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.suond.play(activity.clickSound, 1, 1, 0, 0, 1);
    }
}
