// Stands in for the Android support library v4 (android.support.v4.content.ContextCompat):
// only checkSelfPermission, handed on to the framework's Context.checkPermission.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
