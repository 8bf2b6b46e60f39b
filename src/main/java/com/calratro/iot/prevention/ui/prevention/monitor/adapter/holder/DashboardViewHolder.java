/*
 * Binds a measure-point record to a list row that shows a gauge dial with a 1.6 maximum in MPa,
 * the part name, the building name and a connection-state icon. The constructor configures the
 * dial's geometry and three colored bands once for each holder. bindData then sets the reading and
 * picks an arc color whose three choices match the band colors.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.comm.hodler.TypeAbstractViewHolder;
import com.calratro.iot.prevention.vo.MeasurePointRec;
import com.calratro.iot.prevention.widget.dashboard.DashboardView;
import com.calratro.iot.prevention.widget.dashboard.StripeRange;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class DashboardViewHolder extends TypeAbstractViewHolder<MeasurePointRec> {

    final NumberFormat numberFormat = NumberFormat.getInstance();

    TextView positionText;
    TextView nameText;
    ImageView stateIcon;
    DashboardView dashboard;

    /**
     * Dial setup runs once when the holder is built, not on every bind, so only the reading, the
     * arc color and the texts change from one record to the next.
     */
    public DashboardViewHolder(View view) {
        super(view);
        numberFormat.setMaximumFractionDigits(2);
        positionText = (TextView) view.findViewById(R.id.tvPosition);
        nameText = (TextView) view.findViewById(R.id.tvName);
        stateIcon = (ImageView) view.findViewById(R.id.ivState);
        dashboard = (DashboardView) view.findViewById(R.id.dashboardView);


        //圆心的半径
        dashboard.setRadius(110);
        //圆弧颜色
        dashboard.setArcColor(Color.parseColor("#6EACE4"));
        //文字颜色
        dashboard.setTextColor(Color.parseColor("#212121"));
        //设置背景色
        dashboard.setBgColor(Color.parseColor("#ffffff"));
        //设置开始角度
        dashboard.setStartAngle(150);
        //设置指针的长度
        dashboard.setPointerRadius(80);
        //指针中心的半径
        dashboard.setCircleRadius(8);
        //设置旋转角度 0-360
        dashboard.setSweepAngle(240);
        //设置绘制大块时的块数（大块包含了小块）
        dashboard.setBigSliceCount(8);
        //设置最大值
        dashboard.setMaxValue(1.6f);
        //设置 表盘内圈数字字体大小
        dashboard.setMeasureTextSize(14);
        //设置第二个表盘圆心的半径。中间的小圆形
        dashboard.setHeaderRadius(50);
        //设置表盘最下面的文字
        dashboard.setHeaderTitle("MPa");
        //设置表盘最下面的文字字体大小
        dashboard.setHeaderTextSize(16);
        //设置表盘宽度
        dashboard.setStripeWidth(20);
        //这个是自定义颜色

        List<StripeRange> mStripeRangeList = new ArrayList<>();
        // The bands are contiguous: 150+61=211, 211+90=301 and 301+89=390, so together they span
        // exactly the 240-degree sweep that starts at 150. On a 1.6 scale spread over 240 degrees,
        // 0.4 falls 60 degrees in and 1.0 falls 150 degrees in, close to the band edges at 61 and
        // 151 degrees past the start.
        mStripeRangeList.add(new StripeRange(150, 61, Color.parseColor("#228B22")));//第一段绘制的起始角度 度数 颜色
        mStripeRangeList.add(new StripeRange(211, 90, Color.parseColor("#6EACE4")));//第二段绘制
        mStripeRangeList.add(new StripeRange(301, 89, Color.parseColor("#FF4400")));//第三段绘制
        dashboard.setStripeHighlightColorAndRange(mStripeRangeList);
    }

    @Override
    public void bindData(MeasurePointRec data, Context context) {
        nameText.setText(data.getPartName());
        positionText.setText(data.getBuildingName());
        // Only a non-empty state name equal to the literal gets the ic_wifi icon; null, empty and
        // every other state get ic_wifi_black.
        if(!TextUtils.isEmpty(data.getStateName()) && data.getStateName().equals("正常")){
            stateIcon.setImageResource(R.drawable.ic_wifi);
        }else {
            stateIcon.setImageResource(R.drawable.ic_wifi_black);
        }
        // A blank or unparsable value leaves the reading at 0. A value such as "85%" fails the
        // first parse and is retried with every percent sign removed, which gives 85.
        float value = 0;
        if(StringUtils.isNotBlank(data.getValue())){
            try {
                value = Float.parseFloat(data.getValue());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                try{
                    value = Float.parseFloat(data.getValue().replace("%", ""));
                }catch (NumberFormatException e1){
                    e1.printStackTrace();
                }
            }
        }
        dashboard.setRealTimeValue(value);
        // The arc color follows the reading. A value of 0.3, or anything up to 0.4 including the 0
        // fallback, is green; 0.7 is blue; 1.2 is red. These are the same colors as the three
        // stripe bands.
        if(value<=0.4f){
            dashboard.setArcColor(Color.parseColor("#228B22"));
        }else if (value>0.4f && value<=1.0f){
            dashboard.setArcColor(Color.parseColor("#6EACE4"));
        }else {
            dashboard.setArcColor(Color.parseColor("#FF4400"));
        }
    }
}
