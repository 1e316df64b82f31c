package com.umeng.message;

/**
 * Stand-in for Umeng push's IUmengRegisterCallback: told the device id once registered.
 */
public interface IUmengRegisterCallback {
	public void onRegistered(String registrationId);
}
