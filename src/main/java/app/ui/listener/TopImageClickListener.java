package app.ui.listener;

import android.view.View;

import com.lorvotor.pastel.monster.doll.R;
import com.lorvotor.pastel.monster.doll.ui.activity.MengActivity2;

/**
 * Delete-all confirmation of MengActivity2: the action button clears the doll, its history and
 * the selections in the item pages.
 */
public class TopImageClickListener implements View.OnClickListener {

    public MengActivity2 activity;

    public TopImageClickListener(MengActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_button) {
            // Undo and redo history are cleared too, so no step can bring back the cleared doll.
            activity.snapshotsAfter.clear();
            activity.snapshotsBefore.clear();
            MengActivity2.faceView.clear();
            MengActivity2.sceneList.clear();
            // The pages get the now empty scene list, so no item stays shown as selected.
            activity.pagerAdapter.setSelecteds(MengActivity2.sceneList);
        }
    }
}
