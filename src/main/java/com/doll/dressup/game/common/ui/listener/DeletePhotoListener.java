package com.doll.dressup.game.common.ui.listener;

import android.view.View;

import com.lorvotor.pastel.monster.doll.R;
import com.lorvotor.pastel.monster.doll.ui.activity.PhotoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.PersistentProperties;

/**
 * PhotoActivity's delete confirmation (RelativeDialog): the right button deletes the picture and
 * the scene list saved under its path, then rebuilds the screen so the grid lists what is left;
 * the left button cancels.
 */
public class DeletePhotoListener implements View.OnClickListener {

    public PhotoActivity activity;
    public String path;

    public DeletePhotoListener(PhotoActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // Only right_button deletes. The left button and any other id just return.
        if (v.getId() != R.id.right_button) {
            return;
        }
        // The result of delete is not checked. The scene list entry is removed either way.
        new File(path).delete();
        PersistentProperties props = PersistentProperties.getInstance(activity.getApplicationContext());
        props.remove(path);
        // The whole properties file is rewritten so the removal survives a restart. A write
        // failure is only logged.
        try (FileOutputStream out = new FileOutputStream(props.propertyPath)) {
            props.store(out, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // recreate rebuilds the activity so the grid is listed again from what is left.
        activity.recreate();
    }
}
