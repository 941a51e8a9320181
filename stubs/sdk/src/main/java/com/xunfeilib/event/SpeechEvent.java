// Stand-in for the private speech wrapper com.xunfeilib: a speech event (code 272 = recognised text in data).
package com.xunfeilib.event;

public class SpeechEvent {
    public static final int RESULT = 272;

    public final int code;
    public final Object data;

    public SpeechEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
