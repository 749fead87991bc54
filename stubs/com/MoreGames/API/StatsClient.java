// Stand-in for a class of an outside SDK (com.MoreGames.API), not part of this project: it only logs the call.
package com.MoreGames.API;

import android.app.Activity;
import android.util.Log;

public class StatsClient {
	public static void send(Activity activity, String url) {
		Log.i("MoreGames", "StatsClient.send(" + url + ")");
	}
}
