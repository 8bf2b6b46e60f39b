/*
 * Builds MPAndroidChart charts for the patrol statistics screens from VO data. Each public init
 * method first sets up the passed-in chart widget (touch, zoom, axes, legend, description) and
 * then calls its own private fill method, which turns the VOs into entries, data sets and value
 * formatters and attaches them with setData. Patrol type codes "11" to "15" map to the same five
 * category names in the bar and device pie fills. The class keeps no per-chart state; only the
 * static palettes are shared, and the charts passed in are changed in place. In the device pie
 * each slice carries its PlanDeviceVo, which PieSliceSelectionListener hands to the caller's
 * callback.
 */
package com.calratro.iot.prevention.util.mpchart;

import android.graphics.Color;

import com.calratro.iot.prevention.listener.PlanDeviceListener;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.vo.PatrolPlanOrgVo;
import com.calratro.iot.prevention.vo.PlanDeviceVo;
import com.calratro.iot.prevention.vo.PlanTypeVo;
import com.calratro.iot.prevention.vo.RiskPointStatisticsVo;
import com.calratro.iot.prevention.vo.hiddenDangerStatisticsVo;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡更模块图表工具类
 */

public class PatrolChartBuilder {

    /**
     * Applied to the risk pie in entry order, so the first color goes to the low-risk slice and
     * the last to the major-risk slice; reordering either list changes which level gets which
     * color.
     */
    public final static int[] PALETTE_FOUR = {
        Color.parseColor("#5B8FF9"),
        Color.parseColor("#F6BD16"),
        Color.parseColor("#E47B17"),
        Color.parseColor("#EC431B")
    };

    // 3色颜色集
    public static final int[] PALETTE_THREE = {
        Color.rgb(18, 139, 245), Color.rgb(159, 143, 186), Color.rgb(233, 197, 23)
    };

    /**
     * 3色浅色颜色集
     */
    public static final int[] PALETTE_PASTEL = {
        Color.rgb(222, 239, 228), Color.rgb(246, 234, 208), Color.rgb(235, 228, 248)
    };

    /**
     * 初始化-计划垂直柱状图
     * @param barChart 垂直柱状图
     * @param planTypeVos 计划类型实体vo集
     */
    public static void initBarChart(BarChart barChart, List<PlanTypeVo> planTypeVos) {
        // Widget settings come first, and the calls that work on data, the visible value limit and
        // setFitBars, come after fillBarData has attached it.
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        // description
        Description description = barChart.getDescription();
        description.g(false);
        // no chart data
        barChart.setNoDataText("暂无数据");
        barChart.setPinchZoom(true);
        barChart.setDrawGridBackground(false);
        barChart.setTouchEnabled(true);
        // XAxis
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.b(true);
        xAxis.a(false);
        xAxis.c(false);
        xAxis.c(1f);
        // YAxis
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.g(true);
        leftAxis.b(true);
        leftAxis.a(false);
        leftAxis.d(0f);
        // YAxis(right)
        barChart.getAxisRight().g(false);
        // setData
        fillBarData(barChart, planTypeVos);
        // The library skips drawing value text when more entries than this are visible; this chart
        // always has exactly five bars, so the limit is never reached.
        barChart.setMaxVisibleValueCount(60);
        // Called after data is attached so the x range is padded to fit whole bars at positions 0
        // through 4.
        barChart.setFitBars(true);
        // Legend
        Legend legend = barChart.getLegend();
        legend.g(false);
        // Requests a redraw so the data and settings applied above are shown.
        barChart.invalidate();
    }

