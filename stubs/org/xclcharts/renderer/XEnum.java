package org.xclcharts.renderer;

/**
 * Stand-in for the XCLCharts XEnum: the alignment and direction choices a chart takes.
 */
public final class XEnum {

    private XEnum() {
    }

    public enum VerticalAlign {
        TOP,
        MIDDLE,
        BOTTOM
    }

    public enum HorizontalAlign {
        LEFT,
        CENTER,
        RIGHT
    }

    /** VERTICAL bars stand up from a bottom category axis; HORIZONTAL bars run right from a left one. */
    public enum Direction {
        VERTICAL,
        HORIZONTAL
    }
}
