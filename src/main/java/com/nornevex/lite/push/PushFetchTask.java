/*
 * Background job that requests pending push messages and hands the JSON body to PushHelper. When
 * the response header differs from the stored polling interval, it adopts the new one.
 */
package com.nornevex.lite.push;

import android.content.Context;

import com.nornevex.lite.api.request.PushMessageRequest;
import com.nornevex.lite.prefs.AppPreferences;

import me.beldavia.net.http.Response;

import org.json.JSONObject;

class PushFetchTask implements Runnable {

    final PushAlarmReceiver receiver;
    final Context context;

    PushFetchTask(PushAlarmReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Response resp = (Response) PushMessageRequest.create(context).execute();
            if (resp != null) {
                JSONObject jsonData = (JSONObject) resp.getContent();
                if (jsonData != null) {
                    // skip is false, so new messages are saved and shown.
                    PushHelper.handlePushJson(context, jsonData.toString(),
                            false);
                }
                Object interval = resp.getHeader("Pi");
                if (interval != null) {
                    // A non-numeric header throws NumberFormatException here. It is caught below,
                    // after the message has already been handled.
                    long value = Long.valueOf(interval.toString());
                    if (value != AppPreferences.getInstance().getPushInterval()) {
                        AppPreferences.getInstance().setPushInterval(value);
                        // setAlarm is posted to the main looper only when the interval actually
                        // changed.
                        new RescheduleHandler(receiver, context).sendEmptyMessage(0);
                    }
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
