/*
 * Shows a help list read from the help.json asset: onCreate sets up the toolbar and RecyclerView,
 * then runs a TaskRunner whose callback reads and parses the file in doInBackground and gives the
 * HelpVo list to the adapter in onPostExecute. The callback and runner are kept in fields, and
 * loadData starts no new run while the current one is unfinished.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.riskcheck.adapter.HelpAdapter;
import com.calratro.iot.prevention.util.AssetReader;
import com.calratro.iot.prevention.vo.HelpVo;
import com.calratro.iot.prevention.vo.ResData;

import java.util.List;

public class HelpActivity extends BaseCompatActivity {
    RecyclerView recyclerView;
    HelpAdapter adapter;
    private TaskRunner dataLoader;
    private HelpDataCallback dataCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content, or the
        // window refuses it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help);
        // initToolbar also creates the adapter, so it must run before loadData for applyData to
        // find one.
        initToolbar(true);
        loadData();
    }

    /**
     * The first call creates both callback and runner; later calls return while the runner is busy
     * and otherwise call execute again on the same runner.
     */
    private void loadData() {
        if (dataCallback == null) {
            dataCallback = new HelpDataCallback();
        } else {
            if (dataLoader != null && !dataLoader.isFinished()) {
                return;
            }
        }
        if (dataLoader == null) {
            dataLoader = new TaskRunner(dataCallback);
        }
        dataLoader.execute();
    }

    @Override
    protected void initToolbar(boolean hasBackBtn) {
        super.initToolbar(hasBackBtn);
        setTitle("帮助");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HelpAdapter();
        recyclerView.setAdapter(adapter);
    }

    class HelpDataCallback implements TaskCallback {
        @Override
        public Object doInBackground() {
            return loadHelpData();
        }

        @Override
        public void onPostExecute(Object data) {
            applyData((ResData) data);
        }

        @Override
        public void onFinish() {

        }


        public ResData loadHelpData() {
            String json = AssetReader.readText("help.json", HelpActivity.this);
            // If help.json reads as empty the payload is null, and applyData leaves the list as it
            // is.
            ResData resData = new ResData(201, "");
            resData.setTransSparams(!TextUtils.isEmpty(json) ? parseList(json, HelpVo.class) : null);
            return resData;
        }

        public void applyData(ResData data) {
            List<HelpVo> dataVoList = (List<HelpVo>) data.getTransSparams();
            if (dataVoList != null) {
                adapter.replaceData(dataVoList);
            }
        }
    }
}
