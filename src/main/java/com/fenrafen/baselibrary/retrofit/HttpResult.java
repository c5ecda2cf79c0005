package com.fenrafen.baselibrary.retrofit;

/**
 * The server's answer: code 1 success, 401 session gone, other codes a failure told by msg.
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private String time;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public T getData() {
        return data;
    }
}
