/*
 * Binds a measure-point record to a list row that shows the reading as a water-level wave, along
 * with its high and low alarm limits, each suffixed with "m". bindData parses the value, then
 * picks one of three bands: at or above the high limit, strictly between the limits, or neither.
 * Each band sets a wave height percent within its own clamp range, the wave colors, the high-limit
 * text color and the background of the high marker.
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
import com.github.onlynight.waveview.WaveView;

import java.text.NumberFormat;

public class WaveViewHolder extends TypeAbstractViewHolder<MeasurePointRec> {

    final NumberFormat numberFormat = NumberFormat.getInstance();

    TextView positionText;
    TextView nameText;
    TextView waveValueText;
    ImageView stateIcon;
    private TextView highAlarmText;
    private TextView lowAlarmText;
    private WaveView waveView;
    private View highView;

    /**
     * The constructor only looks up the child views; every wave and color setting is applied in
     * bindData.
     */
    public WaveViewHolder(Context context, View view) {
        super(view);
        numberFormat.setMaximumFractionDigits(2);
        positionText = (TextView) view.findViewById(R.id.tvPosition);
        nameText = (TextView) view.findViewById(R.id.tvName);
        waveValueText = (TextView) view.findViewById(R.id.tvWaveViewValue);
        stateIcon = (ImageView) view.findViewById(R.id.ivState);
        highAlarmText = (TextView) view.findViewById(R.id.tvHighAlarmValue);
        lowAlarmText = (TextView) view.findViewById(R.id.tvLowAlarmValue);
        waveView = (WaveView) view.findViewById(R.id.waveView);
        highView = view.findViewById(R.id.vHight);
    }

    @Override
    public void bindData(MeasurePointRec data, Context context) {
        nameText.setText(data.getPartName());
        positionText.setText(data.getBuildingName());
        if(!TextUtils.isEmpty(data.getStateName()) && data.getStateName().equals("正常")){
            stateIcon.setImageResource(R.drawable.ic_wifi);
        }else {
            stateIcon.setImageResource(R.drawable.ic_wifi_black);
        }
        // An empty, blank or unparsable value shows as 0.0m. A trailing percent sign is stripped
        // on a second attempt, so "2.5%" reads as 2.5.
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
        // Concatenating a float prints at least one decimal, so a reading of 2 shows as 2.0m.
        waveValueText.setText(value+"m");
        highAlarmText.setText(data.getHighAlarmValue()+"m");
        lowAlarmText.setText(data.getLowAlarmValue()+"m");
        waveView.setWaveSpeed(5f);
        waveView.setWaveRange(15f);
        // The high limit is treated as three quarters of full height, so value/(high*4/3) gives
        // the fill share. With a high limit of 3, a value of 3 gives 75 and a value of 3.6 gives
        // 90, the cap.
        if(value>=data.getHighAlarmValue()){
            long percent = (long) (value/(data.getHighAlarmValue()/3f*4f)*100);
            if(percent>90){
                percent = 90;
            }
            // Every branch sets the text color, the marker background and both wave colors, so
            // nothing from an earlier record's bind remains on this holder.
            highAlarmText.setTextColor(Color.parseColor("#FFFFFF"));
            highView.setBackgroundResource(R.drawable.xu3);
            waveView.setWaveHeightPercent(percent/100f);
            waveView.setWave1Color(Color.parseColor("#F99100"));
            waveView.setWave2Color(Color.parseColor("#55F99100"));
        }else if (value<data.getHighAlarmValue() && value> data.getLowAlarmValue()){
            // Between the limits the same ratio is held to 25..75. With a high limit of 3, a value
            // of 1.5 gives 50, and 0.6 is raised to 25 when the low limit is below it.
            long percent = (long) (value/(data.getHighAlarmValue()/3f*4f)*100);
            if(percent>75){
                percent = 75;
            }else if (percent<25){
                percent = 25;
            }
            highAlarmText.setTextColor(Color.parseColor("#F99100"));
            highView.setBackgroundResource(R.drawable.xu);
            waveView.setWaveHeightPercent(percent/100f);
            waveView.setWave1Color(Color.parseColor("#1B88F3"));
            waveView.setWave2Color(Color.parseColor("#551B88F3"));
        }else {
            // Any value below the high limit but not above the low limit lands here, using
            // value/(low*4), so the low limit itself maps to 25. With a low limit of 1, a value of
            // 0.6 gives 15, and values under 0.4 are raised to 10. The cast to long truncates
            // before clamping.
            long percent = (long) (value/(data.getLowAlarmValue()/1f*4f)*100);
            if(percent>25){
                percent = 25;
            }else if (percent<10){
                percent = 10;
            }
            highAlarmText.setTextColor(Color.parseColor("#F99100"));
            highView.setBackgroundResource(R.drawable.xu);
            waveView.setWaveHeightPercent(percent/100f);
            waveView.setWave1Color(Color.parseColor("#FF001A"));
            waveView.setWave2Color(Color.parseColor("#55FF001A"));
        }
        waveView.a();
    }
}
