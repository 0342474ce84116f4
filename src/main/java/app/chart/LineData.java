package app.chart;

import app.datasets.LineDataSet;

import java.util.List;

/**
 * Chart data made of LineDataSets, one per drawn line.
 */
public class LineData extends ChartData<LineDataSet> {

    public LineData() {
        super();
    }

    public LineData(List<LineDataSet> dataSets) {
        super(dataSets);
    }

    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }

}
