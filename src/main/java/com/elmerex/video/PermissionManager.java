package com.elmerex.video;

import android.Manifest;
import android.content.pm.PackageManager;

/**
 * Runtime permissions for the engine. The system's answer comes back through
 * VenusActivity.onRequestPermissionsResult.
 */
public class PermissionManager {

	public static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	public static boolean isGranted(String permission) {
		return VenusActivity.appActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static void requestPermission(String permission, int requestCode) {
		VenusActivity.appActivity.requestPermissions(new String[] { permission }, requestCode);
	}

	/** result is Util.buildInt8(request code, 1 granted / 0 refused). */
	public static native void nativeSendPermissionResult(int result, String arg);
}
