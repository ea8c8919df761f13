package app.ui.listener;

import com.lorvotor.pastel.monster.doll.ui.activity.ImageTouchListener;
import com.lorvotor.pastel.monster.doll.ui.activity.MengActivity2;
import com.lorvotor.pastel.monster.doll.ui.view.FaceChangView;

/** Dragging on the doll picture moves the layer of MengActivity2's current scene (as ImageTouchListener). */
public class PreviewTouchListener extends ImageTouchListener {

    private final MengActivity2 activity;

    public PreviewTouchListener(MengActivity2 activity) {
        this.activity = activity;
    }

    @Override
    protected FaceChangView canvas() {
        // The static field is read on each call, so a replaced faceView is still the one dragged.
        return MengActivity2.faceView;
    }

    @Override
    protected int scenePos() {
        // The scene is read per call, so switching scenes sends the drag to the new scene's layer.
        return activity.currentSencePos;
    }
}
