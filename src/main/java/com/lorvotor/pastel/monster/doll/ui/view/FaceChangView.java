package com.lorvotor.pastel.monster.doll.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.lorvotor.pastel.monster.doll.model.BgRegion;
import com.lorvotor.pastel.monster.doll.model.SceneRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util.BgConfigLoader;
import common.util.UrlUtil;

/**
 * Composes the face picture (MengActivity1): a 600 x 600 bitmap, the size of BgConfigLoader's default
 * region. Each layer is an image (asset path or absolute file) at a scene position (drawing order),
 * from a tab, added at a time; it is drawn at the region that config1.txt gives for its name, shifted
 * by its drag offset, and may be recoloured. Not a View: the bitmap is shown in the ImageView given to
 * setShowView. FaceChangViewAll (the whole doll) extends it.
 */
public class FaceChangView {

    /** The special scene lists of one config (setInitSencePos). */
    protected static class SenceLists {
        List<Integer> yanBai = new ArrayList<>();           // eye white: left as drawn by colour items
        List<Integer> yanZhu = new ArrayList<>();           // pupil: recoloured
        List<Integer> andColoursImage = new ArrayList<>();  // colour comes with the item image: not recoloured
        List<Integer> fairbChange = new ArrayList<>();      // hair recoloured by exact colour swap
        List<Integer> fairbChangeHsb = new ArrayList<>();   // hair recoloured by hue/saturation, keeping brightness
        List<Integer> tabMoreThanOne = new ArrayList<>();   // tabs whose items stack
        List<Integer> tabOnLast = new ArrayList<>();        // tabs whose layers are drawn after all others
    }

    /**
     * Static, so setInitSencePos changes the lists for every FaceChangView that uses lists().
     */
    private static final SenceLists FACE_LISTS = new SenceLists();

    /** One drawn image. */
    protected static class Layer {
        int sencePos;
        int tabPos;
        long time;
        String file;
        List<Integer> colorFrom;
        BgRegion region;
        Bitmap original;
        Bitmap shown;
        float moveX, moveY;
    }

    /** Colour channels may differ by this much and still count as the same colour. */
    private static final int TOLERANCE = 8;

    protected final Context context;
    protected final int width, height;
    protected final Bitmap bitmap;
    protected final ArrayList<Layer> layers = new ArrayList<>();
    protected ImageView showView;
    protected final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public FaceChangView(Context context) {
        this(context, getWantW(), getWantH());
    }

