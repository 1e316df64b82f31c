package com.umeng.message.entity;

/**
 * Stand-in for Umeng push's UMessage: a pushed message's title, text, what to do when it is
 * opened (after_open, e.g. "go_custom") and the app's own payload (custom).
 */
public class UMessage {
	public String title;
	public String text;
	public String after_open;
	public String custom;
}
