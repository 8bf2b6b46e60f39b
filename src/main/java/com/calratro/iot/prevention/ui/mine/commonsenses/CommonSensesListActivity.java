/*
 * Loads the fire-safety topics with a GET on a background TaskRunner and shows each HelpVo's title
 * in a ListView; tapping a row opens a dialog with that topic's title and content. Loads start
 * only from the swipe layout's refresh, one at a time through the runner field. A successful reply
 * replaces the whole list. The empty view appears only when a successful load leaves no rows, and
 * a pending load is cancelled when the screen is destroyed.
 */
package com.calratro.iot.prevention.ui.mine.commonsenses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.HelpVo;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.List;

/**
 * 消防常识: the fire-safety topics from the server, one title a row; a tap shows the topic's
 * text. Pull down to reload.
 */
public class CommonSensesListActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {

    static final String URL_COMMON_SENSES = "https://server.example/api/common_senses";

    private ImprovedSwipeLayout swipeLayout;
    private View emptyView;
    private TopicAdapter adapter;
    /**
     * The load in flight or the last one run; it is null until the first refresh, and onRefresh
     * checks it to refuse overlapping loads.
     */
    private TaskRunner<ResData> runner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comtbar_listview_divnull_h10);
        initToolbar(true);
        setTitle(R.string.title_activity_common_senses);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        emptyView = findViewById(R.id.viewDataNull);
        adapter = new TopicAdapter();
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Called only after the adapter and empty view exist, since a finished load writes to
        // both.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        // A pull while a load is still running starts nothing, and the spinner is left to the
        // running load's onFinish.
        if (runner != null && !runner.isFinished()) {
            return;
        }
        runner = new TaskRunner<>(new TaskCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                return HttpClient.get(context, URL_COMMON_SENSES);
            }

            @Override
            public void onPostExecute(ResData result) {
                // Only code 201 counts as success here; on any other code the message is toasted,
                // and the current rows and empty view stay as they were.
                if (result.getCode() != 201) {
                    showToast(result.getMessage());
                    return;
                }
                List<HelpVo> topics = parseList(result.getData(), HelpVo.class);
                // Replaces rather than appends, so pulling again never duplicates topics; with 5
                // rows shown and 3 topics returned, 3 rows remain.
                adapter.clearAndAppendData(topics);
                emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinish() {
                // Stops the spinner whatever the reply was.
                swipeLayout.setRefreshing(false);
            }
        });
        runner.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter directly, which works because no header rows are added to
        // this list.
        HelpVo topic = adapter.getItem(position);
        showDialog(topic.getTitle(), topic.getContent());
    }

    @Override
    protected void onDestroy() {
        if (runner != null) {
            runner.cancel();
        }
        super.onDestroy();
    }

    /**
     * Rows use the platform's one-line layout, with text1 holding the topic title.
     */
    private class TopicAdapter extends BaseListAdapter<HelpVo> {

        TopicAdapter() {
            super(CommonSensesListActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
            return convertView;
        }
    }
}
