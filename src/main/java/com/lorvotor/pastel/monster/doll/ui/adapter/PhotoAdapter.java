/*
 * Feeds a grid of saved picture paths. Each cell decodes its file at size 200 through UrlUtil and
 * shows the selection mark only at the selected position. The adapter keeps the selected cell's
 * mark view, so setSelect can hide it directly instead of redrawing the grid.
 */
package com.lorvotor.pastel.monster.doll.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvotor.pastel.monster.doll.R;

import common.util.UrlUtil;

/**
 * PhotoActivity's grid of saved pictures; the selected cell shows its item_selected mark.
 */
public class PhotoAdapter extends BaseAdapter {

    public Context context;
    public String[] paths;
    /** PhotoActivity starts with the first picture selected. */
    public int selected = 0;
    /**
     * Null until the selected cell is first drawn or setSelect is given a view.
     */
    public View selectedTip;

    public PhotoAdapter(Context context, String[] paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given and inflates item_photo only otherwise, but the
        // picture is decoded again on every call.
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        }
        ((ImageView) cell.findViewById(R.id.photo_image)).setImageBitmap(UrlUtil.decodeFile(paths[position], 200));
        View tip = cell.findViewById(R.id.item_selected);
        if (position == selected) {
            tip.setVisibility(View.VISIBLE);
            selectedTip = tip;
        } else {
            tip.setVisibility(View.GONE);
        }
        return cell;
    }

    /**
     * Moves the mark from the previously selected cell to this one.
     */
    public void setSelect(int position, View selectedTipView) {
        if (selectedTip != null) {
            selectedTip.setVisibility(View.GONE);
        }
        selected = position;
        selectedTip = selectedTipView;
        // A null view still moves the selection; the mark then appears when getView next draws
        // that position.
        if (selectedTipView != null) {
            selectedTipView.setVisibility(View.VISIBLE);
        }
    }
}
