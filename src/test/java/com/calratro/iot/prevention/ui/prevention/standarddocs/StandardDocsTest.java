/*
 * Exercises the law and regulation documents list, reached from the Mine tab, against a StubServer
 * seeded with three documents and two downloadable files. The @Before method starts the server,
 * logs in, opens the list and waits for its rows. openDocument clicks a row and returns the
 * details screen. look taps the view button and waits until either an activity is started or the
 * download-failure toast appears. The tests cover downloading an attachment and reopening it from
 * the local copy, refusing a file name that leads out of the download folder, and a refresh
 * picking up a record added later.
 */
package com.calratro.iot.prevention.ui.prevention.standarddocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;


import com.alibaba.fastjson.JSONObject;
import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.prevention.drill.DrillTaskTest;
import com.calratro.iot.prevention.util.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StandardDocsTest {

    /**
     * L3 has another orgId, and the first test expects only the other two to be listed. L2's
     * fileName climbs two folders up. The files entries supply attachment contents by name, so
     * removing an entry makes its download fail.
     */
    private static final String SEED = "{" + DrillTaskTest.USERS + ",\"standard_law_docs\":["
            + "{\"id\":\"L1\",\"orgId\":\"100\",\"name\":\"消防法\",\"promulgateOffice\":\"人大常委会\","
            + "\"content\":\"第一条\\n第二条\",\"fileName\":\"fire-law.pdf\",\"filePath\":\"https://docs.example/files/fire-law.pdf\"},"
            + "{\"id\":\"L2\",\"orgId\":\"100\",\"name\":\"越界附件\",\"fileName\":\"../../escape.pdf\",\"filePath\":\"https://docs.example/files/escape.pdf\"},"
            + "{\"id\":\"L3\",\"orgId\":\"200\",\"name\":\"别家法规\"}],"
            + "\"files\":[{\"name\":\"fire-law.pdf\",\"content\":\"%PDF law\"},{\"name\":\"escape.pdf\",\"content\":\"x\"}]}";

    private StubServer server;
    private Activity list;

    @Before
    public void openTheListAsTheMineTabDoes() throws Exception {
        server = AppHost.startServer(SEED);
        Activity main = AppHost.logIn("admin01", "123456");
        AppHost.openTab(main, R.id.rbtnTabMine).getView().findViewById(R.id.tvFireRegulations).performClick();
        list = AppHost.next(main);
        // Rows load after the screen opens, so setup waits for at least one.
        AppHost.until(() -> DrillTaskTest.rows(list.findViewById(R.id.listView)).getCount() > 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity openDocument(int position) {
        ListView listView = list.findViewById(R.id.listView);
        // The row view is passed with its position used as both position and id, as a real tap
        // would supply them.
        listView.performItemClick(DrillTaskTest.row(listView, position), position, position);
        return AppHost.next(list);
    }

    private static Intent look(Activity details) {
        // Clearing earlier toasts keeps a previous failure toast from ending the wait immediately.
        ShadowToast.reset();
        details.findViewById(R.id.tvLook).performClick();
        Intent[] opened = new Intent[1];
        // The started intent is captured inside the condition; if the failure toast ends the wait
        // instead, the method returns null.
        AppHost.until(() -> (opened[0] = shadowOf(details).getNextStartedActivity()) != null
                || "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        return opened[0];
    }

    @Test
    public void anAttachmentDownloadsIntoTheDownloadFolderAndOpensThroughTheFileProvider() throws Exception {
        ListView listView = list.findViewById(R.id.listView);
        assertEquals(2, DrillTaskTest.rows(listView).getCount());
        assertEquals("法律法规", list.getTitle().toString());

        Activity details = openDocument(0);
        String screen = AppHost.screen(details);
        assertTrue(screen, screen.contains("消防法") && screen.contains("第一条\n第二条") && screen.contains("fire-law.pdf"));
        // This document has no image, so the image view stays hidden.
        assertFalse(details.findViewById(R.id.image).isShown());

        // A failed download says so, and a later try runs once the first has finished.
        JSONObject pdf = server.records("files").getJSONObject(0);
        // The PDF's file record is taken away so the first look fails, then put back so the second
        // look succeeds.
        server.records("files").remove(0);
        assertEquals(null, look(details));
        server.records("files").add(pdf);
        Intent open = look(details);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is opened through the app's FileProvider authority, under its download path and
        // with its own name.
        assertEquals("content://com.calratro.iot.prevention.fileProvider/download/fire-law.pdf", open.getData().toString());
        // Without the read grant, the viewing app could not read the content URI.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File file = new File(StorageUtils.getDownloadDir(details), "fire-law.pdf");
        // The downloaded bytes must match the seeded content exactly.
        assertEquals("%PDF law", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // The local copy opens again without the server.
        server.records("files").clear();
        // With every file record gone a download could only fail, so an intent with the same URI
        // shows the local copy was used.
        assertEquals(open.getData(), look(details).getData());
    }

    @Test
    public void aNameLeadingOutOfTheDownloadFolderIsRefused() {
        Activity details = openDocument(1);
        assertEquals(null, look(details));
        // ../../escape.pdf would resolve two folders above the download directory; the file must
        // not exist there.
        assertFalse(new File(new File(StorageUtils.getDownloadDir(details)).getParentFile().getParentFile(), "escape.pdf").exists());
    }

    @Test
    public void aPullAfterTheFirstLoadShowsNewDocuments() {
        JSONObject doc = new JSONObject();
        doc.put("id", "L4");
        doc.put("orgId", "100");
        doc.put("name", "新规");
        // L4 shares orgId 100 with the listed documents, so it should appear after the refresh.
        server.records("standard_law_docs").add(doc);
        ((StandardDocsListActivity) list).onRefresh();
        AppHost.until(() -> DrillTaskTest.rows(list.findViewById(R.id.listView)).getCount() == 3);
    }
}
