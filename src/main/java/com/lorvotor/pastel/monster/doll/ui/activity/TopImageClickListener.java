package com.lorvotor.pastel.monster.doll.ui.activity;

import android.view.View;

import com.lorvotor.pastel.monster.doll.R;
import com.lorvotor.pastel.monster.doll.base.BaseActivity;

/**
 * The info button's dialog: its action button saves the face into the myFace folder (where
 * MengActivity2's people tab lists faces) and moves on to MengActivity2.
 */
public class TopImageClickListener implements View.OnClickListener {

    public MengActivity1 activity;

    public TopImageClickListener(MengActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog's other views do nothing here.
        if (v.getId() == R.id.action_button) {
            // The name comes from the current time in ms, so each save makes a new file and leaves
            // older faces in place.
            activity.saveImage(activity.faceDirPath + "/" + System.currentTimeMillis() + ".png");
            BaseActivity.launch(activity, MengActivity2.class);
            // Finished so that Back from MengActivity2 does not return to the face maker.
            activity.finish();
        }
    }
}
