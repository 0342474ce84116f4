// Stand-in for Chuck's HTTP inspector screen (MainActivity): an empty Activity, as no inspector records traffic here.
package com.readystatesoftware.chuck.internal.ui;

import android.app.Activity;

public class MainActivity extends Activity {
}
