package com.obvalin.pangpan.frame.http;

/**
 * Status and message common to every answer; -1 marks an unreadable answer, -2 a lost permission.
 */
public class ResponseBody {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        // Only 0 counts as success. -1, -2 and any other status are failures.
        return status == 0;
    }
}