    /**
     * 填充计划垂直柱状图数据
     * @param barChart 垂直柱状图
     * @param planTypeVos 计划类型实体vo集
     */
    private static void fillBarData(BarChart barChart, List<PlanTypeVo> planTypeVos) {
        // Bars occupy fixed slots, x 0 to 4 for codes "11" to "15" in that order, and labels are
        // added in the same order so IndexAxisValueFormatter turns each x index into its category
        // name. Every category gets a bar even when absent from the list; a list holding only code
        // "13" with count 7 gives heights 0, 0, 7, 0, 0.
        List<String> labels = new ArrayList<>();
        ArrayList<BarEntry> entries = new ArrayList<>();
        entries.add(new BarEntry(0, countByType(planTypeVos, "11")));
        entries.add(new BarEntry(1, countByType(planTypeVos, "12")));
        entries.add(new BarEntry(2, countByType(planTypeVos, "13")));
        entries.add(new BarEntry(3, countByType(planTypeVos, "14")));
        entries.add(new BarEntry(4, countByType(planTypeVos, "15")));
        labels.add("日常排查");
        labels.add("专项排查");
        labels.add("节假日排查");
        labels.add("季节性排查");
        labels.add("综合性排查");
        BarDataSet barDataSet = new BarDataSet(entries, "");
        barDataSet.g(Color.parseColor("#4A90E2"));
        // Value text above each bar goes through BarIntValueFormatter, so counts show without
        // decimals.
        barDataSet.setValueFormatter(new BarIntValueFormatter());
        BarData barData = new BarData(barDataSet);
        barData.a(true);
        barData.b(10f);
        barData.a(0.8f);
        barChart.setData(barData);
        XAxis xAxis = barChart.getXAxis();
        xAxis.d(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(false);
        // Labels are picked by index: the bar at x 1 is labelled "专项排查".
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
    }

    /**
     * 根据巡更计划类型编码计算巡更计划的数量
     * @param planTypeVos 计划类型实体vo集
     * @param type 计划类型编码
     * @return int
     */
    private static int countByType(List<PlanTypeVo> planTypeVos, String type) {
        // Returns the count of the first VO whose type code equals type, scanning in list order;
        // later VOs with the same code are ignored, and an empty list or no match gives 0. For
        // example [("11", 4), ("11", 9)] with type "11" returns 4.
        int result = 0;
        for (int i = 0; i < planTypeVos.size(); i++) {
            PlanTypeVo planTypeVo = planTypeVos.get(i);
            if (planTypeVo.getPatrol_type_code().equals(type)) {
                result = planTypeVo.getCount();
                break;
            }
        }
        return result;
    }

    /**
     * 填充计划水平柱状图数据
     * @param horizontalBarChart 水平柱状图
     * @param planTypeVos  计划类型实体vo集
     */
    private static void fillHorizontalBarData(HorizontalBarChart horizontalBarChart, List<PlanTypeVo> planTypeVos) {
        // Unlike fillBarData, this adds one bar per VO in list order, so absent categories get no
        // bar and a repeated code gets a bar each time. A code outside "11" to "15" still adds a
        // bar, with an empty label, so labels and entries stay aligned by index.
        List<String> labels = new ArrayList<>();
        /* 图表数据源，该图是一组条形图 */
        ArrayList<BarEntry> entries = new ArrayList<>();
        /* 设置数据：设置x、y一一对应（X轴：巡更计划类型，Y轴：总数），未知类型的标签直接填"" */
        for (int i = 0; i < planTypeVos.size(); i++) {
            PlanTypeVo planTypeVo = planTypeVos.get(i);
            String type = planTypeVo.getPatrol_type_code();
            if (type.equals("11")) {
                labels.add("日常排查");
            } else if (type.equals("12")) {
                labels.add("专项排查");
            } else if (type.equals("13")) {
                labels.add("节假日排查");
            } else if (type.equals("14")) {
                labels.add("季节性排查");
            } else if (type.equals("15")) {
                labels.add("综合性排查");
            } else {
                labels.add("");
            }
            // The x position equals the list index, which StringListAxisFormatter uses to find
            // this bar's label; the third VO sits at x 2 and reads labels.get(2).
            entries.add(new BarEntry(i * 1f, planTypeVo.getCount()));
        }
        XAxis axis = horizontalBarChart.getXAxis();
        // Axis values are truncated to an index, and any index outside the label list prints as an
        // empty string.
        axis.setValueFormatter(new StringListAxisFormatter(labels));
        axis.c(labels.size());
        /* 图表数据源，该图是一组条形图 */
        // BarDataSet：带有数据的集合，我们通过它来设置图表的样式
        BarDataSet barDataSet = new BarDataSet(entries, "");
        barDataSet.g(Color.parseColor("#4A90E2"));
        // HorizontalBarIntValueFormatter truncates each bar's value text to an integer.
        barDataSet.setValueFormatter(new HorizontalBarIntValueFormatter());
        /* 将数据放入柱形图控件中 */
        List<IBarDataSet> dataList = new ArrayList<>();
        dataList.add(barDataSet);
        BarData horizontalBarData = new BarData(dataList);
        horizontalBarData.c(Color.parseColor("#4A90E2"));
        horizontalBarData.b(12f);
        horizontalBarData.a(0.5f);
        horizontalBarChart.setData(horizontalBarData);
        // This is the only redraw request on the horizontal chart path; initHorizontalBarChart
        // does not call invalidate itself.
        horizontalBarChart.invalidate();
    }

    /**
     * 初始化-计划水平柱状图
     * @param horizontalBarChart 水平柱状图
     * @param planTypeVos  计划类型实体vo集
     */
    public static void initHorizontalBarChart(HorizontalBarChart horizontalBarChart, List<PlanTypeVo> planTypeVos) {
        // Widget setup runs before fillHorizontalBarData, and setFitBars is applied only after the
        // data is attached.
        horizontalBarChart.setDrawBarShadow(false);
        horizontalBarChart.setDrawValueAboveBar(true);
        // description
        Description description = horizontalBarChart.getDescription();
        description.g(false);
        // no chart data
        horizontalBarChart.setNoDataText("");
        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        horizontalBarChart.setMaxVisibleValueCount(60);
        horizontalBarChart.setPinchZoom(true);
        horizontalBarChart.setDrawGridBackground(false);
        // With touch off, the pinch zoom set above and tap selection have no effect on this chart.
        horizontalBarChart.setTouchEnabled(false);
        // XAxis
        XAxis xAxis = horizontalBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.b(true);
        xAxis.a(false);
        xAxis.c(false);
        xAxis.c(1f);
        // YAxis
        YAxis leftAxis = horizontalBarChart.getAxisLeft();
        leftAxis.g(false);
        leftAxis.b(true);
        leftAxis.a(true);
        leftAxis.d(0f);
        // YAxis(right)
        YAxis rightAxis = horizontalBarChart.getAxisRight();
        rightAxis.b(true);
        rightAxis.a(false);
        rightAxis.d(0f);
        // setData
        fillHorizontalBarData(horizontalBarChart, planTypeVos);
        // Runs after setData so the padding matches the bars just added.
        horizontalBarChart.setFitBars(true);
        // Legend
        Legend legend = horizontalBarChart.getLegend();
        legend.g(false);
        // set the Legend's vertical alignment relative to the chart
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        // set the Legend's horizontal alignment relative to the chart
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        // arrange the legend horizontally
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.a(true);
        legend.a(8F);
        legend.c(4F);
    }

    /**
     * 填充巡更/检查机构分组柱状图
     * @param horizontalBarChart 巡更/检查层级机构分组柱状图
     * @param patrolPlanOrgVos 巡更/检查层级机构集合
     */
    private static void fillPatrolOrgData(BarChart horizontalBarChart, List<PatrolPlanOrgVo> patrolPlanOrgVos) {
        // Each organisation becomes one x position i with two bars, values1 from getState and
        // values2 from getState1, and its department name as label i. An empty list leaves both
        // series and the label list empty.
        ArrayList<BarEntry> values1 = new ArrayList<>();
        ArrayList<BarEntry> values2 = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        /* 设置数据：X轴为机构，两组Y值分别为state、state1 */
        for (int i = 0; i < patrolPlanOrgVos.size(); i++) {
            PatrolPlanOrgVo patrolPlanOrgVo = patrolPlanOrgVos.get(i);
            labels.add(patrolPlanOrgVo.getDepName());
            values1.add(new BarEntry(i, patrolPlanOrgVo.getState()));
            values2.add(new BarEntry(i, patrolPlanOrgVo.getState1()));
        }
        BarDataSet set1;
        BarDataSet set2;
        // When the chart already holds data, the sets at indices 0 and 1 of that data receive the
        // new entries instead of being rebuilt, so their colors and value formatter stay as set on
        // the first call.
        if (horizontalBarChart.getData() != null && ((BarData) horizontalBarChart.getData()).d() > 0) {
            set1 = (BarDataSet) ((BarData) horizontalBarChart.getData()).a(0);
            set2 = (BarDataSet) ((BarData) horizontalBarChart.getData()).a(1);
            set1.c(values1);
            set2.c(values2);
            ((BarData) horizontalBarChart.getData()).b();
            horizontalBarChart.i();
        } else {
            // On first build there are two sets with fixed colors, the getState set first and the
            // getState1 set second, and GroupedBarIntValueFormatter formats both.
            set1 = new BarDataSet(values1, "");
            set2 = new BarDataSet(values2, "");
            set1.g(Color.parseColor("#F6BD16"));
            set2.g(Color.parseColor("#5AD8A6"));
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);
            BarData data = new BarData(dataSets);
            data.b(10f);
            data.a(0.4f);
            data.setValueFormatter(new GroupedBarIntValueFormatter());
            horizontalBarChart.setData(data);
        }
        // Reads back whichever data the branch above left on the chart, so the layout that follows
        // runs on both paths.
        BarData barData = horizontalBarChart.getBarData();
        barData.a(0.4F);
        horizontalBarChart.getXAxis().d(0f);
        horizontalBarChart.getXAxis().f(0f + barData.a(0.1f, 0.05f) * patrolPlanOrgVos.size());
        // barWidth and barSpace repeat the 0.1f and 0.05f passed on the line above; change them
        // together, or that line and the call below stop using the same widths.
        float barSpace = 0.05f;
        float barWidth = 0.1f;
        horizontalBarChart.a(0f, barWidth, barSpace);
        // x轴
        XAxis xAxis = horizontalBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(false);
        xAxis.c(1F);
        xAxis.c(labels.size());
        xAxis.c(true);
        // Shows the department name of organisation i at x index i.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
    }

