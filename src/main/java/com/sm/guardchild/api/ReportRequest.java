/*
 * Event report with device id, app version, package and click name set at construction;
 * currentTime can be set later and stays null until setCurrentTime is called.
 */
package com.sm.guardchild.api;

/***
 * 事件上报的内容
 */
public class ReportRequest {

    private String deviceId;
    private String appVersion;
    private String pkgName;
    private String clickName;
    private String currentTime;

    public ReportRequest(String deviceId, String appVersion, String pkgName, String clickName) {
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.pkgName = pkgName;
        this.clickName = clickName;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
