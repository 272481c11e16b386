/*
 * Carries an interval change from the fetch thread to the main looper and calls setAlarm there.
 */
package com.nornevex.lite.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class RescheduleHandler extends Handler {
    private WeakReference receiverRef;
    private Context context;

    public RescheduleHandler(PushAlarmReceiver receiver, Context context) {
        // Created from a worker thread without a looper, so bind to the main one.
        super(Looper.getMainLooper());
        this.context = context;
        // Held weakly, so this pending message does not keep the receiver alive. If the receiver
        // has been collected, the reschedule is skipped.
        this.receiverRef = new WeakReference(receiver);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && receiverRef.get() != null) {
            ((PushAlarmReceiver) receiverRef.get()).setAlarm(context);
        }
    };
}
