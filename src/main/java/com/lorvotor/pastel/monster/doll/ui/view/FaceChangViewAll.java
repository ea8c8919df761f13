package com.lorvotor.pastel.monster.doll.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.List;

import common.util.UrlUtil;

/**
 * Composes the whole doll (MengActivity2): as FaceChangView, on a taller 600 x 800 picture, with a
 * background image scaled under every layer and its own scene lists (config2.json).
 */
public class FaceChangViewAll extends FaceChangView {

    /**
     * Static, so every doll view and the static setInitSencePos share one set of lists; lists()
     * hands it to the base class, which keeps these apart from the face screen's lists.
     */
    private static final SenceLists DOLL_LISTS = new SenceLists();

    private Bitmap background;

    /**
     * The picture has a fixed size in picture pixels and the ImageView scales it, so the screen scale
     * (short side / 480) is not needed to compose it.
     */
    public FaceChangViewAll(Context context, float widthScale) {
        // widthScale is not read: the picture is always 600 x 800.
        super(context, getWantW(), getWantH());
    }

    public static int getWantW() {
        return 600;
    }

    public static int getWantH() {
        return 800;
    }

    public static void setInitSencePos(List<Integer> yanBai, List<Integer> yanZhu, List<Integer> andColoursImage,
                                       List<Integer> fairbChange, List<Integer> fairbChangeHsb, List<Integer> tabOnLast) {
        setLists(DOLL_LISTS, yanBai, yanZhu, andColoursImage, fairbChange, fairbChangeHsb);
        DOLL_LISTS.tabOnLast = orEmpty(tabOnLast);
    }

    @Override
    protected SenceLists lists() {
        return DOLL_LISTS;
    }

    /** The image (asset path or file) drawn under every layer, scaled to the picture. */
    public void setBackground(String path) {
        background = UrlUtil.decodeBitmap(context, path);
        // Redraws at once so the new background shows. A null path or an unreadable image leaves
        // background null, which removes it.
        Draw();
    }

    public void setColors(List<Integer> colorTo, List<List<Integer>> colorTos, String file, List<Integer> positions,
                          int sencePos, int tabPos, long time) {
        setColors2(colorTo, colorTos, file, positions, sencePos, tabPos, time);
    }

    /** Removes the background too. */
    @Override
    public void clear() {
        // Dropped before super.clear(), so anything the base class draws while clearing already
        // goes without it.
        background = null;
        super.clear();
    }

    @Override
    protected void drawUnder(Canvas canvas) {
        if (background != null) {
            // A null source rectangle takes the whole bitmap, stretched to width x height whatever
            // its own aspect ratio.
            canvas.drawBitmap(background, null, new RectF(0, 0, width, height), paint);
        }
    }
}
