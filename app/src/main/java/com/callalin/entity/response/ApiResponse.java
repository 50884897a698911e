package com.callalin.entity.response;

/**
 * The backend's answer to every call: code 0 is a success and carries data; any other code is an
 * error whose text is msg.
 */
public class ApiResponse<T> {
    private int code;
    private String msg;
    /**
     * May be null even on success, so read it only after checking isSuccess.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * A response with no code field keeps Java's default 0, and so reads as success.
     */
    public boolean isSuccess() {
        return code == 0;
    }
}
