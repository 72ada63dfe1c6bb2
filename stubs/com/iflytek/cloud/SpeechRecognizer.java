// Stand-in for iFlytek speech recognition: no microphone or cloud here; the recognizer
// only stores parameters and a listening flag, and results come only from a test
// through deliverResult.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static SpeechRecognizer current;

    private final Map<String, String> parameters = new HashMap<String, String>();
    private RecognizerListener listener;
    private boolean listening;

    private SpeechRecognizer() {
    }

    /** Creates a recognizer, keeps it as the current one and reports init code 0. */
    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        current = new SpeechRecognizer();
        if (initListener != null) {
            initListener.onInit(0);
        }
        return current;
    }

    public static synchronized SpeechRecognizer getRecognizer() {
        return current;
    }

    /** Stores a parameter; key "params" with a null value clears all of them. */
    public void setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
    }

    /**
     * Returns 0 without opening a microphone, unlike iFlytek.
     */
    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        this.listening = true;
        return 0;
    }

    /**
     * Only clears the flag, dropping later deliverResult calls; iFlytek still sends the final
     * result after stopping.
     */
    public void stopListening() {
        listening = false;
    }

    public boolean isListening() {
        return listening;
    }

    /**
     * Test-only hook: while listening, hands the JSON to the listener as a result.
     * The last result ends the session.
     */
    public void deliverResult(String json, boolean isLast) {
        if (!listening || listener == null) {
            return;
        }
        if (isLast) {
            listening = false;
        }
        listener.onResult(new RecognizerResult(json), isLast);
    }
}
