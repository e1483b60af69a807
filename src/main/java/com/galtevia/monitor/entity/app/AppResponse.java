package com.galtevia.monitor.entity.app;

import java.io.Serializable;

/**
 * The envelope of every server answer: code "0" means success, msg says what happened and obj
 * holds the data.
 */
public class AppResponse<T> implements Serializable {

    private String code;
    private String msg;
    private T obj;

    public AppResponse() {
    }

    public AppResponse(String code, String msg, T obj) {
        this.code = code;
        this.msg = msg;
        this.obj = obj;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
