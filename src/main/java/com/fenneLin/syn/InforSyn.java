package com.fenneLin.syn;

import android.content.Context;

import com.fenneLin.entity.User;

/**
 * Stand-in for the account sign-in: holds the signed-in user, none until something signs one in
 * (there is no sign-in flow).
 */
public final class InforSyn {
	private static final InforSyn instance = new InforSyn();
	/** The signed-in user, or null. */
	public User user;

	public static InforSyn getInstance() {
		return instance;
	}

	public boolean isLogin(Context context) {
		return user != null;
	}

	/** The signed-in user, or the not-signed-in user (id User.NO_LOGIN) when there is none. */
	public User getUser() {
		return user != null ? user : new User(User.NO_LOGIN, null);
	}
}
