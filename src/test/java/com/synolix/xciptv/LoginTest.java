/*
 * Tests the login flow end to end against the local test panel. It covers the account dialog's
 * fields for several accounts, the history screen refilling the login form, refusal of an empty
 * field, a wrong password and an unreachable server, and the confirmation before logout. Each test
 * logs in through the login screen, so the menu and dialogs read the account that screen stored.
 */
package com.synolix.xciptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synolix.xciptv.util.Methods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    /**
     * Reads one text field of a dialog by its view id.
     */
    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void loginShowsAccountAndHistoryRefillsIt() throws Exception {
        startPanel();
        Intent menuIntent = login("demo", "demo123");
        SettingsMenuActivity menu = Robolectric.buildActivity(SettingsMenuActivity.class, menuIntent).setup().get();
        // Tapping the grid's account label opens the account dialog, which the latest-dialog
        // shadow then returns.
        click(menu.gridView, app.getString(R.string.account));
        AlertDialog account = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("DEMO", text(account, R.id.acc_name));
        assertEquals("WELCOME TO THE DEMO PANEL", text(account, R.id.acc_msg));
        // These values are localized strings, so they are compared with resources rather than
        // literals.
        assertEquals(app.getString(R.string.no), text(account, R.id.acc_on_trial));
        assertEquals(app.getString(R.string.unlimit), text(account, R.id.acc_max_connections));
        // The expected expiry goes through formatDate, so the check holds in any locale.
        assertEquals(Methods.formatDate("4102444800"), text(account, R.id.date_expire));
        assertEquals("ACTIVE", text(account, R.id.status_account));

        // The history button starts UsersHistoryActivity and closes the menu.
        account.findViewById(R.id.dialog_button_history).performClick();
        Intent historyIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(UsersHistoryActivity.class.getName(), historyIntent.getComponent().getClassName());
        assertTrue(menu.isFinishing());
        UsersHistoryActivity history = Robolectric.buildActivity(UsersHistoryActivity.class, historyIntent).setup().get();
        // The list is the content view's only child. Its row text is the decrypted username and
        // the server, the same as the history builds.
        click((ListView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0), "demo @ " + server);
        Intent refill = shadowOf(history).getNextStartedActivity();
        // Starting the login with the history's intent must fill all three fields with the
        // account's values.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, refill).setup().get();
        assertEquals(server, login.serverInput.getText().toString());
        assertEquals("demo", login.usernameInput.getText().toString());
        assertEquals("demo123", login.passwordInput.getText().toString());
    }

    @Test
    public void accountDialogShowsExpiredTrialAndUnlimitedAccounts() throws Exception {
        startPanel();
        login("lapsed", "lapsed123");
        // Built without the login's intent, so the dialog must read the stored account itself.
        SettingsMenuActivity menu = Robolectric.buildActivity(SettingsMenuActivity.class).setup().get();
        menu.showAccountDialog();
        AlertDialog account = ShadowAlertDialog.getLatestAlertDialog();
        // This account has no message, a trial, two connections and an expiry in the past.
        assertEquals(app.getString(R.string.noondataavailable), text(account, R.id.acc_msg));
        assertEquals("1", text(account, R.id.acc_on_trial));
        assertEquals("2", text(account, R.id.acc_max_connections));
        assertEquals("EXPIRED", text(account, R.id.status_account));

        // Logging in again replaces the stored account, so the same menu's dialog shows the new
        // one, whose missing expiry appears as unlimited.
        login("forever", "forever123");
        menu.showAccountDialog();
        assertEquals(app.getString(R.string.unlimited), text(ShadowAlertDialog.getLatestAlertDialog(), R.id.date_expire));
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordAndNoServer() throws Exception {
        startPanel();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_server, server);
        type(login, R.id.login_password, "demo123");
        login.findViewById(R.id.login_button).performClick();
        // An empty username is refused before any request, as an error on that field.
        assertEquals(app.getString(R.string.required), ((EditText) login.findViewById(R.id.login_username)).getError());

        type(login, R.id.login_username, "demo");
        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.login_button).performClick();
        // The wrong-password refusal comes back from a worker thread, so the toast is awaited.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.login_refused), ShadowToast.getTextOfLatestToast());

        // With the panel stopped, the next login can't connect. The reset clears the refusal
        // toast, so waitFor waits for a new one.
        panel.stop();
        ShadowToast.reset();
        type(login, R.id.login_password, "demo123");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.server_unreachable), ShadowToast.getTextOfLatestToast());
        // A failed login neither starts another screen nor closes the login.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutAsksFirst() throws Exception {
        loginDemo();
        SettingsMenuActivity menu = Robolectric.buildActivity(SettingsMenuActivity.class).setup().get();
        click(menu.gridView, app.getString(R.string.logout));
        // The negative button cancels, and after posted work runs the menu is still open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isFinishing());
        click(menu.gridView, app.getString(R.string.logout));
        // The positive button confirms, so the menu opens the login screen and finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }
}
