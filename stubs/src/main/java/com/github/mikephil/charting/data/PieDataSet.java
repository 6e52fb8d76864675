// Stand-in for MPAndroidChart 2.x (refused here): the slices of a pie chart with their colours and label settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private final List<Entry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private ValueFormatter valueFormatter;
    private boolean drawValues = true;
    private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    private float valueLinePart1OffsetPercentage, valueLinePart1Length, valueLinePart2Length;
    private int valueLineColor;

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
    }

    public List<Entry> getEntries() { return entries; }
    public String getLabel() { return label; }
    public void setColors(List<Integer> colors) { this.colors = colors == null ? new ArrayList<Integer>() : colors; }
    public List<Integer> getColors() { return colors; }
    /** The colour of slice i (colours repeat when there are fewer colours than slices). */
    public int getColor(int i) { return colors.isEmpty() ? 0xff888888 : colors.get(i % colors.size()); }
    public void setValueFormatter(ValueFormatter f) { this.valueFormatter = f; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setDrawValues(boolean drawValues) { this.drawValues = drawValues; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    /**
     * These six setters only store their values, and no getter or drawing reads them here, unlike
     * the library, whose pie renderer places values and their lines from them.
     */
    public void setXValuePosition(ValuePosition p) { this.xValuePosition = p; }
    public void setYValuePosition(ValuePosition p) { this.yValuePosition = p; }
    public void setValueLinePart1OffsetPercentage(float v) { this.valueLinePart1OffsetPercentage = v; }
    public void setValueLinePart1Length(float v) { this.valueLinePart1Length = v; }
    public void setValueLinePart2Length(float v) { this.valueLinePart2Length = v; }
    public void setValueLineColor(int color) { this.valueLineColor = color; }
    public float getYValueSum() {
        float sum = 0;
        for (Entry e : entries) sum += e.getVal();
        return sum;
    }

    private float sliceSpace;

    /** The gap between slices in degrees. */
    public void setSliceSpace(float degrees) { this.sliceSpace = degrees; }

    public float getSliceSpace() { return sliceSpace; }

    /** How far a selected slice moves out; nothing is selectable here. */
    public void setSelectionShift(float shift) { }
}
