/*
 * Runs one download off the UI thread and reports the outcome, with the same queue entry, to the
 * listener.
 */
package free.recharge.unlimited.earn.money.talktime.downloadimage;

import android.app.Activity;
import android.os.AsyncTask;

import free.recharge.unlimited.earn.money.talktime.object.MyQueue;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the URL part of que.file_url ("url@@@name") into que.file_path.
 */
public class DownloadFile extends AsyncTask<String, Void, Boolean> {

	private MyQueue que;
	private AsyncListener listener;

	public DownloadFile(Activity activity, MyQueue que, AsyncListener listener) {
		this.que = que;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Only the text before the first "@@@" is used as the URL, and a string without the
		// separator is used whole. Try-with-resources closes both streams on success and on
		// failure.
		try (InputStream in = new URL(que.file_url.split("@@@")[0]).openStream();
				OutputStream out = new FileOutputStream(que.file_path)) {
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, which ends the copy.
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			return true;
		} catch (Exception e) {
			Debug.PrintException(e);
			// Removes a partly written file, so a failed download leaves nothing at file_path.
			new File(que.file_path).delete();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean status) {
		// onPostExecute runs on the UI thread, so the listener can touch views directly.
		listener.responcedata(status, que);
	}
}
