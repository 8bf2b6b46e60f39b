/*
 * Tests the list pages of the monitoring area against a seeded server: risk-type cameras and the
 * camera grid with its players and inspections, and the fire-alarm system's five tabs. It also
 * covers the water-source cards with their levels, pressures and filters, the patrol cards leading
 * to their records and values, and the page with no data. Pages are reached either through the
 * hub's tabs or through monitorPage's positions. Started screens are built from their Intents, and
 * each test waits with until before it reads screen text.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.third.widget.tabLayout.NormalTabLayout;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.comm.EZRealPlayActivity;
import com.calratro.iot.prevention.ui.comm.GSYVideoMonitorActivity;
import com.calratro.iot.prevention.widget.SearchEditText;
import com.calratro.iot.prevention.widget.dashboard.DashboardView;
import com.github.onlynight.waveview.WaveView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 9-13 and 16: videos and cameras, fire-alarm system tabs, water cards, patrol cards and records, inspections, no data. */
@RunWith(RobolectricTestRunner.class)
public class MonitorListsTest extends MonitorTestBase {

    /**
     * CAM1 and CAM3 are riskType 1 and CAM2 is riskType 3. CAM2 alone has an address that is not
     * http.
     */
    private static final String CAMERAS = "[{name:'东门通道',code:'CAM1',riskType:'1',hlsAddr:'http://video.example/c1.m3u8'},"
            + "{name:'配电房',code:'CAM2',riskType:'3',hlsAddr:'ezopen://ys7.example/CAM2.live'},"
            + "{name:'西门通道',code:'CAM3',riskType:'1',hlsAddr:'http://video.example/c3.m3u8'}]";

    @Test
    public void riskTypeCamerasFilterAndOpenThePlayer() throws Exception {
        start("cameras", CAMERAS);
        Activity activity = hub();
        // Page 3 of the hub is 视频监控.
        View root = page(activity.getWindow().getDecorView(), 3);
        until(() -> screen(activity).contains("西门通道"));
        // The first risk tab lists only the riskType 1 cameras, so 配电房 is absent.
        assertFalse(screen(activity).contains("配电房"));
        shown(root, SearchEditText.class).setText("东");
        // The search text 东 keeps 东门通道 and drops 西门通道.
        until(() -> !screen(activity).contains("西门通道"));
        shown(root, GridView.class).performItemClick(null, 0, 0);
        Intent play = nextStarted(activity);
        assertEquals("com.calratro.iot.prevention.ui.comm.GSYVideoPlayerActivity", play.getComponent().getClassName());
        // The player gets the camera's address under key_url and the page title under key_title.
        assertEquals("http://video.example/c1.m3u8 视频监控", play.getStringExtra("key_url") + " " + play.getStringExtra("key_title"));
        // Tab 2 of the risk tabs lists 配电房, the riskType 3 camera.
        click(shown(root, NormalTabLayout.class).getChildAt(2));
        until(() -> screen(activity).contains("配电房"));
    }

