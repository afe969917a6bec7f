/*
 * Tests small helpers in the utils package and PayResponse. DownloadManagerUtil is driven through
 * Robolectric's DownloadManager shadow. The test sets size, bytes and status on the queued request
 * while the util keeps polling it and reporting percents into a queue. ToastUtil, MapParamParse
 * and PayResponse are checked on plain values.
 */
package com.ly.core.utils;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.ly.core.TestSdk;
import com.ly.core.pay.PayResponse;
import com.ly.sdkplugin.pay.PayError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void downloadReportsProgressUntilDone() throws Exception {
        BlockingQueue<Integer> percents = new LinkedBlockingQueue<>();
        // The blocking queue lets the test wait, with a time limit, for each percent the util
        // reports while it polls.
        DownloadManagerUtil util = new DownloadManagerUtil(app, (percent, downId) -> percents.add(percent));
        // The shadow only records the request, so nothing is fetched from this loopback address.
        long id = util.download("Game", "desc", "game", "http://127.0.0.1:1/game.apk");
        Thread.sleep(300); // the first poll sees no size yet
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        assertEquals("Game", request.getTitle());
        assertEquals("application/vnd.android.package-archive", request.getMimeType());
        // The file goes under lywx/ in the external cache dir, named from the "game" argument plus
        // .apk.
        assertEquals(Uri.fromFile(new File(app.getExternalCacheDir(), "lywx/game.apk")), request.getDestination());

        request.setTotalSize(2048);
        request.setBytesSoFar(512);
        // 512 of 2048 bytes is 512 * 100 / 2048 = 25 percent, and earlier reports are drained
        // until 25 shows up. If nothing comes within 5 s, poll returns null and unboxing it for
        // the comparison throws NullPointerException, failing the test instead of hanging it.
        while (percents.poll(5, TimeUnit.SECONDS) != 25) {
        }
        request.setBytesSoFar(2048);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marking the request successful with all bytes done yields 100 as the next report.
        assertEquals(100, (int) percents.poll(5, TimeUnit.SECONDS));
        assertNull(percents.poll(1500, TimeUnit.MILLISECONDS)); // done once, and polling stops
        // clearCurrentTask removes the request from the DownloadManager, leaving no requests.
        util.clearCurrentTask(id);
        assertEquals(0, downloads.getRequestCount());

        long failed = util.download("Game", "desc", "game", "http://127.0.0.1:1/game.apk");
        // For a failed request, the test waits long enough for the util to see the failure and
        // drops whatever was reported before. It then expects no further reports, so polling stops
        // on failure too.
        shadowOf(downloads.getRequest(failed)).setStatus(DownloadManager.STATUS_FAILED);
        Thread.sleep(1200);
        percents.clear();
        assertNull(percents.poll(1500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void toastShowsTheLatestTextInOneToast() {
        TestSdk.start();
        ToastUtil.show("hi");
        ToastUtil.show("ho");
        assertEquals("ho", ShadowToast.getTextOfLatestToast());
        // Both texts went through one Toast object, so showing a new text updates that toast
        // rather than adding a second one.
        assertEquals(1, new HashSet<>(shadowOf(app).getShownToasts()).size());
    }

    @Test
    public void mapParamsParseOrGiveTheDefault() {
        Map<String, Object> map = new HashMap<>();
        // Values are mostly strings plus one Integer, to check both parsing and type rules.
        map.put("n", "12");
        map.put("f", "1.5");
        map.put("b", 1);
        map.put("s", "x");
        MapParamParse params = new MapParamParse(map);
        assertEquals(12, params.getParamInt("n", -1));
        assertEquals(1.5f, params.getParamFloat("f", -1f), 0);
        assertTrue(params.getParamBoolean("b", false));
        assertEquals("x", params.getParamString("s", "d"));
        assertEquals(-1, params.getParamInt("missing", -1));
        // "x" doesn't parse as an int, so the default comes back.
        assertEquals(-1, params.getParamInt("s", -1));
        // The Integer under "b" is not turned into a string or a float, so both getters return the
        // default, though getParamBoolean reads the same 1 as true.
        assertEquals("d", params.getParamString("b", "d"));
        assertEquals(-1f, params.getParamFloat("b", -1f), 0);
        assertFalse(params.getParamBoolean("missing", false));
        // A null map acts as empty: it has no keys, each getter returns its default, and getParam
        // gives null.
        MapParamParse empty = new MapParamParse(null);
        assertFalse(empty.hasKey("n"));
        assertEquals(7, empty.getParamInt("n", 7));
        assertNull(empty.getParam("s", String.class));
    }

    @Test
    public void payResponseReadsItsError() {
        // The error code and message come from the PayError, and a null sdk code reads back as an
        // empty string.
        PayResponse failed = new PayResponse(null, 1, "o1", new PayError(3, "余额不足"), null, null);
        assertEquals(3, failed.getErrorCode());
        assertEquals("余额不足", failed.getErrorMsg());
        assertEquals("", failed.getSdkCode());
        PayResponse paid = new PayResponse(null, 0, "o1", null, "200", "ok");
        // Without a PayError, the code reads -1 and the message is empty.
        assertEquals(-1, paid.getErrorCode());
        assertEquals("", paid.getErrorMsg());
        assertEquals("200", paid.getSdkCode());
    }
}
