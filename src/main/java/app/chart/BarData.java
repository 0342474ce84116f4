/*
 * Holds bar data sets and an optional list of category labels. It resolves a chart highlight to an
 * entry by using the highlight's data set index, then reading the highlight's x value as an entry
 * index.
 */
package app.chart;

import com.github.mikephil.charting.data.Entry;

import app.datasets.BarDataSet;
import app.highlight.Highlight;

import java.util.Arrays;
import java.util.List;

public class BarData extends BarChartData<BarDataSet> {

    private List<String> mLabels;

    public BarData() {
        super();
    }

    public BarData(List<BarDataSet> dataSets) {
        super(dataSets);
    }

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    /**
     * Sets the labels.
     */
    public void setLabels(String... labels) {
        // Arrays.asList returns a fixed-size list backed by the array, so add or remove on the
        // result throws UnsupportedOperationException.
        this.mLabels = Arrays.asList(labels);
    }

    /**
     * Gets the labels.
     */
    public List<String> getLabels() {
        return mLabels;
    }

    public void setLabels(List<String> labels) {
        mLabels = labels;
    }

    /**
     * Returns the entry of the highlighted data set at the highlighted x-index.
     */
    @Override
    public Entry getEntryForHighlight(Highlight high) {
        // The int cast truncates x toward zero, so x = 2.7 selects the entry at index 2.
        return getDataSetByIndex(high.getDataSetIndex()).getEntryForIndex((int) high.getX());
    }
}
