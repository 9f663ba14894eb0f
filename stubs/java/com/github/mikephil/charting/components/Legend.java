// Stand-in for MPAndroidChart (not served by any registry here): the legend's entries and place.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition {BELOW_CHART_LEFT, BELOW_CHART_CENTER}

    private int[] colors = new int[0];
    private String[] labels = new String[0];
    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    /**
     * Stored only; the stub chart draws no legend.
     */
    public void setCustom(int[] colors, String[] labels) {
        this.colors = colors;
        this.labels = labels;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}
