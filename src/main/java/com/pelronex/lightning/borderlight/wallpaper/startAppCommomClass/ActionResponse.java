package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

/** The wallpaper server's answer to an item action: msgCode 1 recorded, 0 refused (with a message). */
public class ActionResponse {
    /**
     * Boxed, so it stays null when the answer has no msgCode field.
     */
    private Integer msgCode;
    private String message;

    public Integer getMsgCode() {
        return msgCode;
    }

    public String getMessage() {
        return message;
    }
}
