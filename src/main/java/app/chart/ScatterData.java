/*
 * Chart data built from scatter data sets, with a helper that finds the largest scatter shape size
 * across them.
 */
package app.chart;

import app.datasets.ScatterDataSet;

import java.util.List;

/**
 * Chart data made of ScatterDataSets.
 */
public class ScatterData extends ChartData<ScatterDataSet> {

    public ScatterData() {
        super();
    }

    public ScatterData(List<ScatterDataSet> dataSets) {
        super(dataSets);
    }

    public ScatterData(ScatterDataSet... dataSets) {
        super(dataSets);
    }

    /**
     * Returns the maximum shape-size across all DataSets.
     */
    public float getGreatestShapeSize() {

        // Starting at 0 means an empty list, or one where every size is zero or negative, yields
        // 0.
        float max = 0;

        for (ScatterDataSet set : dataSets) {

            float size = set.getScatterShapeSize();

            if (size > max)
                max = size;
        }

        return max;
    }
}
