package app.ui.listener;

import android.view.View;
import android.widget.Toast;

import com.lorvotor.pastel.monster.doll.R;
import com.lorvotor.pastel.monster.doll.ui.activity.MengActivity2;

import app.util.ImageUtil;

/**
 * Save dialog of a new design: the action button saves it as a new picture in myFace2, the
 * gallery's folder.
 */
public class SaveImageClickListener implements View.OnClickListener {

    public MengActivity2 activity;

    public SaveImageClickListener(MengActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Other buttons do nothing here. SaveImageDismissListener plays the sound on close.
        if (v.getId() == R.id.action_button) {
            saveAsNew(activity);
        }
    }

    /**
     * Writes the picture and its scene list under <cache>/myFace2/<time>.png.
     */
    public static void saveAsNew(MengActivity2 a) {
        // The file name is the millisecond time, for example <cache>/myFace2/1700000000000.png.
        a.saveImage(ImageUtil.getCacheDirPath(a) + "/myFace2/" + System.currentTimeMillis() + ".png");
        Toast.makeText(a, a.getString(R.string.save_success), Toast.LENGTH_SHORT).show();
    }
}
