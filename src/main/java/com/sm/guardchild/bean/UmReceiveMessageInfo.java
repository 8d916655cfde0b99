/*
 * Response of the push send request: ret holds the status text and data the details. Only
 * error_msg in data has a getter; msg_id and error_code appear only in toString.
 */
package com.sm.guardchild.bean;

/***
 * 推送接口 api/send 的返回
 */
public class UmReceiveMessageInfo {

    private String ret;
    private Data data;

    public String getRet() {
        return ret;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "UmReceiveMessageInfo{" +
                "ret='" + ret + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so a Data can be created without an outer instance.
     */
    public static class Data {

        private String msg_id;
        private String error_code;
        private String error_msg;

        public String getError_msg() {
            return error_msg;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "msg_id='" + msg_id + '\'' +
                    ", error_code='" + error_code + '\'' +
                    ", error_msg='" + error_msg + '\'' +
                    '}';
        }
    }
}
