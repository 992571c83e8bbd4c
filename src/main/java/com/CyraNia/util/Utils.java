/*
 * Static helpers: a network check through ConnectivityManager and a lazily built, cached list of
 * language codes.
 */
package com.CyraNia.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;

public class Utils {
	
	private static ArrayList<String> ruLangList;
	
	public static boolean checkInternetConnection(Activity activity) {
		ConnectivityManager connectivityManager =
				(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		// True only when an active network exists and reports itself both available and connected.
		return connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected();
	}

	public static ArrayList<String> getRuLangArrayList() {
		// Built once on the first call; every caller then gets the same mutable list.
		if(ruLangList == null) {
			ruLangList = new ArrayList<String>();
			ruLangList.add("az");
			ruLangList.add("hy");
			ruLangList.add("be");
			ruLangList.add("kk");
			ruLangList.add("ky");
			ruLangList.add("ru");
			ruLangList.add("tg");
			ruLangList.add("tk");
			ruLangList.add("uz");
			ruLangList.add("uk");
			ruLangList.add("ka");
			ruLangList.add("ab");

		}
		return ruLangList;
	}
}
