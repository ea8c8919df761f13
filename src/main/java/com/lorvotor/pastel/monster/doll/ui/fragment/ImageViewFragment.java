package com.lorvotor.pastel.monster.doll.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvotor.pastel.monster.doll.gson.DataNode;
import com.lorvotor.pastel.monster.doll.ui.adapter.RecycleAdapter;

import java.util.ArrayList;

/**
 * One page of the item pager: a grid of the tab's items. The adapter exists from construction,
 * because ViewPageAdapter reads and fills it before the page is attached.
 */
public class ImageViewFragment extends Fragment {
    static final int COLUMNS = 4;

    public ArrayList<DataNode> dataList;
    public RecycleAdapter adapter;
    private int loadCount = 0;

    public ImageViewFragment() {
    }

    /**
     * @param mode     1 image items, 2 colour items
     * @param position the page position of the tab
     */
    public ImageViewFragment(Context context, RecycleAdapter.OnItemClickListener onItemClick,
                             ArrayList<DataNode> dataList, int mode, int position) {
        this.dataList = dataList;
        // The adapter shares the same list object as dataList until setDataList replaces both.
        this.adapter = new RecycleAdapter(dataList, mode, position, onItemClick);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), COLUMNS));
        recyclerView.setAdapter(adapter);
        // Counts every view creation, so a page whose view was destroyed and created again counts
        // again.
        loadCount++;
        return recyclerView;
    }

    public void setDataList(ArrayList<DataNode> dataList) {
        this.dataList = dataList;
        adapter.setLoadImageList(dataList);
        // The whole list changed, so the grid is rebuilt; the selection keeps its index even if it
        // now points at another item.
        adapter.notifyDataSetChanged();
    }

    /** How many times the list was put into the page's view (0 while the page was never shown). */
    public int getLoadCount() {
        return loadCount;
    }

    public RecycleAdapter getAdapter() {
        return adapter;
    }

    /** Redraws the cells (lock marks, selection) after the nodes changed. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** The scene position this page acts on: the tips of its first item (0 on the background page), -1 when empty. */
    public int getSencePos() {
        // Only the first item is read; the other items of the page are taken to share its tips.
        return adapter.getCount() > 0 ? adapter.getItem(0).getTips() : -1;
    }

    /** Index of the item whose icon is filename, -1 if none. */
    public int indexOfFilename(String filename) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items without an icon never match, and a null filename matches nothing.
            if (adapter.getItem(i).getIcon() != null && adapter.getItem(i).getIcon().equals(filename)) {
                return i;
            }
        }
        return -1;
    }
}
