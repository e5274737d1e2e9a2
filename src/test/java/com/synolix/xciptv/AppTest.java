/*
 * Base class of the Robolectric tests. Before each test it resets the Config fields and static
 * state that tests change, and after each test it stops the local panel if one was started. Tests
 * start the panel, log in through the real LoginActivity, then drive screens with type, click and
 * waitFor. Work the app does on worker threads is awaited by idling the main looper in a polling
 * loop.
 */
package com.synolix.xciptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import panel.PanelServer;

/** What the tests share: the app's start state, the panel stand-in and the login. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected SharedPreferences prefs;
    protected PanelServer panel;
    protected String server;

    @Before
    public void resetApp() {
        app = RuntimeEnvironment.getApplication();
        // Config fields are static and survive between tests in one process, so each one a test
        // may change is set back to its shipped value.
        Config.XCIPTV_WHICH_PANEL = "xtreamcodes";
        Config.PLAYER_OPTION_ENABLED = "yes";
        Config.PARENTAL_PIN = "0000";
        Config.bgEpgUpdate = "yes";
        Config.timeFormat = "12";
        prefs = Methods.prefs(app);
        // The receivers of earlier tests' screens would outlive them in the shared instance.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        SettingsMenuActivity.recoveryInput = null; // no parental dialog has been opened yet
    }

    @After
    public void stopPanel() {
        // Only tests that started a panel have one to stop.
        if (panel != null) panel.stop();
    }

    protected void startPanel() throws Exception {
        // server is built from whatever port the running panel reports, so no fixed port is
        // assumed.
        panel = new PanelServer(0, Path.of("stubs/panel/panel.txt"));
        server = "http://127.0.0.1:" + panel.port();
    }

    /** Logs in through the login screen, as a user would, and gives what it started. */
    protected Intent login(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_server, server);
        type(login, R.id.login_username, username);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_button).performClick();
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the started intent. Login runs off the main thread, so
        // the looper is idled until the login screen has started something.
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // Fails unless a successful login opened the settings menu.
        assertEquals(SettingsMenuActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Logs in as the stand-in's demo account, with the shipped settings. */
    protected void loginDemo() throws Exception {
        startPanel();
        login("demo", "demo123");
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(AdapterView<?> list, Object item) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(item)) {
                // Passes a fresh row view and uses the position as the id, as a real tap's
                // listener would receive them.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        fail("no row " + item);
    }

    /** Runs the main looper until the condition holds, for work done off the main thread. */
    protected static void waitFor(BooleanSupplier condition) {
        // Fails after 15 seconds, so a login or download that never finishes can't hang the run.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs posted work, such as the runOnUiThread callbacks from worker threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                // Gives worker threads time to progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
