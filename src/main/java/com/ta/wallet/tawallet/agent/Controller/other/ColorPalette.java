package com.ta.wallet.tawallet.agent.Controller.other;

import java.util.Arrays;
import java.util.List;

/**
 * A fixed list of colours for TextDrawable icons; a key always maps to the same colour.
 */
public class ColorPalette {

    public static final ColorPalette DEFAULT = new ColorPalette(Arrays.asList(
            0xfff16364, 0xfff58559, 0xfff9a43e, 0xffe4c62e, 0xff67bf74,
            0xff59a2be, 0xff2093cd, 0xffad62a7, 0xff805781));

    private final List<Integer> colors;

    public ColorPalette(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        return colors.get(Math.abs(key.hashCode()) % colors.size());
    }
}
