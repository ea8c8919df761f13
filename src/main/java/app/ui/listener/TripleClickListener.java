package app.ui.listener;

import android.view.View;
import android.widget.Toast;

import com.lorvotor.pastel.monster.doll.R;
import com.lorvotor.pastel.monster.doll.ui.activity.MengActivity2;

/**
 * Save dialog of a design loaded from a save (TripleButtonDialog): the right button
 * (action_button) overwrites that save, the left one (extra_button) saves a new picture, the
 * middle one (close_button) cancels.
 */
public class TripleClickListener implements View.OnClickListener {

    public MengActivity2 activity;

    public TripleClickListener(MengActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_button) {
            // Writes over the file the design was loaded from (loadedKey), keeping its name.
            activity.saveImage(activity.loadedKey);
            Toast.makeText(activity, activity.getString(R.string.save_success), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.extra_button) {
            // close_button and any other id do nothing here.
            SaveImageClickListener.saveAsNew(activity);
        }
    }
}
