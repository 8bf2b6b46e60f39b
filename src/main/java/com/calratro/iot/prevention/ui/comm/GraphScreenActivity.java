/*
 * Shows one measure point's record curve full screen. initData takes a NotifiesVO from the intent
 * and sets the heading. loadGraph then posts the point id as JSON to the graph endpoint while a
 * loading dialog is shown. DataCallback turns a 201 response into a MeasurePointRec list for
 * drawChart. Any other result, or an empty list, draws a placeholder chart and shows a toast.
 * drawChart builds one hellocharts line with one point per record, pads the x and y ranges, sets
 * the viewports and only then makes the chart visible. The close button finishes the activity with
 * a zoom animation.
 */
package com.calratro.iot.prevention.ui.comm;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.third.util.DebugUtil;
import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.util.chart.ColorPalette;
import com.calratro.iot.prevention.vo.MeasurePointRec;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.ResData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 全屏显示测点记录曲线
 */
public class GraphScreenActivity extends BaseCompatActivity implements View.OnClickListener {
    private LineChartView chartView;
    /**
     * These flags never change after initialisation; drawChart applies them to every line, and
     * colorPoints defaults to false, so the point-colour branches do not run.
     */
    private boolean showLabels = false, labelsOnlySelected = false, showAxes = true, showAxisNames = true, showLines = true, showPoints = false, colorPoints;

    private TextView nowPointText;
    /**
     * Shape, fill and cubic settings shared by the real line and both placeholder lines.
     */
    private ValueShape pointShape = ValueShape.CIRCLE;
    private boolean filled = false;
    private boolean cubic = true;
    private NotifiesVO notifyInfo;
    /**
     * Created lazily on the first loadGraph call, reused afterwards and released in onDestroy.
     */
    private HttpRequestTask httpClient;

    //全屏按键
    private ImageButton fullScreenButton;

