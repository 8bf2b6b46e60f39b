package org.xclcharts.a;

/**
 * Stand-in for the XCLCharts IFormatterDoubleCallBack under its shrunk name: {@code a(value)}
 * gives the text drawn for a bar's value.
 */
public interface d {

    String a(Double value);
}
