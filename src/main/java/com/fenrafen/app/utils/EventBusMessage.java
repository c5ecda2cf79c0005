package com.fenrafen.app.utils;

/**
 * Message posted on EventBus: subscribers test getMessage(), and the WeChat login callback also
 * sets a type ("weixinLogin") with the auth code as the message.
 */
public class EventBusMessage {
    private String type = "";
    private String message;

    public EventBusMessage(String message) {
        this.message = message;
    }

    public EventBusMessage(String type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
