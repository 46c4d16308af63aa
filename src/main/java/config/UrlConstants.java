package config;

import util.Logger;

/**
 * Web pages the app opens, on the API root.
 */
public class UrlConstants {
	public static String forgotPasswordUrl = Logger.baseUrl + "nocheck/forgot_password";
}
