/*
 * Keeps every support ticket in all and shows in data only the open ones, or all of them when
 * showClosed is set. Every change to all, and every toggle, goes through refresh, which rebuilds
 * data from all in order and redraws. One delete listener from the owning screen serves every row,
 * and each row's delete view carries its row position as a string tag.
 */
package free.recharge.unlimited.earn.money.talktime.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import free.recharge.unlimited.earn.money.talktime.R;
import free.recharge.unlimited.earn.money.talktime.object.TicketList;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import java.util.ArrayList;

public class TicketListAdapter extends BaseAdapter {

	private LayoutInflater infalter;
	/**
	 * all is the full set; data is rebuilt from it in refresh and is never edited directly.
	 */
	private ArrayList<TicketList.Tickets> all = new ArrayList<TicketList.Tickets>();
	private ArrayList<TicketList.Tickets> data = new ArrayList<TicketList.Tickets>();
	private boolean showClosed = false;
	View.OnClickListener clickDeleteListener;

	public TicketListAdapter(Activity context, View.OnClickListener clickDeleteListener) {
		this.infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.clickDeleteListener = clickDeleteListener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public TicketList.Tickets getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public boolean isShowClosed() {
		return showClosed;
	}

	/**
	 * Local filter: tickets whose status is not "open" are listed only while showClosed is set.
	 */
	public void showClosed(boolean showClosed) {
		this.showClosed = showClosed;
		refresh();
	}

	public void clear() {
		all.clear();
		refresh();
	}

	public void addAll(ArrayList<TicketList.Tickets> list) {
		try {
			all.addAll(list);
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		refresh();
	}

	/**
	 * The first ticket whose tid matches exactly, case included, is removed from all, and the
	 * change reaches data only through refresh.
	 */
	public void remove(String tid) {
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i).tid.equals(tid)) {
				all.remove(i);
				break;
			}
		}
		refresh();
	}

	private void refresh() {
		data.clear();
		for (TicketList.Tickets ticket : all) {
			// The match ignores case: statuses "open", "Closed" and "OPEN" with showClosed off
			// give 2 rows.
			if (showClosed || "open".equalsIgnoreCase(ticket.status))
				data.add(ticket);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			view = infalter.inflate(R.layout.item_ticket_list, null);
			holder = new ViewHolder();
			holder.tvTicketSubject = (TextView) view.findViewById(R.id.tvTicketSubject);
			holder.tvTicketDate = (TextView) view.findViewById(R.id.tvTicketDate);
			holder.tvTicketStatus = (TextView) view.findViewById(R.id.tvTicketStatus);
			holder.tvTicketUrgency = (TextView) view.findViewById(R.id.tvTicketUrgency);
			holder.imgTicketDelete = view.findViewById(R.id.imgTicketDelete);
			holder.imgTicketDelete.setOnClickListener(clickDeleteListener);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		try {
			TicketList.Tickets ticket = data.get(position);
			// The tag is the position among the shown rows, so it maps to getItem after filtering,
			// not to an index in all.
			holder.imgTicketDelete.setTag(String.valueOf(position));
			holder.tvTicketSubject.setText(ticket.subject + "");
			// Converts the stored UTC time to the default time zone; input and output use the same
			// pattern.
			holder.tvTicketDate.setText(Utils.parseTimeUTCtoDefault(ticket.on_date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
			holder.tvTicketStatus.setText(ticket.status + "");
			holder.tvTicketUrgency.setText(ticket.urgency + "");
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		return view;
	}

	public class ViewHolder {
		TextView tvTicketSubject, tvTicketDate, tvTicketStatus, tvTicketUrgency;
		View imgTicketDelete;
	}
}