    @Test
    public void cameraListPlaysHttpStreamsAndOthersInTheCameraPlayerWithItsInspections() throws Exception {
        // Inspect records are matched to a camera by code, so CAM1's record must not appear among
        // CAM2's inspections.
        start("cameras", CAMERAS, "inspect_records", "[{code:'CAM2',name:'消防通道畅通',checked:false},"
                + "{code:'CAM2',name:'灭火器在位',checked:true},{code:'CAM1',name:'别的摄像头',checked:false}]");
        Activity activity = logIn();
        View root = monitorPage(activity, 3);
        until(() -> screen(activity).contains("西门通道"));
        GridView grid = shown(root, GridView.class);
        // Row 0 is CAM1, which has an http address. Its address reaches the stream screen under
        // extra_data.
        grid.performItemClick(null, 0, 0);
        Intent stream = nextStarted(activity);
        assertEquals("http://video.example/c1.m3u8", stream.getStringExtra("extra_data"));
        assertTrue(screen(Robolectric.buildActivity(GSYVideoMonitorActivity.class, stream).setup().get()).contains("视频监控"));

        // Row 1 is CAM2, whose address is not http, so it opens EZRealPlayActivity, which shows
        // the address.
        grid.performItemClick(null, 1, 1);
        Activity camera = Robolectric.buildActivity(EZRealPlayActivity.class, nextStarted(activity)).setup().get();
        assertTrue(screen(camera).contains("ezopen://ys7.example/CAM2.live"));
        click(camera.findViewById(R.id.tvInspectRecords));
        Activity inspections = Robolectric.buildActivity(InspectRecordsActivity.class, nextStarted(camera)).setup().get();
        until(() -> screen(inspections).contains("消防通道畅通"));
        assertFalse(screen(inspections).contains("别的摄像头"));
        ((ViewPager) inspections.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 0 of the inspections shows the unchecked item and page 1 the checked one.
        until(() -> screen(inspections).contains("灭火器在位"));
    }

    @Test
    public void fireAlarmSystemShowsItsFiveTabs() throws Exception {
        // The alarms have ctime 1 and 2, and the list puts the larger ctime first, so 烟感2 comes
        // before 烟感1.
        start("fire_alarms", "[{partName:'烟感1',ctime:1},{partName:'烟感2',ctime:2}]",
                "fire_malfunctions", "[{partName:'手报1'}]", "fire_states", "[{deviceName:'主机A',state:'正常'}]",
                "actions", "[{type:'801',deviceName:'主机屏蔽'},{type:'806',title:'误报反馈',content:'已核实'}]");
        Activity activity = logIn();
        View root = monitorPage(activity, 0);
        until(() -> screen(activity).contains("烟感1"));
        assertTrue(screen(activity).indexOf("烟感2") < screen(activity).indexOf("烟感1"));
        // The text expected on tabs 1 to 4 in order. The type 806 action is found by its content.
        String[] expected = {"手报1", "主机屏蔽", "已核实", "主机A"};
        for (int i = 0; i < expected.length; i++) {
            click(shown(root, NormalTabLayout.class).getChildAt(i + 1));
            // A local copy gives the lambda an effectively final value to capture.
            String text = expected[i];
            until(() -> screen(activity).contains(text));
        }
    }

    @Test
    @Config(qualifiers = "h1000dp") // room for every card
    public void waterSourceCardsShowLevelsAndPressuresInBandsAndFilter() throws Exception {
        // A level card (type 11001) with its value at the high bound, and two pressure cards (type
        // 11101) with partStateCode 1 and 0.
        start("water_points", "[{measureType:'watersource',partName:'水池液位',pointType:'11001',partStateCode:'0',value:'3',highAlarmValue:3,lowAlarmValue:1},"
                + "{measureType:'watersource',partName:'管网压力',pointType:'11101',partStateCode:'1',value:'0.8'},"
                + "{measureType:'watersource',partName:'末端压力',pointType:'11101',partStateCode:'0',value:'1.2'}]");
        Activity activity = logIn();
        View root = monitorPage(activity, 4);
        RecyclerView cards = root.findViewById(R.id.recyclerView);
        // Waits until the second card is laid out. The tall screen qualifier leaves room for it.
        until(() -> cards.getLayoutManager().findViewByPosition(1) != null);
        WaveView wave = cards.getLayoutManager().findViewByPosition(0).findViewById(R.id.waveView);
        // The level card's wave fills to 0.75 and is drawn in #F99100.
        assertEquals(0.75f, wave.getWaveHeightPercent(), 0.001f);
        assertEquals(Color.parseColor("#F99100"), wave.getWave1Color());
        // The pressure card with state 1 has its arc in #6EACE4.
        assertEquals(Color.parseColor("#6EACE4"), ((DashboardView) cards.getLayoutManager().findViewByPosition(1).findViewById(R.id.dashboardView)).getArcColor());
        cards.scrollToPosition(2);
        until(() -> cards.getLayoutManager().findViewByPosition(2) != null);
        // The pressure card with state 0, value 1.2, has its arc in #FF4400.
        assertEquals(Color.parseColor("#FF4400"), ((DashboardView) cards.getLayoutManager().findViewByPosition(2).findViewById(R.id.dashboardView)).getArcColor());

        // Menu 0, row 2 filters out the level card.
        pick(root.findViewById(R.id.dropDownMenu), 0, 2);
        until(() -> !screen(activity).contains("水池液位"));
        // Menu 1, row 1 keeps only 末端压力 of the two pressures, and row 0 brings 管网压力 back.
        pick(root.findViewById(R.id.dropDownMenu), 1, 1);
        until(() -> !screen(activity).contains("管网压力") && screen(activity).contains("末端压力"));
        pick(root.findViewById(R.id.dropDownMenu), 1, 0);
        until(() -> screen(activity).contains("管网压力"));
        // The search panel narrows the cards by name, dropping 末端压力.
        search(root.findViewById(R.id.dropDownMenu), "管网");
        until(() -> !screen(activity).contains("末端压力"));
    }

    @Test
    public void patrolCardsAreIndexedAndSearchedAndLeadToRecordsAndTheirValues() throws Exception {
        start("patrol_cards", "[{id:'k1',name:'北门'},{id:'k2',name:'东门'},{id:'k3',name:'A区'}]",
                "patrol_records", "[{id:'pr1',deviceId:'k1',patrolName:'张三',submitType:2,values:[{standardName:'压力表',result:'0.3',unit:'MPa'}]}]");
        Activity activity = logIn();
        View root = monitorPage(activity, 5);
        ListView list = root.findViewById(R.id.listView);
        until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
        String shown = screen(activity);
        // The cards are indexed so that A区 comes before 北门, which comes before 东门.
        assertTrue(shown.indexOf("A区") < shown.indexOf("北门") && shown.indexOf("北门") < shown.indexOf("东门"));
        // The text bei matches only 北门, leaving a single row.
        shown(root, SearchEditText.class).setText("bei");
        until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent records = nextStarted(activity);
        // The records screen gets the card's id, k1, under extra_deviceid and the title 巡查巡检.
        assertEquals("k1 巡查巡检", records.getStringExtra("extra_deviceid") + " " + records.getStringExtra("key_title"));

        Activity recordScreen = Robolectric.buildActivity(PatrolRecordActivity.class, records).setup().get();
        until(() -> screen(recordScreen).contains("张三"));
        // The 巡检内容 text on the record opens its standard values, where the result and unit are
        // joined as 0.3MPa.
        click(shown(recordScreen.getWindow().getDecorView(), TextView.class, View.NO_ID, "巡检内容"));
        Activity values = Robolectric.buildActivity(PatrolStandardValueActivity.class, nextStarted(recordScreen)).setup().get();
        until(() -> screen(values).contains("压力表") && screen(values).contains("0.3MPa"));
    }

    @Test
    public void noDataPageShowsTheEmptyView() throws Exception {
        start();
        // With nothing seeded, page 6 shows its empty view at once, with no wait.
        View root = monitorPage(logIn(), 6);
        assertEquals(View.VISIBLE, root.findViewById(R.id.viewDataNull).getVisibility());
    }
}
