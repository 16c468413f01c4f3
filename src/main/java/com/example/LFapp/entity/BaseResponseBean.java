/*
 * A generic reply envelope: a status code, a payload of type T and a message, exposed through
 * getters only.
 */
package com.example.LFapp.entity;

public class BaseResponseBean<T> {
    private int status;
    private T data;
    private String message;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