    /**
     * 初始化-巡更/检查机构分组柱状图
     * @param horizontalBarChart 巡更/检查机构分组柱状图
     * @param patrolPlanOrgVos 巡更/检查机构集合
     */
    public static void initPatrolOrgChart(BarChart horizontalBarChart, List<PatrolPlanOrgVo> patrolPlanOrgVos) {
        // description
        Description description = horizontalBarChart.getDescription();
        // Interaction and axes are configured first, then the data is filled, and only then is the
        // visible x range limited, since that limit works from data already set.
        description.g(false);
        // 支持XY轴同时缩放
        horizontalBarChart.setPinchZoom(true);
        // 禁止Y轴缩放
        horizontalBarChart.setScaleYEnabled(false);
        // Touch stays on while Y scaling is off, so the chart can be dragged and zoomed along x to
        // reach organisations beyond the visible range.
        horizontalBarChart.setTouchEnabled(true);
        // YAxis
        YAxis leftAxis = horizontalBarChart.getAxisLeft();
        leftAxis.g(true);
        leftAxis.b(true);
        leftAxis.a(false);
        leftAxis.d(0f);
        // YAxis(right)
        YAxis rightAxis = horizontalBarChart.getAxisRight();
        rightAxis.g(false);
        // Legend
        Legend legend = horizontalBarChart.getLegend();
        legend.g(false);
        // setData
        fillPatrolOrgData(horizontalBarChart, patrolPlanOrgVos);
        // 设置x轴的最大显示值
        horizontalBarChart.setVisibleXRangeMaximum(8);
        // Redraws after the 8-unit visible x limit above, so with many organisations only part of
        // the axis shows at once.
        horizontalBarChart.invalidate();
    }

