// Stands in for the Android support library v4 (android.support.v4.content.FileProvider):
// only getUriForFile, giving content://authority/<file path>.
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

	public static Uri getUriForFile(Context context, String authority, File file) {
		return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
	}
}
