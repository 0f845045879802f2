/*
 * Stand-in for ShareSDK's store of a platform's signed-in user.
 */
package cn.sharesdk.framework;

public class PlatformDb {
	/** Null while no one is signed in to the platform. */
	String userId;
	String token;

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
