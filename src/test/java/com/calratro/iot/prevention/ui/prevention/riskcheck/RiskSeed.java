/*
 * Holds the shared stub-server seed and the steps the risk tests repeat: logging in and opening
 * the check screen, delivering NFC tags, picking a task and reaching into lists. seed returns one
 * JSON object of tables, written with single quotes that are turned into double quotes at the end.
 * Its times are relative to System.currentTimeMillis, so the current tasks stay current whenever
 * the tests run. The helpers that wait go through AppHost.until, so callers get a result only
 * after the app has caught up.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.prevention.riskcheck.dialog.RiskCheckDialog;

import org.robolectric.shadows.ShadowDialog;

/**
 * The risk tests' seed and steps. Org 100 has a device risk point RP1 (card 0A1B2C3D, camera C1,
 * type T1 with two check standards, principal 8 of department 21), static points RP2 (card
 * 11223344) and RP3 (card 55667701), plans T100 running over RP1 and RP2 and T300 over RP1, last week's overdue plan T200, check
 * items in the three states and two departments.
 */
public final class RiskSeed {

    /**
     * One day in milliseconds, 86,400,000.
     */
    static final long DAY = 24L * 3600 * 1000;
    /**
     * Card ids as raw tag bytes; the app reports RP1's card as 0A1B2C3D, which matches its
     * cardCode.
     */
    static final byte[] CARD_RP1 = {0x0A, 0x1B, 0x2C, 0x3D};
    static final byte[] CARD_RP2 = {0x11, 0x22, 0x33, 0x44};
    static final byte[] CARD_RP3 = {0x55, 0x66, 0x77, 0x01};

    private RiskSeed() {
    }

    /**
     * extra is spliced in after the last table, so it must be empty or start with a comma. The
     * deviceTypeStandard value is itself JSON text: its \\\" in Java source becomes \" in the
     * JSON, which parses to the string [{"name":"温度"}].
     */
    public static String seed(String extra) {
        long now = System.currentTimeMillis();
        // T100 and T300 run from one day before now to one day after; T200 ran from nine to seven
        // days ago with state 2; 烟感 ended three days ago; T300 has no orgId.
        return ("{'users':[{'id':'7','account':'admin01','password':'123456','orgId':'100','name':'管理员','agreementFlag':'1'},"
                + "{'id':'8','name':'张三','phone':'13800000000','depId':'21','orgId':'100'}],"
                + "'risk_points':[{'id':'RP1','name':'配电室','cardCode':'0A1B2C3D','riskPointCategory':'3','riskLevel':14,'depId':'21','userId':'8',"
                + "'orgId':'100','controlLevel':'01,3','riskPointTypeName':'电气设备','installPlace':'一号楼负一层','position':'B1',"
                + "'controlneasures':'定期检查','cameraNum':'C1','cameraName':'配电室摄像头','deviceTypeId':'T1','possibility':'3',"
                + "'severity':'5','chargePersonName':'张三','pressNum':'NO-1','deviceTypeStandard':'[{\\\"name\\\":\\\"温度\\\"}]'},"
                + "{'id':'RP2','name':'仓库','cardCode':'11223344','riskPointCategory':'1','pointType':'staticRiskPoint','riskLevel':6,"
                + "'depId':'22','orgId':'100','controlLevel':'2','riskPointType':'S1'},"
                + "{'id':'RP3','name':'食堂','cardCode':'55667701','riskPointCategory':'1','pointType':'staticRiskPoint','riskLevel':2,'orgId':'100','controlLevel':'04'},"
                + "{'id':'RP4','name':'外单位','riskPointCategory':'1','pointType':'staticRiskPoint','orgId':'200'}],"
                + "'patrol_devices':[{'name':'灭火器','endTime':" + now + ",'state':0,'orgId':'100'},"
                + "{'name':'消火栓','endTime':" + now + ",'state':1,'orgId':'100'},{'name':'喷淋','endTime':" + now + ",'state':2,'orgId':'100'},"
                + "{'name':'烟感','endTime':" + (now - 3 * DAY) + ",'state':2,'orgId':'100'},{'name':'别家','endTime':" + now + ",'state':2,'orgId':'200'}],"
                + "'patrol_tasks':[{'id':'T100','planName':'日常巡检','beginTime':" + (now - DAY) + ",'endTime':" + (now + DAY)
                + ",'state':0,'orgId':'100','depName':'安全部','deviceIds':['RP1','RP2']},{'id':'T300','planName':'专项巡检','beginTime':" + (now - DAY)
                + ",'endTime':" + (now + DAY) + ",'state':0,'deviceIds':['RP1']},{'id':'T200','planName':'上周巡检','beginTime':"
                + (now - 9 * DAY) + ",'endTime':" + (now - 7 * DAY) + ",'state':2,'orgId':'100','deviceIds':['RP1']}],"
                + "'device_type_standards':[{'typeId':'T1','name':'温度','unit':'℃'},{'typeId':'T1','name':'电流','unit':'A'}],"
                + "'cameras':[{'code':'C1','hlsAddr':'http://cam.example/c1.m3u8'}],"
                + "'dep_structures':[{'id':'21','name':'安全部','level':0,'orgId':'100'},{'id':'22','name':'仓储部','level':0,'orgId':'100'}]"
                + extra + "}").replace('\'', '"');
    }

    /** The check screen as the main screen's 隐患排查 entrance opens it, after a log-in. */
    static RiskCheckActivity openCheck() {
        return (RiskCheckActivity) AppHost.openEntrance(AppHost.logIn("admin01", "123456"), "隐患排查");
    }

    /** Lays a card on the phone (the tag intent Android delivers) and waits for the risk dialog. */
    static RiskCheckDialog readCard(Activity check, byte[] card) {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(check, tagIntent(card));
        // Both checks are needed, because a RiskCheckDialog from an earlier card can still be the
        // latest dialog after it was dismissed.
        AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof RiskCheckDialog && ShadowDialog.getLatestDialog().isShowing());
        return (RiskCheckDialog) ShadowDialog.getLatestDialog();
    }

    static Intent tagIntent(byte... id) {
        // A mock tag that carries only the id: no technologies, no extras and handle 0.
        Tag tag = Tag.createMockTag(id, new int[0], new Bundle[0], 0L);
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    /** Opens the task picker once the card's tasks are in, and picks the first. */
    static void pickTask(RiskCheckDialog dialog) {
        // Taps repeat until the latest dialog is no longer the risk dialog, which means the picker
        // has opened; a tap made before the card's tasks load opens no picker.
        AppHost.until(() -> {
            dialog.findViewById(R.id.tvDeviceTask).performClick();
            return !(ShadowDialog.getLatestDialog() instanceof RiskCheckDialog);
        });
        // Picks row 0 of the picker's list.
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
    }

    static ListAdapter rows(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Lists with headers or footers wrap their adapter, and unwrapping keeps counts and
        // positions free of those rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static ListView findList(View view) {
        return (ListView) AppHost.find(view, v -> v instanceof ListView);
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Forcing a measure and a layout at 480 by 2000 makes the list bind holders for the rows
        // that fit; a position outside that area still gives null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The next screen the activity starts, once it has. */
    public static Intent started(Activity activity) {
        // A one-slot array lets the lambda hand back the intent, since it can capture only
        // effectively final locals. getNextStartedActivity removes the intent it returns, so the
        // intent is kept on the first non-null read.
        Intent[] started = new Intent[1];
        AppHost.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