    /**
     * 重写onSaveInstanceState（）方法，并在该方法内获取Activity当前的状态，
     * 并将其保存到bundle对象中, 当系统内存不足时，会回收掉系统属性config发生改变的Activity。
     * 系统回收后返回时，会重新在onCreate()方法中生成回收前的bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (notifyInfo != null) {
            outState.putSerializable("extra_data", notifyInfo); //保存Activity当前状态到outState中
        }
    }

    /**
     * 重写onRestoreInstanceState（）方法，重新为一些变量赋值
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_data")) {
            notifyInfo = (NotifiesVO) savedInstanceState.getSerializable("extra_data");  //直接在bundle中获取Activity当前状态
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        //全屏显示，不遮挡任何内容
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_graph_fullscreen);
        initViews();
        initData();
    }

    private void initViews() {
        setupSystemUiListener();
        // The close button finishes the screen through onClick.
        fullScreenButton = findViewById(R.id.ivFullScreen);
        fullScreenButton.setOnClickListener(this);
        fullScreenButton.setImageResource(R.drawable.ic_arrow_cancel_black);

        chartView = findViewById(R.id.power_state_chart);
        // Hidden until drawChart has set data and a viewport, so an unscaled chart is
        // never shown.
        chartView.setVisibility(View.INVISIBLE);

        chartView.setZoomEnabled(true);
        chartView.setScrollEnabled(true);

        nowPointText = findViewById(R.id.tv_point_now);
    }

    private void initData() {
        // Overwrites any restored value. loadGraph dereferences notifyInfo, so extra_data
        // must be present in the intent.
        notifyInfo = (NotifiesVO) getIntent().getSerializableExtra("extra_data");
        // Falls back to the default graph title when there is no notification or its title is
        // blank.
        if (notifyInfo != null && StringUtils.isNotBlank(notifyInfo.getTitle())) {
            nowPointText.setText(notifyInfo.getTitle());
        } else {
            nowPointText.setText(getString(R.string.title_comm_graph));
        }
        loadGraph();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.ivFullScreen){
            finish();
            // Replaces the default exit animation with the zoom pair that is also set in
            // onDestroy.
            overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
        }
    }

    private void drawChart(List<MeasurePointRec> points) {
        DebugUtil.debug("开始展示:" + new Date(System.currentTimeMillis()));
        // All four extremes start at 0, so the ranges always include 0; for example, values 5 to 8
        // give yMin 0 and yMax 8.
        float yMax = 0, yMin = 0, sMax = 0, sMin = 0;
        List<Line> lines = new ArrayList<>();
        // Stays null when there are no points, so the x axis is then built without labels.
        List<AxisValue> sData = null;
        if (points != null && points.size() > 0) {
            sData = new ArrayList<>();
            float y;
            Long l;
            List<PointValue> xData = new ArrayList<>();
            MeasurePointRec point;
            // The x value is the list index, not the time, so points are evenly spaced whatever
            // the gaps between their timestamps.
            for (int index = 0; index < points.size(); index++) {
                point = points.get(index);
                try {
                    // A value that cannot be parsed as a float is plotted as 0.
                    y = Float.valueOf(point.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                    y = 0;
                }

                String time;
                time = point.getTime();
                // A non-blank time string is used as the label directly; otherwise timeLong is
                // formatted with TIME_FORMAT, and a null timeLong gives epoch 0.
                if (StringUtils.isNotBlank(time)) {
                    sData.add(new AxisValue(index).setLabel(time));
                } else {
                    l = point.getTimeLong() == null ? 0 : point.getTimeLong();
                    time = DateUtil.TIME_FORMAT.format(new Date(l));
                    sData.add(new AxisValue(index).setLabel(time));
                }

                xData.add(new PointValue(index, y));
                // Because index rises from 0, sMin stays 0 and sMax ends at size minus 1.
                if (index > sMax) sMax = index;
                if (index < sMin) sMin = index;

                if (y > yMax) {
                    yMax = y;
                }
                if (y < yMin) {
                    yMin = y;
                }
            }
            Line line = new Line(xData);
            line.setColor(ColorPalette.LINE_COLORS[0]);
            line.setShape(pointShape);
            line.setCubic(cubic);
            line.setFilled(filled);
            line.setHasLabels(showLabels);
            line.setHasLabelsOnlyForSelected(labelsOnlySelected);
            line.setHasLines(showLines);
            line.setHasPoints(showPoints);

            line.setStrokeWidth(1);

            if (colorPoints) {
                // (0 + 1) modulo the palette length picks the second colour, or wraps around if
                // the palette is shorter.
                line.setPointColor(ChartUtils.COLORS[(0 + 1) % ChartUtils.COLORS.length]);
            }
            lines.add(line);
        } else {
            // The placeholder has two flat ten-point lines, at 0.1 and at 2000, and yMax is forced
            // to 2000 so the empty chart still gets a visible y range.
            List<PointValue> xData = new ArrayList<>();
            for (int index = 0; index < 10; index++) {
                xData.add(new PointValue(index, 0.1F));
            }
            Line line = new Line(xData);
            line.setColor(ColorPalette.LINE_COLORS[0]);
            line.setShape(pointShape);
            line.setCubic(cubic);
            line.setFilled(filled);
            line.setHasLabels(showLabels);
            line.setHasLabelsOnlyForSelected(labelsOnlySelected);
            line.setHasLines(showLines);
            line.setHasPoints(showPoints);

            line.setStrokeWidth(1);

            if (colorPoints) {
                line.setPointColor(ChartUtils.COLORS[(0 + 2) % ChartUtils.COLORS.length]);
            }
            lines.add(line);

            xData = new ArrayList<>();
            for (int index = 0; index < 10; index++) {
                xData.add(new PointValue(index, 2000));
            }
            line = new Line(xData);
            line.setColor(ColorPalette.LINE_COLORS[1]);
            line.setShape(pointShape);
            line.setCubic(cubic);
            line.setFilled(filled);
            line.setHasLabels(showLabels);
            line.setHasLabelsOnlyForSelected(labelsOnlySelected);
            line.setHasLines(showLines);
            line.setHasPoints(showPoints);

            line.setStrokeWidth(1);

            if (colorPoints) {
                line.setPointColor(ChartUtils.COLORS[(0 + 3) % ChartUtils.COLORS.length]);
            }
            lines.add(line);
            yMax = 2000;
        }

        LineChartData lineChartData = new LineChartData(lines);

        if (showAxes) {
            Axis axisX = null;
            if (sData == null) {
                axisX = new Axis();
            } else {
                axisX = new Axis(sData);
                // Limits each x label's width to 4 characters.
                axisX.setMaxLabelChars(4);  //X轴坐标值占最大字符数
            }

            Axis axisY = new Axis().setHasLines(true);
            if (showAxisNames) {
                axisX.setName("时间(日.小时)");
                // The y axis name comes from the first record: data_type with unit if data_type is
                // set, else name with unit, else the unit alone.
                if (points != null && points.size() > 0) {
                    MeasurePointRec point = points.get(0);
                    if (point != null) {
                        if (StringUtils.isBlank(point.getData_type())) {
                            if (StringUtils.isNotBlank(point.getName())) {
                                axisY.setName(String.format(Locale.CHINA, "%s(%s)", point.getName(), point.getData_unit()));
                            } else {
                                axisY.setName(point.getData_unit());
                            }
                        } else {
                            axisY.setName(String.format(Locale.CHINA, "%s(%s)", point.getData_type(), point.getData_unit()));
                        }
                    } else {
                        axisY.setName("告警");
                    }
                } else {
                    // 其他情况为null时调用
                    axisY.setName("告警");
                }
            }

            lineChartData.setAxisXBottom(axisX);
            lineChartData.setAxisYLeft(axisY);
        } else {
            lineChartData.setAxisXBottom(null);
            lineChartData.setAxisYLeft(null);
        }

        lineChartData.setBaseValue(Float.NEGATIVE_INFINITY);

        // 设置数据点
        chartView.setLineChartData(lineChartData);
        // With more than 20 points, the maximum viewport spans all the data while the current one
        // shows a 20-unit window around the last index, for example 30 points give sMax 29 plus
        // 29/15, about 30.93, and a window of about 20.93 to 40.93.
        if (sData != null && sData.size() > 20) {
            // Automatic viewport calculation is off in both branches, so the chart keeps these
            // computed ranges.
            chartView.setViewportCalculationEnabled(false);
            Viewport startV = new Viewport(chartView.getMaximumViewport());
            // Padding here: a negative minimum grows by a quarter and the maximum by an eighth;
            // for example, yMin -8 becomes -10 and yMax 16 becomes 18.
            yMin = yMin < 0 ? yMin + yMin / 4 : yMin - yMin / 10;
            yMax = yMax + yMax / 8;

            Viewport v = new Viewport(chartView.getMaximumViewport());
            // 根据X轴坐标大小留出 1/15 的空间
            sMin = sMin < 0 ? sMin + sMin / 5 : sMin - sMin / 10;
            sMax = sMax + sMax / 15;
            startV.left = sMax - 10;
            startV.right = sMax + 10;

            v.left = sMin;
            v.right = sMax;
            // When every value is 0, both viewports use a fixed 0 to 10 y range.
            if (yMin == yMax && yMax == 0.0F) {
                startV.bottom = 0;
                startV.top = 10;
                v.bottom = 0;
                v.top = 10;
            } else {
                // A zero extreme is replaced by a fifteenth of the other, so a flat zero baseline
                // is not drawn on the chart edge.
                startV.bottom = yMin == 0 ? yMax / -15 : yMin;
                startV.top = yMax == 0 ? yMin / 15F : yMax;
                v.bottom = yMin == 0 ? yMax / -15 : yMin;
                v.top = yMax == 0 ? yMin / 15F : yMax;
            }

            if (sMin == sMax && sMax == 0.0F) {
                v.left = 0;
                v.right = 10;
            }
            chartView.setMaximumViewport(v);
            chartView.setCurrentViewport(startV);
        } else {
            // With 20 or fewer points, or the placeholder, the whole padded range is both the
            // maximum and the current viewport.
            Viewport v = new Viewport(chartView.getMaximumViewport());
            // 根据y值大小留出 1/10 的空间
            yMin = yMin < 0 ? yMin + yMin / 10 : yMin - yMin / 10;
            yMax = yMax + yMax / 10;
            if (yMin == yMax && yMax == 0.0F) {
                chartView.setViewportCalculationEnabled(false);
                v.bottom = 0;
                v.top = 10;
            } else {
                chartView.setViewportCalculationEnabled(false);
                v.bottom = yMin == 0 ? yMax / -15 : yMin;
                v.top = yMax == 0 ? yMin / 15F : yMax;
            }

            // 根据X轴坐标大小留出 1/15 的空间
            sMin = sMin < 0 ? sMin + sMin / 10 : sMin - sMin / 10;
            sMax = sMax + sMax / 15;
            // A single point, or the placeholder whose sMax stays 0, would give a zero-width x
            // range, so it is widened to 0 to 10.
            if (sMin == sMax && sMax == 0.0F) {
                v.left = 0;
                v.right = 10;
            } else {
                v.left = sMin;
                v.right = sMax;
            }

            chartView.setMaximumViewport(v);
            chartView.setCurrentViewport(v);
        }

        // Shown only now that data and viewports are set.
        chartView.setVisibility(View.VISIBLE);

        DebugUtil.debug("结束展示:" + new Date(System.currentTimeMillis()));
    }

    private void loadGraph() {
        if (httpClient == null) {
            httpClient = new HttpRequestTask(this, new DataCallback());
        }

        String url = "https://iot.example/api/message_center/graph";
        showLoading("加载中···");
        // The JSON body is built by plain string concatenation around the point id.
        String requestBody = "{\"pointId\":\"" + notifyInfo.getPointId() + "\"}";
        httpClient.request(url, requestBody);
    }

    @Override
    protected void onDestroy() {
        overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
        super.onDestroy();
        if (this.httpClient != null) {
            this.httpClient.release();
        }
    }

    class DataCallback implements HttpCallback {
        @Override
        public void onResult(ResData data) {
            // Only code 201 is treated as success; any other code draws the placeholder and shows
            // the server message.
            if (data.getCode() == 201) {
                List<MeasurePointRec> points = parseList(data.getData(), MeasurePointRec.class);
                if (points != null && points.size() != 0) {
                    drawChart(points);
                    // The data animation runs only for real records, not for the placeholder.
                    chartView.startDataAnimation();
                } else {
                    drawChart(null);
                    showToast("暂时没有查询到记录，请稍后重试");
                }
            } else {
                drawChart(null);
                showToast(data.getMessage());
            }
        }

        @Override
        public void onFinish() {
            // Runs whatever the outcome, so the loading dialog from loadGraph is always
            // dismissed.
            dismissProgressDialog();
        }
    }
}
