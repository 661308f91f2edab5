/*
 * Robolectric tests of SplashActivity's startup: the agreement dialog and its links, agree and
 * disagree, skipping the dialog once agreement is stored, and routing to AppAActivity or the
 * game's AppActivity as an AppServer answers. launch puts the test URL into the activity's baseUrl
 * field before setup, while awaitNextScreen and awaitLog poll because the splash works on
 * background threads; AppStart reuses launch and awaitNextScreen.
 */
package com.rendarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.djing.cyxqk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Every server a test starts, so closeServers shuts them all down even after a failed test.
     */
    private final List<AppServer> servers = new ArrayList<>();

    @After
    public void closeServers() throws Exception {
        for (AppServer server : servers) {
            server.close();
        }
    }

    private AppServer startServer(boolean showApp) throws Exception {
        AppServer server = new AppServer(showApp);
        servers.add(server);
        return server;
    }

    static SplashActivity launch(String baseUrl) {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // Set on the built but not yet created activity, so the lifecycle steps of setup already
        // use the test URL; ReflectionHelpers throws if no baseUrl field exists.
        ReflectionHelpers.setField(controller.get(), "baseUrl", baseUrl);
        return controller.setup().get();
    }

    /** The splash routes on OkHttp's and its own threads; this waits for the screen it opens. */
    static Intent awaitNextScreen(SplashActivity activity) throws InterruptedException {
        // Up to 200 passes of 50 ms, about 10 seconds: each pass idles the main looper so results
        // posted from background threads run, then checks for a started screen.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the splash opened no screen");
    }

    private static void awaitLog(AppServer server, String part) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // server.logs is a CopyOnWriteArrayList, so it can be read here while the server
            // thread appends to it.
            for (String line : server.logs) {
                if (line.contains(part)) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no log holding " + part + " in " + server.logs);
    }

    private static void storeAgreement() {
        // Stores agreement under the file and key the splash reads; commit writes synchronously,
        // so a launch right after behaves like one that follows an earlier agree.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .edit().putBoolean("userAgreementResult", true).commit();
    }

    @Test
    public void firstLaunchShowsTheAgreementWhoseLinksOpenTheirPages() {
        // No AppServer is started here; the test needs only the dialog, so network results do not
        // matter.
        SplashActivity activity = launch("http://localhost:1/n");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TextView text = dialog.findViewById(R.id.agreement_text);
        Spanned spanned = (Spanned) text.getText();
        Map<String, String> opened = new HashMap<>();
        // Each link is clicked and its intent consumed at once, keyed by the link's visible text,
        // so a missing, extra or swapped link fails the map comparison.
        for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            link.onClick(text);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            String label = spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString();
            opened.put(label, intent.getDataString());
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("《用户协议》", "https://www.gamesite.example/home/news/183.html");
        expected.put("《隐私政策》", "https://www.gamesite.example/home/news/182.html");
        assertEquals(expected, opened);

        // While the dialog is up, onKeyDown must consume back and home and the activity must stay,
        // so those keys do not skip the agreement.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agreeRemembersTheAnswerAndTheServerOpensTheAppWithSignedLogs() throws Exception {
        AppServer server = startServer(true);
        SplashActivity activity = launch(server.baseUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.agree_button).performClick();

        // After agree the dialog closes, the answer is stored, the server's true answer starts
        // AppAActivity and the splash finishes; the two log lines arrive only if correctly signed,
        // as AppServer keeps only those.
        assertFalse(dialog.isShowing());
        assertTrue(activity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .getBoolean("userAgreementResult", false));
        assertEquals(AppAActivity.class.getName(), awaitNextScreen(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        awaitLog(server, ";10086;1001;");
        awaitLog(server, ";10086;1200;A");
    }

    @Test
    public void disagreeEndsTheProcess() {
        launch("http://localhost:1/n");
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree_button).performClick();
        // ShadowProcess records killProcess instead of ending the test JVM, so disagree is seen to
        // kill the app's own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void laterLaunchSkipsTheAgreementAndTheServerCanOpenTheGame() throws Exception {
        storeAgreement();
        AppServer server = startServer(false);
        SplashActivity activity = launch(server.baseUrl());
        // getLatestDialog is null rather than a dismissed dialog, so with agreement stored no
        // dialog is created at all.
        assertNull(ShadowDialog.getLatestDialog());

        // A false answer routes to the game activity, logged with B.
        assertEquals(AppActivity.class.getName(), awaitNextScreen(activity).getComponent().getClassName());
        awaitLog(server, ";10086;1200;B");
    }

    @Test
    public void noServerOpensTheApp() throws Exception {
        storeAgreement();
        AppServer server = startServer(false);
        String baseUrl = server.baseUrl();
        // Closed before launch, so its port no longer answers; failing to reach the server must
        // still open AppAActivity.
        server.close();
        SplashActivity activity = launch(baseUrl);
        assertEquals(AppAActivity.class.getName(), awaitNextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void aConfigWithoutEntriesOpensTheApp() throws Exception {
        storeAgreement();
        MockWebServer server = new MockWebServer();
        // A config with no entries key leaves no API host, and the splash must still open
        // AppAActivity.
        server.enqueue(new MockResponse().setBody("{}"));
        try {
            SplashActivity activity = launch(server.url("/n").toString());
            assertEquals(AppAActivity.class.getName(), awaitNextScreen(activity).getComponent().getClassName());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void theDeviceIdIsStoredAndReusedByTheNextLaunch() throws Exception {
        storeAgreement();
        AppServer server = startServer(true);
        Context context = RuntimeEnvironment.getApplication();
        awaitNextScreen(launch(server.baseUrl()));
        // The MdidSdkHelper in this build reports ids unsupported, yet an id must be stored under
        // kOAId after the first launch, and the second launch must leave it unchanged.
        String deviceId = PrefsStore.getString(context, "kOAId", null);
        assertNotNull(deviceId);

        awaitNextScreen(launch(server.baseUrl()));
        assertEquals(deviceId, PrefsStore.getString(context, "kOAId", null));
    }
}
