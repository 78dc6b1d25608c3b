/*
 * Base for the app's end-to-end tests. Its helpers start screens, click views, fill fields, press
 * dialog buttons and read what the shadow SmsManager last sent. A @Before step clears the static
 * state the app keeps between screens. Clicks are followed by idling the main looper, so posted
 * work and dialogs settle before a test looks. The reply helpers build a raw SMS PDU and broadcast
 * it, so incoming replies reach the app's receivers the way a phone delivers them.
 */
package com.norvelin.mastersecurity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelin.Interface.ClassLocationListener;
import com.norvelin.Interface.ClassSMSListener;
import com.norvelin.Utils.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does: from the launcher through each screen's own buttons. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static fields and listener singletons outlive a test, so each test starts with no selected
     * location, no listeners and no recorded SMS.
     */
    @Before
    public void resetStatics() {
        Constants.selectedLocation = null;
        ClassLocationListener.getInstance().setListener(null);
        ClassSMSListener.getInstance().setListener(null);
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    static com.norvelin.DBManager.DatabaseHandler db() {
        return new com.norvelin.DBManager.DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher screen; its SMS permission request is left answered by no one. */
    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Drops the activities started during setup, so open() sees only the screen that a later
        // click starts.
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller;
    }

    static MainActivity main() {
        return launch().get();
    }

    /** Clicks a view of the screen and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int id) throws Exception {
        click(from, id);
        // Reads the intent the click fired and builds that activity from it, so extras arrive as
        // they do in the app; if the click starts nothing, next is null and this fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Clicks a view; sent() then tells what this click sent. */
    static void click(Activity activity, int id) {
        // Clearing first makes sent() return null unless this very click sent an SMS.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first view of the type, counting the root itself, or
     * null when none is found.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Clicks a button (DialogInterface.BUTTON_POSITIVE ...) of the dialog on top. */
    static void dialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog can be either the framework or the support AlertDialog, which share no
        // getButton type, so each is cast separately.
        if (dialog instanceof android.app.AlertDialog)
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        else
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    /** Confirms the screen's "send?" dialog and returns the SMS text sent, or null. */
    static String confirmAndSent() {
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        dialogButton(Dialog.BUTTON_POSITIVE);
        return sent();
    }

    static String sent() {
        var params = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // Destination and text joined by one space, such as "09120000000 *1234**10"; null when
        // nothing was sent since the last clear.
        return params == null ? null : params.getDestinationAddress() + " " + params.getText();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A location added through Settings > P1, as a user adds it; model 1 is M100, 2 M200 (2 ports), 3 M300. */
    static MainActivity withLocation(String name, int model) throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        // The settings icon on the main screen, then the location setup button on the settings
        // screen.
        P1Activity p1 = open(open(main, R.id.img_setting), R.id.btn_tanzimate_mahalnasb);
        click(p1, R.id.btn_new_location);
        type(p1, R.id.edt_loc_name, name);
        type(p1, R.id.edt_device_number, "09120000000");
        type(p1, R.id.edt_device_pass, "1234");
        ((android.widget.Spinner) p1.findViewById(R.id.sp_decive_model)).setSelection(model);
        idle();
        click(p1, R.id.btn_save);
        // Pauses and resumes the main screen, as coming back to it would, before handing it back.
        controller.pause().resume();
        return main;
    }

    /** The panel's reply, from the number that every test location has. */
    static void reply(String body) {
        reply("09120000000", body);
    }

    /** A real SMS-DELIVER PDU (UCS-2) from the sender, broadcast as the phone does. */
    static void reply(String sender, String body) {
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.writeBytes(new byte[]{0x00, 0x04, (byte) sender.length(), (byte) 0x81});
        // Phone digits are packed two per byte with each pair swapped, and an F pads an odd count:
        // "0912" gives bytes 0x90 and 0x21.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F"; // semi-octets, low digit first
        for (int i = 0; i < digits.length(); i += 2)
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        // The last byte here carries the body's length in bytes, two per character of the UTF-16BE
        // text.
        pdu.writeBytes(new byte[]{0x00, 0x08, 0x52, 0x10, 0x01, 0x21, 0x43, 0x65, 0x00, (byte) text.length});
        pdu.writeBytes(text);
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // pdus and format are the extras that getMessagesFromIntent reads, as SmsReceiver does.
        intent.putExtra("pdus", new Object[]{pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }
}
