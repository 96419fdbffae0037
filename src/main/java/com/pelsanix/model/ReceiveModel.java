/*
 * Holds a session identifier string and a feedback message string, each exposed through a plain
 * getter and setter.
 */
package com.pelsanix.model;

public class ReceiveModel {
	
	
	private String JSESSIONID;
	private String feedbackMessage;
	
	
	public String getJSESSIONID() {
		return JSESSIONID;
	}
	public void setJSESSIONID(String jSESSIONID) {
		JSESSIONID = jSESSIONID;
	}
	public String getFeedbackMessage() {
		return feedbackMessage;
	}
	public void setFeedbackMessage(String feedbackMessage) {
		this.feedbackMessage = feedbackMessage;
	}
	
	
	

}