    /**
     * 初始化-风险点饼状图
     * @param pieChart 饼状图
     * @param vo 风险点统计实体vo
     */
    public static void initRiskPieChart(PieChart pieChart, RiskPointStatisticsVo vo) {
        // 不使用最大化百分比
        pieChart.setUsePercentValues(false);
        // 禁用、启用触摸
        pieChart.setTouchEnabled(false);
        pieChart.getDescription().g(false);
        pieChart.c(20.f, 15.f, 20.f, 15.f);
        // 设置饼状图中间的文字
        pieChart.setCenterText("");
        pieChart.setCenterTextSize(22f);
        // 是否隐藏饼图中间的文字
        pieChart.setDrawCenterText(false);
        // Angle in degrees at which the first slice starts; initPatrolPieChart uses the same 120.
        pieChart.setRotationAngle(120);
        // 是否隐藏饼图Hole
        pieChart.setDrawHoleEnabled(false);
        // Data is attached after the base setup and before the legend styling below.
        fillRiskPieData(pieChart, vo);
        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.a(false);
        l.c(7f);
        l.d(0f);
        l.k(0f);
        // entry label styling
        pieChart.setEntryLabelColor(Color.WHITE);
        // Slice names are drawn at text size 0 on this chart, while initDevicePieChart and
        // initPatrolPieChart use 12.
        pieChart.setEntryLabelTextSize(0);
    }

