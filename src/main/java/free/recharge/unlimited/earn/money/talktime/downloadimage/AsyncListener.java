/*
 * DownloadFile hands its result back through this callback, together with the queue entry it
 * worked on.
 */
package free.recharge.unlimited.earn.money.talktime.downloadimage;

import free.recharge.unlimited.earn.money.talktime.object.MyQueue;

public interface AsyncListener {
	/** Called on the UI thread when a download ends. */
	void responcedata(Boolean status, MyQueue que);
}
