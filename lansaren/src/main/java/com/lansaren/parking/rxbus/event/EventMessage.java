package com.lansaren.parking.rxbus.event;

/**
 * An app event on the bus: 256 logged in, 258 nickname, 259 avatar, 260 user info refreshed,
 * 261 and 264 a bill paid.
 */
public class EventMessage {
    public int code;

    public EventMessage(int code) {
        this.code = code;
    }
}