    protected FaceChangView(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public static int getWantW() {
        return 600;
    }

    public static int getWantH() {
        return 600;
    }

    public static void setInitSencePos(List<Integer> yanBai, List<Integer> yanZhu, List<Integer> andColoursImage,
                                       List<Integer> fairbChange, List<Integer> fairbChangeHsb) {
        setLists(FACE_LISTS, yanBai, yanZhu, andColoursImage, fairbChange, fairbChangeHsb);
    }

    /**
     * Stacking is decided per tab (isMoreImageTab); the second list names the scene positions of those
     * tabs and adds nothing to that, so it is not kept.
     */
    public static void setInitSencePos(List<Integer> tabMoreThanOne, List<Integer> senceMoreThanOne) {
        // Replaces only the stacking tabs; the other lists stay as set before.
        FACE_LISTS.tabMoreThanOne = orEmpty(tabMoreThanOne);
    }

    protected static void setLists(SenceLists lists, List<Integer> yanBai, List<Integer> yanZhu, List<Integer> andColoursImage,
                                   List<Integer> fairbChange, List<Integer> fairbChangeHsb) {
        lists.yanBai = orEmpty(yanBai);
        lists.yanZhu = orEmpty(yanZhu);
        lists.andColoursImage = orEmpty(andColoursImage);
        lists.fairbChange = orEmpty(fairbChange);
        lists.fairbChangeHsb = orEmpty(fairbChangeHsb);
    }

    protected static List<Integer> orEmpty(List<Integer> list) {
        // A null list becomes a new empty one; other lists are kept by reference, so later changes
        // by the caller still take effect.
        return list == null ? new ArrayList<>() : list;
    }

    /** The scene lists of this picture's config. */
    protected SenceLists lists() {
        return FACE_LISTS;
    }

    public void setShowView(ImageView view) {
        showView = view;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isMoreImageTab(int tabPos) {
        return lists().tabMoreThanOne.contains(tabPos);
    }

    /**
     * Adds the image as a layer; in a single-image tab it replaces the layer already at that scene
     * position (which then carries the new time).
     */
    public void addSenceDraw(String filename, List<Integer> colorFrom, int sencePos, int tabPos, long time) {
        Layer layer = new Layer();
        layer.sencePos = sencePos;
        layer.tabPos = tabPos;
        layer.time = time;
        layer.file = filename;
        layer.colorFrom = colorFrom;
        layer.region = BgConfigLoader.getRegion(filename);
        // A layer whose bitmap is null stays in the list; Draw and recolouring skip it.
        layer.original = UrlUtil.decodeBitmap(context, filename);
        layer.shown = layer.original;
        int index = -1;
        // In a single-image tab the new layer takes the old one's index, so its place among equal
        // positions is kept; the old drag offset and colours are lost.
        if (!isMoreImageTab(tabPos)) {
            for (int i = 0; i < layers.size(); i++) {
                if (layers.get(i).sencePos == sencePos) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0) {
            layers.set(index, layer);
        } else {
            layers.add(layer);
        }
        Draw();
    }

    /** Removes the first (oldest) layer of the tab at that scene position. */
    public void deleteSence(int sencePos, int tabPos) {
        // add appends, so the first match is normally the earliest one added to the list.
        for (int i = 0; i < layers.size(); i++) {
            Layer layer = layers.get(i);
            if (layer.sencePos == sencePos && layer.tabPos == tabPos) {
                layers.remove(i);
                break;
            }
        }
        Draw();
    }

    public void clear() {
        layers.clear();
        Draw();
    }

    /**
     * The scene positions that an item added at {@code time} replaces: the tab's layers added at
     * another time (one entry per layer). The whole tab counts, not only the item's own position
     * {@code tips}, since an item's child layers sit at other positions.
     */
    public ArrayList<Integer> getSence(int tips, int tabPos, long time) {
        ArrayList<Integer> positions = new ArrayList<>();
        for (Layer layer : layers) {
            // One entry per layer, so a position can appear more than once.
            if (layer.tabPos == tabPos && layer.time != time) {
                positions.add(layer.sencePos);
            }
        }
        return positions;
    }

    /** The scene positions that the clear tile removes: every layer of the tab (one entry per layer). */
    public ArrayList<Integer> getSence(int tips, int tabPos) {
        ArrayList<Integer> positions = new ArrayList<>();
        for (Layer layer : layers) {
            if (layer.tabPos == tabPos) {
                positions.add(layer.sencePos);
            }
        }
        return positions;
    }

    public boolean containsSences(List<Integer> positions) {
        if (positions == null) {
            return false;
        }
        for (Layer layer : layers) {
            if (positions.contains(layer.sencePos)) {
                return true;
            }
        }
        return false;
    }

    /** The time of the newest layer at one of the positions (the one a colour page acts on in a stacking tab). */
    public long getColorsImageTime(List<Integer> positions, int tabPos) {
        long time = 0;
        for (Layer layer : layers) {
            // With >=, a tie goes to the later layer in the list; the result is 0 when no layer
            // matches.
            if (positions != null && positions.contains(layer.sencePos) && layer.time >= time) {
                time = layer.time;
            }
        }
        return time;
    }

    /**
     * Recolours every layer at the positions; a null colorTo restores the images. The colour item's
     * image (file) only shows the colour; the target colours come in colorTo / colorTos.
     */
    public void setColors(List<Integer> colorTo, List<List<Integer>> colorTos, String file, List<Integer> positions,
                          int sencePos, int tabPos) {
        recolour(colorTo, colorTos, positions, null);
    }

    /** As setColors, for the layers added at {@code time} only. */
    public void setColors2(List<Integer> colorTo, List<List<Integer>> colorTos, String file, List<Integer> positions,
                           int sencePos, int tabPos, long time) {
        recolour(colorTo, colorTos, positions, time);
    }

    private void recolour(List<Integer> colorTo, List<List<Integer>> colorTos, List<Integer> positions, Long time) {
        SenceLists lists = lists();
        for (Layer layer : layers) {
            // positions must not be null; the index also picks this position's entry in colorTos.
            int index = positions.indexOf(layer.sencePos);
            if (index < 0 || (time != null && layer.time != time) || layer.original == null) {
                continue;
            }
            // eye white stays as drawn (only the pupil takes the colour); some layers carry their colours in the image
            if ((lists.yanBai.contains(layer.sencePos) && !lists.yanZhu.contains(layer.sencePos))
                    || lists.andColoursImage.contains(layer.sencePos)) {
                continue;
            }
            List<Integer> target = colorTo;
            // A per-position colour list in colorTos overrides colorTo, but a null colorTo
            // restores the image even when colorTos is given.
            if (colorTo != null && colorTos != null && index < colorTos.size() && colorTos.get(index) != null) {
                target = colorTos.get(index);
            }
            if (target == null) {
                // Recolouring always starts from original, so repeated colour picks do not build
                // on one another.
                layer.shown = layer.original;
            } else if (lists.fairbChangeHsb.contains(layer.sencePos)) {
                layer.shown = hsbRecolour(layer.original, target);
            } else {
                layer.shown = swapColours(layer.original, layer.colorFrom, target);
            }
        }
        Draw();
    }

    /** Pixels matching colorFrom[i] take colorTo[i] (the last one when colorTo is shorter); alpha is kept. */
    static Bitmap swapColours(Bitmap src, List<Integer> colorFrom, List<Integer> colorTo) {
        if (colorFrom == null || colorFrom.isEmpty() || colorTo.isEmpty()) {
            return src;
        }
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int p = 0; p < pixels.length; p++) {
            int pixel = pixels[p];
            if (Color.alpha(pixel) == 0) {
                continue;
            }
            for (int i = 0; i < colorFrom.size(); i++) {
                // The first matching colorFrom wins; each RGB channel may differ by up to
                // TOLERANCE, and alpha is not compared.
                if (sameColour(pixel, colorFrom.get(i))) {
                    // Example: three source colours and one target colour turn all three into
                    // colorTo[0].
                    int to = colorTo.get(Math.min(i, colorTo.size() - 1));
                    // The pixel keeps its own alpha; the target's alpha is dropped.
                    pixels[p] = (pixel & 0xff000000) | (to & 0x00ffffff);
                    break;
                }
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Every visible pixel takes the hue and saturation of colorTo[0] and keeps its own brightness and alpha. */
    static Bitmap hsbRecolour(Bitmap src, List<Integer> colorTo) {
        if (colorTo.isEmpty()) {
            return src;
        }
        float[] target = new float[3];
        Color.colorToHSV(colorTo.get(0), target);
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] hsv = new float[3];
        for (int p = 0; p < pixels.length; p++) {
            int pixel = pixels[p];
            if (Color.alpha(pixel) == 0) {
                continue;
            }
            Color.colorToHSV(pixel, hsv);
            hsv[0] = target[0];
            hsv[1] = target[1];
            // Example: with a fully saturated red target, a mid grey pixel becomes a dark red of
            // the same brightness.
            pixels[p] = Color.HSVToColor(Color.alpha(pixel), hsv);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static boolean sameColour(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) <= TOLERANCE
                && Math.abs(Color.green(a) - Color.green(b)) <= TOLERANCE
                && Math.abs(Color.blue(a) - Color.blue(b)) <= TOLERANCE;
    }

    /** Moves the newest layer at the scene position by dx, dy picture pixels. */
    public void move(int sencePos, float dx, float dy) {
        // Searched from the end, so the layer found is the last one in the list at that position.
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (layer.sencePos == sencePos) {
                layer.moveX += dx;
                layer.moveY += dy;
                Draw();
                return;
            }
        }
    }

    /** Writes each layer's drag offset into its record. */
    public void getMoveInfo(ArrayList<SceneRecord> records) {
        for (SceneRecord record : records) {
            Layer layer = find(record);
            if (layer != null) {
                record.moveX = layer.moveX;
                record.moveY = layer.moveY;
            }
        }
    }

    /** Gives the layers the drag offsets kept in the records. */
    public void setMoveInfo(ArrayList<SceneRecord> records) {
        for (SceneRecord record : records) {
            Layer layer = find(record);
            if (layer != null) {
                layer.moveX = record.moveX;
                layer.moveY = record.moveY;
            }
        }
        Draw();
    }

    /**
     * The layer of a record: same position and time; in a single-image tab the position alone, since
     * a replaced layer carries the new item's time while MengActivity1 keeps the record's.
     */
    private Layer find(SceneRecord record) {
        Layer samePos = null;
        for (Layer layer : layers) {
            if (layer.sencePos == record.sencePos && layer.tabPos == record.tabPos) {
                if (layer.time == record.time) {
                    return layer;
                }
                samePos = layer;
            }
        }
        // In a stacking tab several layers share a position, so without a time match no layer is
        // chosen.
        return isMoreImageTab(record.tabPos) ? null : samePos;
    }

    /** Redraws the picture and shows it. */
    public void Draw() {
        // Erased first because drawBitmap blends over what is already there.
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        drawUnder(canvas);
        final List<Integer> onLast = lists().tabOnLast;
        // A sorted copy, so layers keeps its own order, which deleteSence, move and replacement
        // rely on.
        ArrayList<Layer> order = new ArrayList<>(layers);
        // by scene position, tabs drawn last after all others; the sort is stable, so equal positions keep their order
        Collections.sort(order, new Comparator<Layer>() {
            @Override
            public int compare(Layer a, Layer b) {
                int lastA = onLast.contains(a.tabPos) ? 1 : 0, lastB = onLast.contains(b.tabPos) ? 1 : 0;
                return lastA != lastB ? lastA - lastB : Integer.compare(a.sencePos, b.sencePos);
            }
        });
        for (Layer layer : order) {
            if (layer.shown == null) {
                continue;
            }
            BgRegion r = layer.region;
            float left = r.x + layer.moveX, top = r.y + layer.moveY;
            // A null source rectangle takes the whole image, which is scaled to the region's w x h
            // whatever its own size.
            canvas.drawBitmap(layer.shown, null, new RectF(left, top, left + r.w, top + r.h), paint);
        }
        if (showView != null) {
            showView.setImageBitmap(bitmap);
            // The same bitmap object is shown each time, so the view is invalidated to redraw the
            // new pixels.
            showView.invalidate();
        }
    }

    /** Draws what lies under every layer; the face has nothing there. */
    protected void drawUnder(Canvas canvas) {
    }
}
