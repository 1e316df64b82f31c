package com.fenneLin.entity;

/**
 * A signed-in user of the app's account.
 */
public class User {
	/** The user id that stands for "nobody signed in". */
	public static final long NO_LOGIN = -1;

	private final long userId;
	private final String nickName;

	public User(long userId, String nickName) {
		this.userId = userId;
		this.nickName = nickName;
	}

	public long getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}
}
