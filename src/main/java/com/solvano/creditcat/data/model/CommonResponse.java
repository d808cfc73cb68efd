package com.solvano.creditcat.data.model;

/**
 * Every answer of the server: code 0 carries data, any other code a msg saying why not.
 */
public class CommonResponse<T> {
    private int code;
    private String msg;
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
}