    /**
     * 填充风险点饼状图
     * @param pieChart 饼状图
     * @param vo 风险点统计实体vo
     */
    private static void fillRiskPieData(PieChart pieChart, RiskPointStatisticsVo vo) {
        // Always adds four entries in fixed order from getRiskLevel1 to getRiskLevel4, matching
        // PALETTE_FOUR, and a level of 0 still gets an entry. Levels 5, 3, 0 and 2 fill half, 30%,
        // none and 20% of the circle.
        ArrayList<PieEntry> entries = new ArrayList<>();
        int riskLevel1 = vo.getRiskLevel1();
        int riskLevel2 = vo.getRiskLevel2();
        int riskLevel3 = vo.getRiskLevel3();
        int riskLevel4 = vo.getRiskLevel4();
        entries.add(new PieEntry(riskLevel1, "低风险"));
        entries.add(new PieEntry(riskLevel2, "一般风险"));
        entries.add(new PieEntry(riskLevel3, "较大风险"));
        entries.add(new PieEntry(riskLevel4, "重大风险"));
        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.a(0f);
        pieDataSet.f(5f);
        pieDataSet.setColors(PALETTE_FOUR);
        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter((IValueFormatter) null);
        pieData.b(0f);
        pieData.c(Color.parseColor("#4A90E2"));
        pieChart.setData(pieData);
        // Passing null clears any highlighted slice, so a selection made on earlier data is not
        // drawn over the new set.
        pieChart.highlightValues((Highlight[]) null);
        pieChart.invalidate();
    }

