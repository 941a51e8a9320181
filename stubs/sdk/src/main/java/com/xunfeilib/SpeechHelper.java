// Stand-in for the private speech wrapper com.xunfeilib: the microphone hears nothing unless a test sets
// the text (setHeardText); heard text is posted on the main looper as SpeechEvent 272.
package com.xunfeilib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xunfeilib.event.EventBus;
import com.xunfeilib.event.SpeechEvent;

public class SpeechHelper {
    private static String heardText;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public SpeechHelper(Context context) {
    }

    /** Test hook: what the next listenings hear (null: nothing). */
    public static void setHeardText(String text) {
        heardText = text;
    }

    public void startListening() {
        final String text = heardText;
        if (text != null) {
            handler.post(() -> EventBus.getInstance().post(new SpeechEvent(SpeechEvent.RESULT, text)));
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
