/*
 * Holds the parsed JSON response of the app switch config endpoint: a status code, a message and a
 * nested data object carrying the ad switch. Gson fills the fields by name, so the capitalized Msg
 * field matches a JSON key "Msg", and the getters only read what was parsed.
 */
package com.sm.guardchild.api;

/***
 * 开关配置接口的返回
 */
public class AppSwitchConfigInfo {

    private int code;
    private String Msg;
    /**
     * Null when the response has no data; ApiUtils then reports the switch as off.
     */
    private Conofig data;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getMsg() {
        return Msg;
    }

    public void setData(Conofig data) {
        this.data = data;
    }

    public Conofig getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AppSwitchConfigInfo{" +
                "code=" + code +
                ", Msg='" + Msg + '\'' +
                ", data=" + data +
                '}';
    }

    public class Conofig {

        /**
         * Parsed from the key "isOpenAD"; if the key is absent the primitive stays false.
         */
        private boolean isOpenAD;

        public void setIsOpenAD(boolean isOpenAD) {
            this.isOpenAD = isOpenAD;
        }

        public boolean getIsOpenAD() {
            return isOpenAD;
        }

        @Override
        public String toString() {
            return "Conofig{" +
                    "isOpenAD=" + isOpenAD +
                    '}';
        }
    }


}
