/*
 * Push message model whose only content is body.custom; getBody returns null when the message has
 * no body, so callers check it before calling getCustom.
 */
package com.sm.guardchild.bean;

/***
 * 收到的推送消息: body.custom 是命令码加内容
 */
public class UmMessageInfo {

    private Body body;

    public Body getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "UmMessageInfo{" +
                "body=" + body +
                '}';
    }

    public static class Body {

        private String custom;

        public String getCustom() {
            return custom;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "custom='" + custom + '\'' +
                    '}';
        }
    }
}
