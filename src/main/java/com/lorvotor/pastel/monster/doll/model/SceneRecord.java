/*
 * Stores one picture layer as public fields: the scene position and tab it came from, the image
 * file name and a time, colour lists, a colour file name and a drag offset. clone gives a copy
 * whose lists are all new, so editing a copy's colours leaves the source untouched.
 */
package com.lorvotor.pastel.monster.doll.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One layer of a picture: the image at a scene position, its colours and its drag offset.
 */
public class SceneRecord implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public int sencePos;
    public int tabPos;
    public String Filename;
    public long time;
    public List<Integer> colorFrom;
    public List<Integer> colorTo;
    public List<List<Integer>> colorTos;
    public List<Integer> sences;
    public String colorFile;
    public float moveX;
    public float moveY;

    /**
     * Sets only the scene, colours-from, tab, file and time. colorTo, colorTos, sences and
     * colorFile stay null and the offsets stay 0 until set.
     */
    public SceneRecord(int sencePos, List<Integer> colorFrom, int tabPos, String Filename, long time) {
        this.sencePos = sencePos;
        this.colorFrom = colorFrom;
        this.tabPos = tabPos;
        this.Filename = Filename;
        this.time = time;
    }

    public int getSencePos() { return sencePos; }
    public String getFilename() { return Filename; }
    public void setFilename(String filename) { Filename = filename; }
    public void setColorFrom(List<Integer> colorFrom) { this.colorFrom = colorFrom; }
    public List<Integer> getColorTo() { return colorTo; }
    public void setColorTo(List<Integer> colorTo) { this.colorTo = colorTo; }
    public List<List<Integer>> getColorTos() { return colorTos; }
    public void setColorTos(List<List<Integer>> colorTos) { this.colorTos = colorTos; }
    public void setSences(List<Integer> sences) { this.sences = sences; }
    public void setColorFile(String colorFile) { this.colorFile = colorFile; }

    @Override
    public SceneRecord clone() {
        SceneRecord copy;
        try {
            // Object.clone first copies every field shallowly; the lines below then replace the
            // list fields with fresh lists. The catch cannot run, because the class implements
            // Cloneable.
            copy = (SceneRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        copy.colorFrom = copyOf(colorFrom);
        copy.colorTo = copyOf(colorTo);
        copy.sences = copyOf(sences);
        if (colorTos != null) {
            copy.colorTos = new ArrayList<>();
            for (List<Integer> colors : colorTos) {
                copy.colorTos.add(copyOf(colors));
            }
        }
        return copy;
    }

    private static List<Integer> copyOf(List<Integer> list) {
        return list == null ? null : new ArrayList<>(list);
    }
}
