/*
 * Holds the music switch response: a code, a message, and a Config whose isOpen flag carries the
 * switch; only data has a getter, and toString prints every field.
 */
package com.sm.guardchild.api;

/***
 * 音乐开关接口的返回
 */
public class AppSwitchMusicInfo {

    private int code;
    private String Msg;
    private Config data;

    public Config getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AppSwitchMusicInfo{" +
                "code=" + code +
                ", Msg='" + Msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * An inner, not static, class, so creating one needs an outer AppSwitchMusicInfo instance.
     */
    public class Config {

        private boolean isOpen;

        public boolean isOpen() {
            return isOpen;
        }

        @Override
        public String toString() {
            return "Config{" +
                    "isOpen=" + isOpen +
                    '}';
        }
    }
}
