/*
 * Reports connectivity through ConnectivityManager: whether the active network is connected, and a
 * label of wifi, mobile or unknown.
 */
package com.fennovel.cc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

/**
 * 描述:网络工具类.
 */
public class NetworkUtils {

	/**
	 * 判断网络是否可用.
	 */
	public static Boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// No active network, or one not yet connected, gives false.
		if (info != null && info.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取网络类型.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		State mobileState = null;
		State wifi = null;
		if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
			wifi = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
		}
		if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
			mobileState = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).getState();
		}
		// Wi-Fi present with no mobile network reports wifi only when Wi-Fi is connected.
		if (wifi != null && mobileState == null) {
			if (State.CONNECTED != wifi) {
				return "unknown";
			} else {
				return "wifi";
			}
		}
		if (wifi == null && mobileState == null) {
			return "unknown";
		}
		// With both present, connected Wi-Fi wins; mobile is reported only when Wi-Fi is down and
		// mobile is connected.
		if (wifi != null && mobileState != null) {
			if (State.CONNECTED != wifi && State.CONNECTED == mobileState) {
				return "mobile";
			}

			if (State.CONNECTED != wifi && State.CONNECTED != mobileState) {
				return "unknown";
			}

			if (State.CONNECTED == wifi) {
				return "wifi";
			}
		}

		// Reached only when Wi-Fi info is missing but mobile info exists, whatever the mobile
		// state.
		return "unknown";
	}

}
