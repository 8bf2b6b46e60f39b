/*
 * Drives the patrol input and repair-report screens that RP1's card dialog opens, and feeds them
 * simulated hardware: a Bluetooth LE instrument through Robolectric's shadows and infrared frames
 * through InfraredCameraClient. fromDialog seeds the server, reads RP1's card, picks the first
 * task and taps one dialog button. The tests then fill items, save and check what the stub server
 * stored. A frame holds 288 × 384 = 110,592 pixels of two bytes each, low byte first, giving
 * tenths of a degree.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.comm.ble.BleManager;
import com.calratro.iot.prevention.ui.prevention.riskcheck.dialog.RiskCheckDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import camera.InfraredCameraClient;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PatrolInputTest {

    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the screen that the check screen starts after the tap; the server field is set here,
     * so every test that calls it has a server for stopServer.
     */
    private Activity fromDialog(int button) throws Exception {
        server = AppHost.startServer(RiskSeed.seed(""));
        RiskCheckActivity check = RiskSeed.openCheck();
        RiskCheckDialog dialog = RiskSeed.readCard(check, RiskSeed.CARD_RP1);
        RiskSeed.pickTask(dialog);
        dialog.findViewById(button).performClick();
        return AppHost.next(check);
    }

    /**
     * Items are tagged from 1: item 1 is 温度 and item 2 is 电流, in the order of T1's standards.
     */
    private static EditText item(ViewGroup points, int n) {
        return points.findViewWithTag("t_edt_" + n);
    }

    /**
     * Streams the frame to item 1's infrared screen, marks its top left and brings the reading
     * back to the input screen.
     */
    private static void readInfrared(Activity input, ViewGroup points, byte[] frame) throws Exception {
        InfraredCameraClient.offerFrame(frame);
        points.findViewWithTag("t_ibtninfrared_1").performClick();
        InfraredPatrolActivity infrared = (InfraredPatrolActivity) AppHost.next(input);
        // A reading at pixel (0, 0) shows that the frame has been decoded.
        AppHost.until(() -> infrared.renderer.readingAt(0, 0) != null);
        // An ACTION_UP at (20, 20) on the image places the marker near the top left, inside the
        // 36.5 corner.
        infrared.findViewById(R.id.imageView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 20, 0));
        // Robolectric does not pass results between activities by itself, so the infrared screen's
        // result code and intent are handed to the input screen's onActivityResult here.
        shadowOf(input).receiveResult(new Intent(input, InfraredPatrolActivity.class),
                shadowOf(infrared).getResultCode(), shadowOf(infrared).getResultIntent());
        // Ends the screen's frame reader, as its onDestroy does, so it takes no later test's frame.
        infrared.running = false;
    }

    @Test
    public void theInstrumentsReadingFillsItsItemAndTheItemsAreSavedAsARecordOfTheTask() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter must report enabled for the scan and connect steps below.
        shadowOf(adapter).setEnabled(true);
        Activity input = fromDialog(R.id.btnPatrolInput);
        ViewGroup points = input.findViewById(R.id.llPoints);
        AppHost.until(() -> AppHost.screen(input).contains("温度(℃)") && AppHost.screen(input).contains("电流(A)"));
        // A read before any connection must only show a toast.
        points.findViewWithTag("t_ibtnbleread_2").performClick();
        assertEquals("蓝牙未连接！", ShadowToast.getTextOfLatestToast());

        input.findViewById(R.id.ibtnBle).performClick();
        BluetoothDevice instrument = adapter.getRemoteDevice("00:11:22:33:44:55");
        // Every scan callback the app registered receives the instrument, and the wait below
        // expects it listed once.
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(0, new ScanResult(instrument, null, -40, 0));
        }
        AppHost.until(() -> RiskSeed.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getCount() == 1);
        RiskSeed.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        // Built with BleManager's own UUIDs so that service discovery finds the characteristic it
        // looks for; the characteristic needs write for the command and notify for the reply.
        BluetoothGattService service = new BluetoothGattService(BleManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic serial = new BluetoothGattCharacteristic(BleManager.CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(serial);
        // The gatt created by the app's connect call after the device was picked.
        BluetoothGatt gatt = shadowOf(instrument).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(service);
        // Reports a successful connection; the toast awaited below shows that the app accepted it.
        shadowOf(instrument).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        AppHost.until(() -> "蓝牙连接成功！".equals(ShadowToast.getTextOfLatestToast()));

        points.findViewWithTag("t_ibtnbleread_2").performClick();
        // The last byte equals the byte sum of the two before it (0xAA + 0x21 = 0xCB), the same
        // rule the reply below follows.
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x21, (byte) 0xCB}, shadowOf(gatt).getLatestWrittenBytes());
        // The reply holds the command's two leading bytes, then 3, then the characters 1.8, then
        // the sum of all earlier bytes cut to one byte: 170 + 33 + 3 + 49 + 46 + 56 = 357, which
        // is stored as 101.
        serial.setValue(new byte[]{(byte) 0xAA, 0x21, 3, '1', '.', '8', (byte) (0xAA + 0x21 + 3 + '1' + '.' + '8')});
        // Delivers the reply as a change notification on the characteristic.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, serial);
        AppHost.until(() -> "1.8".equals(item(points, 2).getText().toString()));
        // The manager is a shared instance, so the connection is closed before the infrared step
        // and before later tests.
        BleManager.getInstance().disconnect();

        // The camera streams 25.0℃ with a 36.5℃ corner at the top left; the marker is put there.
        byte[] frame = new byte[288 * 384 * 2];
        for (int i = 0; i < 288 * 384; i++) {
            // Pixel i sits in column i % 288 and row i / 288, and columns below 144 with rows
            // below 192 form the top-left quarter at 365 tenths. For example, i = 0 gives 365 and
            // i = 144 gives 250.
            int tenths = i % 288 < 144 && i / 288 < 192 ? 365 : 250;
            // 365 is 0x016D, which is stored as 0x6D followed by 0x01.
            frame[2 * i] = (byte) tenths;
            frame[2 * i + 1] = (byte) (tenths >> 8);
        }
        readInfrared(input, points, frame);
        assertEquals("36.5", item(points, 1).getText().toString());
        // Saving sends both items as one record of the picked task, T100.
        input.findViewById(R.id.btnSave).performClick();
        AppHost.until(input::isFinishing);
        assertEquals("成功保存！", ShadowToast.getTextOfLatestToast());
        JSONObject record = server.find("patrol_records", "planRecordId", "T100");
        assertEquals("RP1", record.getString("deviceId"));
        JSONArray values = record.getJSONArray("values");
        assertEquals("温度", values.getJSONObject(0).getString("standardName"));
        assertEquals("36.5", values.getJSONObject(0).getString("result"));
        // Item 2's Bluetooth reading comes second.
        assertEquals("1.8", values.getJSONObject(1).getString("result"));
    }

    @Test
    public void aSubZeroInfraredReadingFillsItsItemAsNegative() throws Exception {
        Activity input = fromDialog(R.id.btnPatrolInput);
        ViewGroup points = input.findViewById(R.id.llPoints);
        AppHost.until(() -> AppHost.screen(input).contains("温度(℃)"));
        // The camera streams -5.0℃ everywhere: 0xFFCE, low byte first.
        byte[] frame = new byte[288 * 384 * 2];
        for (int i = 0; i < 288 * 384; i++) {
            // As a signed 16-bit value, 0xFFCE is -50 tenths, which must show as -5.0 and not as
            // the unsigned 6548.6.
            frame[2 * i] = (byte) 0xCE;
            frame[2 * i + 1] = (byte) 0xFF;
        }
        readInfrared(input, points, frame);
        assertEquals("-5.0", item(points, 1).getText().toString());
    }

    @Test
    public void aRepairReportNeedsARemarkOfAtMost200AndGoesWithItsPhoto() throws Exception {
        Activity feedback = fromDialog(R.id.btnRepair);
        EditText remark = feedback.findViewById(R.id.etRemark);
        TextView counter = feedback.findViewById(R.id.tvCount);
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("记录不能为空！", remark.getError().toString());
        // Sets 201 copies of one character; the field keeps 200, as both the length and the
        // counter show.
        remark.setText(new String(new char[201]).replace('\0', '字'));
        assertEquals(200, remark.getText().length());
        assertEquals("200/200", counter.getText().toString());
        // Reaching the cap also sets an error on the field.
        assertEquals("超出最大输入长度", remark.getError().toString());
        remark.setText("线路老化");
        assertEquals("4/200", counter.getText().toString());

        GridView photos = feedback.findViewById(R.id.gvPhotos);
        // Tapping the first grid cell opens the photo source popup.
        photos.performItemClick(null, 0, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only the camera is offered, because the album button is hidden.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.btnTakeAlbum).getVisibility());
        popup.getContentView().findViewById(R.id.btnTakePhoto).performClick();
        // Answers the camera request with a small bitmap under the data extra, the form in which a
        // camera thumbnail comes back.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        feedback.findViewById(R.id.btnSubmit).performClick();
        AppHost.until(feedback::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
        JSONObject sent = server.records("device_feedbacks").getJSONObject(0);
        assertEquals("RP1", sent.getString("deviceId"));
        assertEquals(4, sent.getIntValue("feedbackType"));
        assertEquals("线路老化", sent.getString("remark"));
        // The report refers to the photo by the key of the uploaded file record.
        assertEquals(server.records("riskcheck_files").getJSONObject(0).getString("key"), sent.getJSONArray("files").getString(0));
    }
}
