/*
 * Scroll listener that calls onLoadMore whenever the last item is on screen. The caller locks it
 * while a page loads, releases it afterwards, and disables it once there are no more pages.
 */
package free.recharge.unlimited.earn.money.talktime.utils;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Asks for the next page when a list is scrolled to its end, one request at a time.
 */
public class EndlessList implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	OnLoadMoreListener listener;
	/**
	 * onScroll fires again and again while the end stays visible, and the lock keeps those calls
	 * from sending duplicate requests.
	 */
	boolean locked = false;
	boolean disabled = false;

	public EndlessList(ListView listView) {
		listView.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}

	public void lockMoreLoading() {
		locked = true;
		// Locking also clears disabled, so starting a new load turns paging back on.
		disabled = false;
	}

	public void releaseLock() {
		locked = false;
	}

	public void disableLoadMore() {
		disabled = true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: with 20 items, the first visible at 12 and 8 visible, 12 + 8 reaches 20 and
		// loads the next page. An empty list never triggers a load.
		if (!locked && !disabled && listener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			listener.onLoadMore();
		}
	}
}
