/*
 * Confirms deletion of one background: on any button click it deletes the node's icon file,
 * removes the node from the fragment's list and has the adapter redraw.
 */
package app.background.dialog;

import android.content.DialogInterface;
import android.util.Log;

import com.lorvotor.pastel.monster.doll.gson.DataNode;
import com.lorvotor.pastel.monster.doll.ui.fragment.ImageViewBgFragment;

import java.io.File;

public class BgDeleteClickListener implements DialogInterface.OnClickListener {

    public final ImageViewBgFragment fragment;
    public final DataNode node;

    public BgDeleteClickListener(ImageViewBgFragment fragment, DataNode node) {
        this.fragment = fragment;
        this.node = node;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Delete the background image file, then drop the entry from the list
        String icon = node.getIcon();
        // The delete result is only logged; the node leaves the list whether or not the file was
        // removed.
        Log.e("delBgData", "del: " + new File(icon).delete());
        fragment.dataList.remove(node);
        fragment.adapter.notifyDataSetChanged();
    }
}
