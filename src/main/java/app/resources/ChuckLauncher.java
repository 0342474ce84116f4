/*
 * Builds an Intent for Chuck's MainActivity, flagged NEW_TASK so a non-Activity context can start
 * it.
 */
package app.resources;

import android.content.Context;
import android.content.Intent;

import com.readystatesoftware.chuck.internal.ui.MainActivity;

public class ChuckLauncher {

	public static Intent getLaunchIntent(Context context) {
		return new Intent(context, MainActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
