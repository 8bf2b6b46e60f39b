/*
 * Reads the stored cleaning setting, or a default MessageSettingCacheVo when nothing is stored,
 * and shows its three cleaning modes as a single-choice list with the stored mode ticked. A tap
 * ticks the new row, stores its position as the cleaning type and writes the whole setting back
 * under KEY_MESSAGE_SETTING.
 */
package com.calratro.iot.prevention.ui.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.mine.setting.choice.ChoiceListAdapter;
import com.calratro.iot.prevention.ui.mine.setting.choice.model.ChoiceOption;
import com.calratro.iot.prevention.ui.mine.setting.vo.MessageSettingCacheVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警通知设置: how stored alarm messages are cleaned up, by count (keeping the last
 * {@code branches}), by age (keeping {@code days}) or by hand. The choice is kept in the
 * preferences as the JSON of a MessageSettingCacheVo.
 */
public class MessageSettingActivity extends BaseCompatActivity implements AdapterView.OnItemClickListener {

    public static final String KEY_MESSAGE_SETTING = "key_cache_message_setting";

    private ChoiceListAdapter adapter;
    private MessageSettingCacheVo setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_setting);
        initToolbar(true);
        setTitle(R.string.title_activity_message_setting);

        String json = getPrefUtil().getString(KEY_MESSAGE_SETTING, "");
        // A blank string means nothing has been saved yet, so the defaults of a new
        // MessageSettingCacheVo are used.
        setting = StringUtils.isBlank(json) ? new MessageSettingCacheVo() : parseObject(json, MessageSettingCacheVo.class);

        String[] names = getResources().getStringArray(R.array.message_setting_cleaning);
        List<ChoiceOption> options = new ArrayList<>();
        // The count and age labels carry the current limits; with branches at 100, the first row
        // reads the first name followed by （保留100条）.
        options.add(new ChoiceOption(names[0] + "（保留" + setting.getBranches() + "条）"));
        options.add(new ChoiceOption(names[1] + "（保留" + setting.getDays() + "天）"));
        options.add(new ChoiceOption(names[2]));
        // The cleaning type is used as a row index, so it must be 0, 1 or 2; any other stored
        // value makes get throw.
        options.get(setting.getCleaningType()).setChecked(true);

        adapter = new ChoiceListAdapter(this);
        adapter.appendDatas(options);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.selectItem(position);
        setting.setCleaningType(position);
        // setting.toString() is what gets stored, and onCreate parses it back with parseObject, so
        // it must produce the JSON form.
        getPrefUtil().saveString(KEY_MESSAGE_SETTING, setting.toString());
    }
}
