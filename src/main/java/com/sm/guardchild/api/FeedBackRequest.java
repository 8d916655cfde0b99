/*
 * Feedback request carrying the content, contact, app name and app version name, each set once by
 * the constructor; it has no getters or setters.
 */
package com.sm.guardchild.api;

/***
 * 意见反馈接口的请求
 */
public class FeedBackRequest {

    private String FeedbackContent;
    private String FeedbackContact;
    private String FeedbackAppName;
    private String FeedbackAppVName;

    public FeedBackRequest(String feedbackContent, String feedbackContact, String feedbackAppName, String feedbackAppVName) {
        FeedbackContent = feedbackContent;
        FeedbackContact = feedbackContact;
        FeedbackAppName = feedbackAppName;
        FeedbackAppVName = feedbackAppVName;
    }
}
