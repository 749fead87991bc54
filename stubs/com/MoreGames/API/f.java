// Stand-in for a class of an outside SDK (com.MoreGames.API), not part of this project: it only logs the call.
package com.MoreGames.API;

import android.util.Log;

public class f {
	public static void a(boolean value) {
		Log.i("MoreGames", "f.a(" + value + ")");
	}
}
