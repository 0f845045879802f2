package com.quabetix.aigolf.activity;

import static org.junit.Assert.assertEquals;

import com.quabetix.aigolf.AppTest;

import org.junit.Test;

public class LoginActivityTest extends AppTest {
	@Test
	public void signInStoresTheSession() {
		signIn("golfer", "birdie18");
		assertEquals("1", userInfo().getString("uid", ""));
		assertEquals("golfer", userInfo().getString("un", ""));
	}
}
