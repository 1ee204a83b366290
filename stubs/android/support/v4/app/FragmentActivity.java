// Stands in for the Android support library v4 (android.support.v4.app.FragmentActivity):
// a plain Activity, as no fragment support is used.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
