package com.mz.racing.config;

/**
 * Build switches of the app.
 */
public final class AppConfig {
	/**
	 * The review (验证) build hides the company and customer-service entries of the about page.
	 */
	public static final boolean YANZHENG_VERSION = false;
}
