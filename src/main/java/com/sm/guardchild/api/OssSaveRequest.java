/*
 * Request carrying package name, app version, a key and an optional value; the three-argument
 * constructor passes a null value for requests that only name a key.
 */
package com.sm.guardchild.api;

/***
 * OSS接口的请求
 */
public class OssSaveRequest {

    private String pkgname;
    private String appversion;
    private String key;
    private String value;

    public OssSaveRequest(String pkgname, String appversion, String key) {
        this(pkgname, appversion, key, null);
    }

    public OssSaveRequest(String pkgname, String appversion, String key, String value) {
        this.pkgname = pkgname;
        this.appversion = appversion;
        this.key = key;
        this.value = value;
    }
}
