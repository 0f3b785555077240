package com.syberia.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the one-time password out of an incoming SMS while the registration screen waits for it,
 * and hands it to that screen as an app-local "otpCheck" broadcast with the extras "otpCheck" and
 * "otp". Registered by the screen for the SMS_RECEIVED action.
 */
public class AutoCheckOTPMessage extends BroadcastReceiver {

    public static final String ACTION_OTP_CHECK = "otpCheck";

    /**
     * The OTP is the first number of exactly four digits in the message.
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)(\\d{4})(?!\\d)");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        String otp = findOtp(body.toString());
        if (otp == null) {
            return;
        }
        Intent otpIntent = new Intent(ACTION_OTP_CHECK);
        otpIntent.setPackage(context.getPackageName());
        otpIntent.putExtra("otpCheck", true);
        otpIntent.putExtra("otp", otp);
        context.sendBroadcast(otpIntent);
    }

    private static String findOtp(String text) {
        Matcher matcher = OTP_PATTERN.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }
}
