/*
 * Pairs a send outcome flag with a message; sendResult defaults to false and message to null until
 * set.
 */
package com.lanvolix.life_assistant.api.user;

public class SendMailResponse {

    private boolean sendResult;
    private String message;

    public boolean isSendResult() {
        return sendResult;
    }

    public void setSendResult(boolean sendResult) {
        this.sendResult = sendResult;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
