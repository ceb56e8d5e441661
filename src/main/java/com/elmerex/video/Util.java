package com.elmerex.video;

import android.os.Build;
import android.util.Log;

public class Util {

	public static void Trace(String msg) {
		Log.d("Venus", msg);
	}

	public static int GetSDK() {
		return Build.VERSION.SDK_INT;
	}

	/** Packs a code into the high byte and a value into the low byte, as the engine reads them. */
	public static int buildInt8(short high, short low) {
		return (high << 8) | (low & 0xff);
	}
}
