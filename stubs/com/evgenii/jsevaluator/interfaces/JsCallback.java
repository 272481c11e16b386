// Replacement for the JsEvaluator library's callback (com.evgenii.jsevaluator), which cannot be had
// here; see JsEvaluator.
package com.evgenii.jsevaluator.interfaces;

public interface JsCallback {
    void onResult(String value);
}
