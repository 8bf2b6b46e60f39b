/*
 * Draws a horizontal bar chart with two bar series per department. The constructors configure the
 * chart once. setData then refills the category and series lists the chart already holds, sets
 * data-axis values from the largest count and invalidates, so the draw hook renders the chart onto
 * the canvas. onSizeChanged keeps the chart's range equal to the view size.
 */
package com.calratro.iot.prevention.widget.xclcahrts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.calratro.iot.prevention.vo.PatrolPlanOrgVo;

import java.util.LinkedList;
import java.util.List;

import org.xclcharts.a.b;
import org.xclcharts.chart.BarChart;
import org.xclcharts.chart.BarData;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.view.ChartView;

/**
 * 多条形图
 */
public class BarChartView extends ChartView {
    private BarChart chart = new BarChart();
    /**
     * These same list instances are given to the chart in configureChart, so setData must clear
     * and refill them rather than replace them.
     */
    private List<String> categories = new LinkedList<>();
    private List<BarData> dataList = new LinkedList<>();

    public BarChartView(Context context) {
        super(context);
        this.init();
    }

    public BarChartView(Context context , AttributeSet attrs) {
        super(context , attrs);
        this.init();
    }

    public BarChartView(Context context , AttributeSet attrs , int defStyleAttr) {
        super(context , attrs , defStyleAttr);
        this.init();
    }

    private void init() {
        this.configureChart();
    }

    @Override
    protected void onSizeChanged(int w , int h , int oldw , int oldh) {
        super.onSizeChanged(w , h , oldw , oldh);
        if (null != this.chart) {
            this.chart.setChartRange(w , h);
        }
    }

    //图表配置参考
    private void configureChart() {
        // Any exception while configuring is swallowed, leaving the chart with whatever settings
        // were applied before it.
        try {
            //设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
            chart.setPadding(b.a(getContext() , 60) ,
                             b.a(getContext() , 10) ,
                             b.a(getContext() , 20) ,
                             b.a(getContext() , 40));
            //标题
            chart.setTitleVerticalAlign(XEnum.VerticalAlign.MIDDLE);
            chart.setTitleAlign(XEnum.HorizontalAlign.LEFT);

            //数据源
            chart.setDataSource(dataList);
            chart.setCategories(categories);

            //数轴配置
            chart.getDataAxis().c(20);
            chart.getDataAxis().i().setColor(Color.parseColor("#416180"));
            chart.getDataAxis().i().setTextSize(30.0F);
            chart.getDataAxis().a(new AxisLabelFormatter(this));

            //网格
            chart.getPlotGrid().d();

            chart.getCategoryAxis().a(0.f);
            chart.getCategoryAxis().i().setTextSize(30.0F);
            chart.getCategoryAxis().a(true);
            chart.getCategoryAxis().i().setColor(Color.parseColor("#A0A4AA"));
            chart.getCategoryAxis().c(
                    10
            );

            chart.setChartDirection(
                    XEnum.Direction.HORIZONTAL);
            chart.getBar().a(true);
            chart.getBar().f().setTextSize(30.0F);
            chart.getBar().f().setColor(Color.parseColor("#ffffff"));
            //激活点击监听
            chart.ActiveListenItemClick();
            chart.showClikedFocus();
        } catch (Exception e) {
            //忽略配置异常
        }
    }

    /**
     * 设置各部门的两组数据并刷新图表
     */
    public void setData(List<PatrolPlanOrgVo> vos) {
        // Clearing first means each call replaces the previous departments instead of appending to
        // them.
        categories.clear(); //X轴刻度名称集
        dataList.clear();   //数据集
        List<Double> dataSeries = new LinkedList<>(); // 数据
        List<Double> dataSeries1 = new LinkedList<>(); // 数据
        // Starts at zero, so an empty list or all-negative counts leave max at 0 and fall into the
        // smallest axis case.
        int max = 0;
        for (int i = 0; i < vos.size(); i++) {
            PatrolPlanOrgVo vo = vos.get(i);
            categories.add(vo.getDepName());
            dataSeries.add((double)vo.getState());
            dataSeries1.add((double)vo.getState1());
            if(max < vo.getState()){
                max = vo.getState();
            }
            if(max < vo.getState1()){
                max = vo.getState1();
            }
        }
        BarData data  = new BarData("",dataSeries,Color.parseColor("#F6BD16"));
        BarData data1  = new BarData("",dataSeries1,Color.parseColor("#5AD8A6"));
        // The state1 series is added ahead of the state series, so it comes first in the chart's
        // data source.
        dataList.add(data1);
        dataList.add(data);



        // Integer division groups max into bands. Max 0 to 3 gives 0 and passes 5 and 1 to the
        // data axis; 4 to 7 gives 1 and passes 10 and 2; 8 to 15 gives 2 or 3 and passes 15 and 3.
        // From 16 up the values scale, so max 22 gives 5 and passes 25 and 5.
        int lyAxis_bet = max / 4;
        chart.getDataAxis().a(0d);
        if (lyAxis_bet == 0) {
            chart.getDataAxis().b(5d);
            chart.getDataAxis().c(1d);
        } else if (lyAxis_bet == 1) {
            chart.getDataAxis().b(10d);
            chart.getDataAxis().c(2d);
        } else if (lyAxis_bet == 2 || lyAxis_bet == 3) {
            chart.getDataAxis().b(15d);
            chart.getDataAxis().c(3d);
        } else {
            chart.getDataAxis().b((double)(lyAxis_bet*5));
            chart.getDataAxis().c((double)lyAxis_bet);
        }

        chart.setItemLabelFormatter(new ItemLabelFormatter(this));
        // Requests a redraw so the refilled lists are rendered.
        this.invalidate();
    }

    /**
     * Passes the canvas to the chart's render and swallows any exception it throws.
     */
    @Override
    public void a(Canvas canvas) {
        try {
            chart.render(canvas);
        } catch (Exception e) {
            //捕获Exception
        }
    }

}
