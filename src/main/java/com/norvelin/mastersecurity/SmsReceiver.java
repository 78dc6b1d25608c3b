/*
 * Joins every part of an incoming SMS into one body. It passes the code and payload on only when
 * the whole trimmed body matches the pattern and the sender matches the selected location's
 * number; anything else is dropped.
 */
package com.norvelin.mastersecurity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;

import com.norvelin.Interface.ClassSMSListener;
import com.norvelin.Utils.Constants;
import com.norvelin.model.Location;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Hands the panel's replies, "*NN#payload" from the chosen location's number, to the open screen through ClassSMSListener
public class SmsReceiver extends BroadcastReceiver {

    /**
     * Group 1 is the two-digit code and group 2 the rest, with DOTALL letting it span lines;
     * "*11#ok" gives code 11 and payload ok, passed payload first.
     */
    private static final Pattern REPLY = Pattern.compile("\\*(\\d\\d)#(.*)", Pattern.DOTALL);

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder body = new StringBuilder();
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        for (SmsMessage message : messages)
            body.append(message.getMessageBody());
        Matcher reply = REPLY.matcher(body.toString().trim());
        Location location = Constants.selectedLocation;
        // An empty message array gives an empty body, which fails the match, so messages[0] is not
        // read in that case.
        if (reply.matches() && location != null
                && PhoneNumberUtils.compare(location.getPhoneNumber(), messages[0].getOriginatingAddress()))
            ClassSMSListener.getInstance().smsReceived(reply.group(2), reply.group(1));
    }
}
