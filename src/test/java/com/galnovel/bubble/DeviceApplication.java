package com.galnovel.bubble;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.telephony.TelephonyManager;

/**
 * The host's device, as Robolectric creates the application: OpenGL ES 2.0, and a SIM whose IMSI is
 * the system property "imsi" (none by default), both in place before the game's own onCreate.
 */
public class DeviceApplication extends GalnoVelApplation {

	@Override
	public void onCreate() {
		ConfigurationInfo gl = new ConfigurationInfo();
		gl.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
		shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setSubscriberId(System.getProperty("imsi"));
		super.onCreate();
	}
}
