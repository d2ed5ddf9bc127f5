/*
 * Application subclass exposing two app-wide constants; onCreate adds nothing beyond the
 * superclass.
 */
package nl.obbetix.microcar;

import android.app.Application;

public class Global extends Application {
	
	public final static boolean DEBUGGING_ENABLED = false;

	public final static String GENERAL_KEY ="YOUR_GENERAL_KEY";

	@Override
	public void onCreate() {
		super.onCreate();

	}
}
