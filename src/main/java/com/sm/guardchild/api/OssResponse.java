package com.sm.guardchild.api;

/***
 * OSS接口的返回: code 200 is success, msg holds the value or the error
 */
public class OssResponse extends CommonResponseBean {
}
