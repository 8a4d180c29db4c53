/*
 * Feeds a ListView with the messages of one support ticket, and each row shows the sender, the
 * text, the converted time and one clickable entry per attachment. Callers push messages through
 * add or addAll, and both refresh the list. getView reuses rows through a ViewHolder kept in the
 * row's tag and rebuilds the attachment entries on every bind. Attachment clicks go to the
 * listener given at construction, which reads the full "url@@@name" string from the clicked view's
 * tag.
 */
package free.recharge.unlimited.earn.money.talktime.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import free.recharge.unlimited.earn.money.talktime.R;
import free.recharge.unlimited.earn.money.talktime.object.TicketReply;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import java.util.ArrayList;

public class TicketReplyAdapter extends BaseAdapter {

	private LayoutInflater infalter;
	private Activity mContext;
	/**
	 * Only ever grown, never replaced or cleared, so a position passed to getView or getItem
	 * indexes straight into it.
	 */
	private ArrayList<TicketReply.Chats> data = new ArrayList<TicketReply.Chats>();
	View.OnClickListener clickDownloadListener;

	public TicketReplyAdapter(Activity context, View.OnClickListener clickDownloadListener) {
		this.infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.clickDownloadListener = clickDownloadListener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public TicketReply.Chats getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Rows are only appended, so a message keeps the same position-based id for the adapter's
		// lifetime.
		return i;
	}

	/** Appends into the adapter's own list: the caller keeps adding to its list too. */
	public void addAll(ArrayList<TicketReply.Chats> list) {
		// A null list makes addAll throw; the exception is only logged and the refresh below still
		// runs.
		try {
			data.addAll(list);
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		notifyDataSetChanged();
	}

	public void add(TicketReply.Chats chat) {
		data.add(chat);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			view = infalter.inflate(R.layout.item_ticket_reply, null);
			holder = new ViewHolder();
			holder.tvReplyName = (TextView) view.findViewById(R.id.tvReplyName);
			holder.tvReplyDesc = (TextView) view.findViewById(R.id.tvReplyDesc);
			holder.tvReplyTime = (TextView) view.findViewById(R.id.tvReplyTime);
			holder.llReplyAttach = (LinearLayout) view.findViewById(R.id.llReplyAttach);
			view.setTag(holder);
		} else {
			// Recycled rows already carry the holder that was stored in their tag when they were
			// first inflated.
			holder = (ViewHolder) view.getTag();
		}

		try {
			TicketReply.Chats chat = data.get(position);
			// Concatenating "" turns a null name into the text "null" instead of failing in
			// setText.
			holder.tvReplyName.setText(chat.name + "");
			holder.tvReplyDesc.setText(chat.description + "");
			// Input and output patterns are equal, so the text keeps its layout; any change to the
			// value comes from Utils.parseTimeUTCtoDefault.
			holder.tvReplyTime.setText(Utils.parseTimeUTCtoDefault(chat.on_date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
			// One view per attachment, tagged "url@@@name" for the download listener.
			holder.llReplyAttach.removeAllViews();
			for (String attachment : chat.attachments) {
				// Entries without the separator are dropped. For "a@@@b", split gives ["a", "b"],
				// so index 1 below is the visible name "b".
				if (attachment == null || !attachment.contains("@@@"))
					continue;
				TextView tvAttach = new TextView(mContext);
				tvAttach.setText(attachment.split("@@@")[1]);
				// The whole string, not just the name, becomes the tag, so the listener can
				// recover the URL part.
				tvAttach.setTag(attachment);
				tvAttach.setOnClickListener(clickDownloadListener);
				holder.llReplyAttach.addView(tvAttach);
			}
		} catch (Exception e) {
			// Any failure leaves the row partly filled, but the view is still returned so the list
			// keeps its row count.
			Debug.PrintException(e);
		}
		return view;
	}

	/**
	 * Caches the row's child views so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		TextView tvReplyName, tvReplyDesc, tvReplyTime;
		LinearLayout llReplyAttach;
	}
}
