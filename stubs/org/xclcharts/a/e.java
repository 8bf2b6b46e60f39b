package org.xclcharts.a;

/**
 * Stand-in for the XCLCharts IFormatterTextCallBack under its shrunk name: {@code a(text)} gives
 * the label drawn for an axis tick, from the tick value as text.
 */
public interface e {

    String a(String text);
}
