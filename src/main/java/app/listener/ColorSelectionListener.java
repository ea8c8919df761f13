package app.listener;

import java.util.List;

/**
 * Receives the colours chosen in the colour picker for the scenes it acts on.
 */
public interface ColorSelectionListener {
    void onColorsChanged(List<Integer> colors, List<Integer> scenes);

    /**
     * These are the scene positions the chosen colours are for.
     */
    List<Integer> getSelectedScenes();
}