    /**
     * Labels and both series are built in one pass before the chart is touched, and fillLineData
     * runs last. Each VO yields one label and one point in each series at x i, so an empty list
     * gives a chart with no points or labels.
     */
    public static void initHiddenDangerLineChart(LineChart lineChart, List<hiddenDangerStatisticsVo> hiddenDangerStatisticsVos) {
        ArrayList<String> labels = new ArrayList<>();
        // 图表数据源
        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        for (int i = 0; i < hiddenDangerStatisticsVos.size(); i++) {
            hiddenDangerStatisticsVo vo = hiddenDangerStatisticsVos.get(i);
            // x轴label
            String time = vo.getTime();
            // A null time still adds an empty label, which keeps the label index equal to the
            // point index; non-null times are parsed and reformatted through DateUtil.
            labels.add(time != null ? DateUtil.formatDate(DateUtil.parseDate(time)) : "");
            // y值
            values1.add(new Entry(i, vo.getLevel1()));
            values2.add(new Entry(i, vo.getLevel2()));
        }
        // description
        Description description = lineChart.getDescription();
        description.g(false);
        lineChart.setPinchZoom(true);
        lineChart.setTouchEnabled(true);
        lineChart.setDoubleTapToZoomEnabled(false);
        // 拖拽时不高亮
        lineChart.setHighlightPerDragEnabled(false);
        // 禁止XY轴缩放
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleXEnabled(false);
        // 开启硬件加速
        lineChart.setHardwareAccelerationEnabled(true);
        lineChart.c(5f, 10f, 5f, 10f);
        // markerView
        XYMarkerView mv = new XYMarkerView(lineChart.getContext(), labels);
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv); // Set the marker to the chart
        // x轴标签格式化
        StringListAxisFormatter formatter = new StringListAxisFormatter(labels);
        // XAxis
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(false);
        xAxis.c(1f);
        xAxis.e(Color.parseColor("#9FACBC"));
        // Passes at most 8 to the axis: 12 points give 8, and 5 points give 5.
        if(labels.size() > 8) {
            xAxis.c(8);
        } else {
            xAxis.c(labels.size());
        }
        xAxis.setValueFormatter(formatter);
        // YAxis
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.d(0f);
        leftAxis.a(true);
        leftAxis.d(true);
        leftAxis.b(true);
        leftAxis.e(Color.parseColor("#9FACBC"));
        leftAxis.a(Color.parseColor("#9FACBC"));
        leftAxis.a(true);
        // YAxis(right)
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.g(false);
        // Legend
        Legend l = lineChart.getLegend();
        l.g(false);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        /* 图表数据源，该图是一组(多个)折线图 */
        // 设置数据
        fillLineData(lineChart, values1, values2);
        // Requests a redraw once fillLineData has attached the data.
        lineChart.invalidate();
    }

    /**
     * Only forwards to C() on the chart; it does not rebuild data or labels.
     */
    public static void refreshLineChart(LineChart lineChart) {
        lineChart.C();
    }

    /**
     * The order of adding sets fixes dataSetIndex 0 for the level1 series and 1 for the level2
     * series, and each set's label is its series name.
     */
    private static void fillLineData(LineChart lineChart, ArrayList<Entry> values1, ArrayList<Entry> values2) {
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet set1 = new LineDataSet(values1, "一般隐患");
        set1.g(Color.parseColor("#5B8FF9"));
        set1.d(false);
        dataSets.add(set1); // add the datasets
        LineDataSet set2 = new LineDataSet(values2, "重大隐患");
        set2.g(Color.parseColor("#E8684A"));
        set2.d(false);
        dataSets.add(set2); // add the datasets
        // create a data object with the datasets
        LineData data = new LineData(dataSets);
        // BlankLineValueFormatter returns an empty string for every point, so no value text
        // appears on the lines.
        data.setValueFormatter(new BlankLineValueFormatter());
        // set data
        lineChart.setData(data);
    }

    /**
     * 填充巡更,巡更线路饼状图数据
     *
     * @param pieChart  饼状图
     * @param planDeviceVos 巡更/检查计划设备实体vo集
     */
    private static void fillDevicePieData(PieChart pieChart, List<PlanDeviceVo> planDeviceVos) {
        // One slice per VO, with its label and color chosen from the type code; colors[i] lines up
        // with entry i because both use the same loop index. A code outside "11" to "15" leaves
        // the label empty and colors[i] at 0, which Android reads as fully transparent.
        ArrayList<PieEntry> entries = new ArrayList<>();
        int[] colors = new int[planDeviceVos.size()];
        for (int i = 0; i < planDeviceVos.size(); i++) {
            PlanDeviceVo planDeviceVo = planDeviceVos.get(i);
            int total = planDeviceVo.getPoint_count();
            String type = planDeviceVo.getPatrol_type_code();
            String typeName = "";
            // 设置颜色
            if (type.equals("11")) {
                typeName = "日常排查";
                colors[i] = Color.parseColor("#60A1A9");
            } else if (type.equals("12")) {
                typeName = "专项排查";
                colors[i] = Color.parseColor("#D58364");
            } else if (type.equals("13")) {
                typeName = "节假日排查";
                colors[i] = Color.parseColor("#CB8722");
            } else if (type.equals("14")) {
                typeName = "季节性排查";
                colors[i] = Color.parseColor("#749F83");
            } else if (type.equals("15")) {
                typeName = "综合性排查";
                colors[i] = Color.parseColor("#91C7AF");
            }
            PieEntry pieEntry = new PieEntry(total, typeName);
            // The VO is stored on the entry so PieSliceSelectionListener can read it back when
            // this slice is tapped and pass it to the callback.
            pieEntry.setData(planDeviceVo);
            entries.add(pieEntry);
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.a(0f);
        dataSet.f(5f);
        dataSet.setColors(colors);
        dataSet.i(70f);
        dataSet.j(0.3f);
        dataSet.k(0.8f);
        dataSet.a(Color.parseColor("#4A90E2"));
        dataSet.b(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new com.github.mikephil.charting.b.j());
        pieData.b(12f);
        pieData.c(Color.parseColor("#4A90E2"));
        // This replaces the formatter set above, so PieSliceLabelFormatter decides the text.
        // Because initDevicePieChart turns on percent values, value is the slice's percent while
        // entry.getY() is its count; counts 30 and 10 print as 30 over (75%) and 10 over (25%).
        pieData.setValueFormatter(new PieSliceLabelFormatter());
        pieChart.setData(pieData);
        // Clears any slice still highlighted from earlier data.
        pieChart.highlightValues((Highlight[]) null);
        pieChart.invalidate();
    }

    /**
     * 初始化-巡更,巡更线路饼状图
     *
     * @param pieChart  饼状图
     * @param planDeviceVos 巡更/检查计划设备实体vo集
     * @param callback  回调函数
     */
    public static void initDevicePieChart(PieChart pieChart, List<PlanDeviceVo> planDeviceVos, final PlanDeviceListener callback) {
        // 使用最大化百分比
        pieChart.setUsePercentValues(true);
        // 禁用启用旋转
        pieChart.setRotationEnabled(false);
        // 禁用、启用触摸
        pieChart.setTouchEnabled(true);
        pieChart.getDescription().g(false);
        pieChart.c(20.f, 15.f, 20.f, 15.f);
        // 设置饼状图中间的文字
        pieChart.setCenterText("");
        pieChart.setCenterTextSize(22f);
        // 是否隐藏饼图中间的文字
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(360.0f);
        // 是否隐藏饼图Hole
        pieChart.setDrawHoleEnabled(true);
        // 设置半径
        pieChart.setHoleRadius(60.0f);
        // A transparent circle radius of 0 leaves only the hole of radius 60 around the center.
        pieChart.setTransparentCircleRadius(0);
        // The custom renderer is installed before the data is filled, so the first draw already
        // uses it; it is built from the chart's own animator and view port handler.
        DevicePieChartRenderer pieChartRenderer = new DevicePieChartRenderer(pieChart, pieChart.getAnimator(), pieChart.getViewPortHandler());
        pieChart.setRenderer(pieChartRenderer);
        // Taps on slices reach the callback through PieSliceSelectionListener, which calls it only
        // when the tapped entry yields a non-null PlanDeviceVo.
        pieChart.setOnChartValueSelectedListener(new PieSliceSelectionListener(callback));
        // Runs after the renderer and listener are in place; the percent mode set above decides
        // what PieSliceLabelFormatter receives as value.
        fillDevicePieData(pieChart, planDeviceVos);
        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.a(false);
        l.c(7f);
        l.d(0f);
        l.k(0f);
        // entry label styling
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
    }

    /**
     * Shows how many of one PlanDeviceVo's points are patrolled and how many remain; touch is off,
     * so unlike the device pie this chart does not respond to taps.
     */
    public static void initPatrolPieChart(PieChart pieChart, PlanDeviceVo planDeviceVo) {
        // 不使用最大化百分比
        pieChart.setUsePercentValues(false);
        // 禁用、启用触摸
        pieChart.setTouchEnabled(false);
        pieChart.getDescription().g(false);
        pieChart.c(20.f, 15.f, 20.f, 15.f);
        // 设置饼状图中间的文字
        pieChart.setCenterText("");
        pieChart.setCenterTextSize(22f);
        // 是否隐藏饼图中间的文字
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(120.0f);
        // 是否隐藏饼图Hole
        pieChart.setDrawHoleEnabled(false);
        fillPatrolPieData(pieChart, planDeviceVo);
        Legend legend = pieChart.getLegend();
        legend.g(false);
        // entry label styling
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
    }

    /**
     * 填充巡更/检查方式饼状图
     * @param pieChart 饼状图
     * @param vo 巡更/检查计划设备实体vo
     */
    private static void fillPatrolPieData(PieChart pieChart, PlanDeviceVo vo) {
        // Two entries: the patrolled count and point_count minus patrolled. With 10 points and 7
        // patrolled they are 7 and 3; the difference is not clamped, so 12 patrolled of 10 points
        // gives -2.
        ArrayList<PieEntry> entries = new ArrayList<>();
        // The colors follow entry order: the first is for the "正常" slice and the second for "异常".
        int[] colors = {Color.parseColor("#C33430"), Color.parseColor("#2E4454")};
        int patrolled = vo.getPatrolled_count();
        int overdue = vo.getPoint_count() - patrolled;
        entries.add(new PieEntry(patrolled, "正常"));
        entries.add(new PieEntry(overdue, "异常"));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.a(5f);
        dataSet.f(5f);
        dataSet.setColors(colors);
        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new com.github.mikephil.charting.b.j());
        pieData.b(12f);
        pieData.c(Color.parseColor("#4A90E2"));
        // This replaces the formatter set two lines up, so the slices show no value text.
        pieData.setValueFormatter(new BlankPieValueFormatter());
        pieChart.setData(pieData);
        pieChart.highlightValues((Highlight[]) null);
        pieChart.invalidate();
    }

}
