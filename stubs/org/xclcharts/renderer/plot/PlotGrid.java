package org.xclcharts.renderer.plot;

/**
 * Stand-in for the XCLCharts PlotGrid: whether grid lines run across the plot. Shrunk name as the
 * app calls it: {@code d()} showHorizontalLines.
 */
public class PlotGrid {

    private boolean horizontalLinesVisible;

    /** showHorizontalLines */
    public void d() {
        horizontalLinesVisible = true;
    }

    public boolean isHorizontalLinesVisible() {
        return horizontalLinesVisible;
    }
}
