/*
 * Turns a Uri into a local path in three steps. A file Uri gives its own path. A content row whose
 * data column names an existing file gives that file. Anything else is copied by stream into the
 * cache folder under its display name. Any failure returns null.
 */
package free.recharge.unlimited.earn.money.talktime.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked file or content Uri into a file path. Content without a file of its own is
 * copied into the cache folder.
 */
public class UriHelper {

	public static String getPath(Context context, Uri uri) {
		try {
			if ("file".equalsIgnoreCase(uri.getScheme())) {
				return uri.getPath();
			}
			// Used as the file name when the provider gives no display name.
			String name = "attachment";
			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
						// The data column is used only when that file really exists, because a
						// provider can report a path that is not there.
						if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).exists()) {
							return cursor.getString(data);
						}
						int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
						if (display >= 0 && cursor.getString(display) != null) {
							// getName drops any folder part, so a display name such as "a/b.pdf"
							// is written straight into the cache folder as "b.pdf".
							name = new File(cursor.getString(display)).getName();
						}
					}
				} finally {
					cursor.close();
				}
			}
			// A later pick with the same name overwrites the earlier copy.
			File file = new File(context.getCacheDir(), name);
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, which ends the copy.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			Debug.PrintException(e);
			return null;
		}
	}
}
