package com.norvelin.mastersecurity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.norvelin.Interface.ClassSMSListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Hands the panel's replies, "*NN#payload", to the open screen through ClassSMSListener
public class SmsReceiver extends BroadcastReceiver {

    private static final Pattern REPLY = Pattern.compile("\\*(\\d\\d)#(.*)", Pattern.DOTALL);

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent))
            body.append(message.getMessageBody());
        Matcher reply = REPLY.matcher(body.toString().trim());
        if (reply.matches())
            ClassSMSListener.getInstance().smsReceived(reply.group(2), reply.group(1));
    }
}
