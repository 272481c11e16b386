// Replacement for the JsEvaluator library (com.evgenii.jsevaluator), which cannot be had here: it
// evaluates the JavaScript with Rhino instead of a WebView, and hands the result to the callback on
// the main thread, as the library does.
package com.evgenii.jsevaluator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evgenii.jsevaluator.interfaces.JsCallback;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class JsEvaluator {

    public JsEvaluator(Context context) {
    }

    /**
     * Runs jsCode, then calls its function functionName with args; the result, as a string, goes to
     * callback.onResult. A script error is logged and gives no result.
     */
    public void callFunction(String jsCode, final JsCallback callback, String functionName, Object... args) {
        // The library evaluates in a WebView without blocking; here the script runs on the calling
        // thread, and callFunction returns only when it finishes.
        org.mozilla.javascript.Context rhino = org.mozilla.javascript.Context.enter();
        final String result;
        try {
            rhino.setOptimizationLevel(-1);
            Scriptable scope = rhino.initStandardObjects();
            rhino.evaluateString(scope, jsCode, "script", 1, null);
            Function function = (Function) scope.get(functionName, scope);
            result = org.mozilla.javascript.Context.toString(function.call(rhino, scope, scope, args));
        } catch (RuntimeException e) {
            Log.e("JsEvaluator", "script failed", e);
            return;
        } finally {
            org.mozilla.javascript.Context.exit();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
