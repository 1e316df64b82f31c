package com.umeng.message;

import java.util.UUID;

/**
 * Part of the Umeng push stand-in: gives the agent a device id (once) and tells the callback.
 */
final class Registration implements Runnable {
	private final PushAgent agent;
	private final IUmengRegisterCallback callback;

	Registration(PushAgent agent, IUmengRegisterCallback callback) {
		this.agent = agent;
		this.callback = callback;
	}

	public void run() {
		if (agent.registrationId == null)
			agent.registrationId = UUID.randomUUID().toString().replace("-", "");
		callback.onRegistered(agent.registrationId);
	}
}
