package com.lorvotor.pastel.monster.doll.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvotor.pastel.monster.doll.app.BaseApplication;
import com.lorvotor.pastel.monster.doll.gson.DataNode;

import java.util.ArrayList;
import java.util.List;

import app.util.ImageUtil;

/**
 * The grid of one item page: each cell shows its node's {@code log} image, a lock mark while the
 * node is locked, and a highlight while it is the selected one. The previous selection is kept so
 * that the screens can tell a second tap on the same item (select == preSelect).
 */
public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position, long id);
    }

    /** The style flag (second style on) that ViewPageAdapter copies; follows the setting when lists load. */
    public static boolean isToggle;

    static final int SELECTED_COLOR = 0xFFFFD54F;
    static final int LOCK_COLOR = 0xFF455A64;

    private ArrayList<DataNode> list;
    private final int type;
    private final int tabPos;
    private final OnItemClickListener onItemClick;
    /** Long press on a cell (only the background page sets one). */
    public View.OnLongClickListener onItemLongClick;
    private int select = -1;
    private int preSelect = -1;

    public RecycleAdapter(ArrayList<DataNode> list, int type, int tabPos, OnItemClickListener onItemClick) {
        this.list = list;
        this.type = type;
        this.tabPos = tabPos;
        this.onItemClick = onItemClick;
        // isToggle is static, so each new adapter overwrites it for every page with the current
        // setting.
        isToggle = BaseApplication.instance.isToggleStyle();
    }

    /** Shows another list (e.g. the second style's) in this page. */
    public void setLoadImageList(ArrayList<DataNode> list) {
        this.list = list;
        isToggle = BaseApplication.instance.isToggleStyle();
    }

    /** Moves the current selection to preSelect, then selects position (-1: none). */
    public void setSelect(int position) {
        // preSelect is overwritten on every call, including the name and colour overloads and
        // setSelect(-1), so only the last selection before this one is kept.
        preSelect = select;
        select = position;
    }

    /** Selects the item whose icon or log is filename (none if no item matches). */
    public void setSelect(String filename) {
        int index = -1;
        for (int i = 0; i < getCount(); i++) {
            DataNode node = list.get(i);
            // A null filename never matches, so the selection becomes -1.
            if (filename != null && (filename.equals(node.getIcon()) || filename.equals(node.getLog()))) {
                index = i;
                break;
            }
        }
        setSelect(index);
    }

    /** Selects the colour item with the colours colorTo that acts on sencePos (none if no item matches). */
    public void setSelect(List<Integer> colorTo, List<List<Integer>> colorTos, int sencePos) {
        int index = -1;
        for (int i = 0; i < getCount(); i++) {
            DataNode node = list.get(i);
            // List.equals: the same colours in the same order; the item must also act on sencePos.
            if (colorTo != null && colorTo.equals(node.getColorNode())
                    && node.getSenceNode() != null && node.getSenceNode().contains(sencePos)) {
                index = i;
                break;
            }
        }
        setSelect(index);
    }

    public int getSelect() {
        return select;
    }

    public int getPreSelect() {
        return preSelect;
    }

    public DataNode getItem(int position) {
        return list.get(position);
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /** 1 image page, 2 colour page. */
    public int getType() {
        return type;
    }

    /** The page position of this list. */
    public int getTabPos() {
        return tabPos;
    }

    /** Icon of the selected item, null when nothing is selected. */
    public String getIcon() {
        // Checked against the current size because setLoadImageList can swap in a shorter list
        // while select keeps its old index.
        return select >= 0 && select < getCount() ? getIcon(select) : null;
    }

    public String getIcon(int position) {
        return list.get(position).getIcon();
    }

    /** Whether the selected item is taken off again by a second tap (its tab allows deleting). */
    public boolean isEnabledDelete() {
        return select >= 0 && select < getCount() && list.get(select).getDeleteAdd();
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(new SquareLayout(parent.getContext()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time because holders are reused for other positions; it is
                // NO_POSITION while the holder is being removed or its data changed without a new
                // layout.
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick.onItemClick(RecycleAdapter.this, v, position, getItemId(position));
                }
            }
        });
        // Only holders created after onItemLongClick is set get the long press; holders made
        // earlier keep none.
        if (onItemLongClick != null) {
            holder.itemView.setOnLongClickListener(onItemLongClick);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DataNode node = list.get(position);
        ImageUtil.loadImage(node.getLog(), holder.image);
        holder.lock.setVisibility(node.isLock() ? View.VISIBLE : View.GONE);
        // The highlight is applied only on bind; setSelect does not notify, so callers must
        // refresh the adapter to move it.
        holder.itemView.setBackgroundColor(position == select ? SELECTED_COLOR : Color.TRANSPARENT);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ImageView lock;

        Holder(SquareLayout cell) {
            super(cell);
            image = cell.image;
            lock = cell.lock;
        }
    }

    /** A square cell: the item image with the lock mark in its top right corner. */
    static class SquareLayout extends FrameLayout {
        final ImageView image;
        final ImageView lock;

        SquareLayout(Context context) {
            super(context);
            // The padding is 4 dp and the lock mark 20 dp; at density 2 that gives 8 px and 40 px.
            int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            GradientDrawable mark = new GradientDrawable();
            mark.setShape(GradientDrawable.OVAL);
            mark.setColor(LOCK_COLOR);
            lock = new ImageView(context);
            lock.setImageDrawable(mark);
            int size = pad * 5;
            addView(lock, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height makes each cell square, with its side set by
            // the grid column width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
