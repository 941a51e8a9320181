package com.vallatro.event;

/**
 * A push message on the MQTT bus: code 274 and the message text.
 */
public class MessageEvent {
    public int code;
    public String message;

    public MessageEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
