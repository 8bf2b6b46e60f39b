package org.xclcharts.renderer.axis;

/**
 * Stand-in for the XCLCharts CategoryAxis: the axis the category names sit on. Shrunk names as
 * the app calls them: {@code a(float)} setTickLabelRotateAngle (degrees), {@code a(boolean)}
 * setAxisLineVisible.
 */
public class CategoryAxis extends Axis {

    private float tickLabelRotateAngle;
    private boolean axisLineVisible = true;

    /** setTickLabelRotateAngle */
    public void a(float angle) {
        tickLabelRotateAngle = angle;
    }

    public float getTickLabelRotateAngle() {
        return tickLabelRotateAngle;
    }

    /** setAxisLineVisible */
    public void a(boolean visible) {
        axisLineVisible = visible;
    }

    public boolean isAxisLineVisible() {
        return axisLineVisible;
    }
}
