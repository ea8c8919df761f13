/*
 * Hooks a long-press handler into the grid adapter built by the superclass constructor. The
 * handler maps the pressed cell back to its adapter position and reads that node. For nodes the
 * user added, it shows an OK/Cancel dialog whose OK button hands this fragment and the node to
 * BgDeleteClickListener.
 */
package com.lorvotor.pastel.monster.doll.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvotor.pastel.monster.doll.R;
import com.lorvotor.pastel.monster.doll.gson.DataNode;
import com.lorvotor.pastel.monster.doll.ui.adapter.RecycleAdapter;

import java.util.ArrayList;

import app.background.dialog.BgDeleteClickListener;

/**
 * The background page (tab tips 0). A long press on a background the user added (nextUrl "addBg")
 * asks for confirmation and deletes it through BgDeleteClickListener.
 */
public class ImageViewBgFragment extends ImageViewFragment {

    public ImageViewBgFragment() {
    }

    public ImageViewBgFragment(Context context, RecycleAdapter.OnItemClickListener onItemClick,
                               ArrayList<DataNode> dataList, int mode, int position) {
        super(context, onItemClick, dataList, mode, position);
        // The adapter attaches this listener only when it creates a cell and the listener is
        // non-null, so it has to be set here, before the page's grid is built.
        adapter.onItemLongClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View cell) {
                return confirmDelete(cell);
            }
        };
    }

    private boolean confirmDelete(View cell) {
        // Returning false when the cell has no current adapter position leaves the press
        // unconsumed.
        int position = ((RecyclerView) cell.getParent()).getChildAdapterPosition(cell);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        DataNode node = adapter.getItem(position);
        if (!"addBg".equals(node.getNextUrl())) {
            return false;
        }
        new AlertDialog.Builder(cell.getContext())
                .setMessage(R.string.delete_background)
                .setPositiveButton(android.R.string.ok, new BgDeleteClickListener(this, node))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
