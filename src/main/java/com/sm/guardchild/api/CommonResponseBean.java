/*
 * Generic response with a numeric code and a message; toString uses the runtime class's simple
 * name, so subclasses such as OssResponse print under their own name.
 */
package com.sm.guardchild.api;

/***
 * 通用接口的返回
 */
public class CommonResponseBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
