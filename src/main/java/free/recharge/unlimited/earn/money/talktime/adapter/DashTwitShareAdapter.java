/*
 * Backs a list of share campaigns, each row holding a name, a credit cost, and share, skip and
 * report controls. The owning screen's three listeners are shared by every row and find their
 * campaign from the view tag set on each bind. Tapping the credit text shows a toast with the full
 * credit message kept in that view's tag. Rows are appended or replaced through addAll and leave
 * one at a time through remove.
 */
package free.recharge.unlimited.earn.money.talktime.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import free.recharge.unlimited.earn.money.talktime.R;
import free.recharge.unlimited.earn.money.talktime.object.TwitSurfData;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;

import java.util.ArrayList;

public class DashTwitShareAdapter extends BaseAdapter {

	private LayoutInflater infalter;
	private Activity mContext;
	private ArrayList<TwitSurfData> data = new ArrayList<TwitSurfData>();
	/**
	 * Each listener serves every row and reads its TwitSurfData from the clicked view's tag.
	 */
	View.OnClickListener clickShareListener, clickReportListener, clickSkipListener;

	public DashTwitShareAdapter(Activity context, View.OnClickListener clickShareListener, View.OnClickListener clickSkipListener, View.OnClickListener clickReportListener) {
		this.infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.clickSkipListener = clickSkipListener;
		this.clickShareListener = clickShareListener;
		this.clickReportListener = clickReportListener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public TwitSurfData getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * This returns the adapter's own list, so changes made through it appear only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<TwitSurfData> getdataList() {
		return data;
	}

	/**
	 * Only the first row whose cid and campaign_type match, ignoring case, is removed; a miss
	 * still redraws.
	 */
	public void remove(String camp_type, String cid) {
		for (int i = 0; i < data.size(); i++) {
			if (cid.equalsIgnoreCase(data.get(i).cid) && camp_type.equalsIgnoreCase(data.get(i).campaign_type)) {
				data.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * With clearList false the rows are appended; a null list is only logged, and the list is
	 * still redrawn.
	 */
	public void addAll(ArrayList<TwitSurfData> list, boolean clearList) {
		try {
			if (clearList)
				data.clear();
			data.addAll(list);
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			view = infalter.inflate(R.layout.dash_item_twit_share_list, null);
			holder = new ViewHolder();
			holder.tvTwitName = (TextView) view.findViewById(R.id.tvTwitName);
			holder.tvTwitDesc = (TextView) view.findViewById(R.id.tvTwitDesc);
			// The listener is attached once per inflated view and reads whatever message the
			// latest bind put in the tag.
			holder.tvTwitDesc.setOnClickListener(craditClickListener);
			holder.btnTwitCampSkip = (TextView) view.findViewById(R.id.btnTwitCampSkip);
			// Wrapping the label in <u> and passing it through Html.fromHtml underlines it, so
			// skip and report look like links.
			holder.btnTwitCampSkip.setText(Html.fromHtml("<u>" + mContext.getString(R.string.btn_skip) + "</u>"));
			holder.btnTwitCampSkip.setOnClickListener(clickSkipListener);
			holder.btnTwitCampReport = (TextView) view.findViewById(R.id.btnTwitCampReport);
			holder.btnTwitCampReport.setText(Html.fromHtml("<u>" + mContext.getString(R.string.btn_report) + "</u>"));
			holder.btnTwitCampReport.setOnClickListener(clickReportListener);
			holder.btnTwitCamp = (Button) view.findViewById(R.id.btnTwitCamp);
			holder.btnTwitCamp.setOnClickListener(clickShareListener);
			holder.imgCampSep = view.findViewById(R.id.imgCampSep);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		try {
			// Shared listeners learn the campaign from the tag, reset on every bind.
			holder.btnTwitCampSkip.setTag(data.get(position));
			holder.btnTwitCamp.setTag(data.get(position));
			holder.btnTwitCampReport.setTag(data.get(position));
			holder.tvTwitName.setText(data.get(position).campaign_name + "");
			holder.tvTwitDesc.setText(data.get(position).cost.credit_cost);
			// The row shows only the raw credit_cost; the formatted message sits in the tag for
			// the toast.
			holder.tvTwitDesc.setTag(String.format(mContext.getString(R.string.msg_receive_cradits), data.get(position).cost.credit_cost + ""));
			// The separator is hidden only under the last row: with 3 rows, position 2 hides it
			// and positions 0 and 1 show it.
			holder.imgCampSep.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		return view;
	}

	public class ViewHolder {
		TextView tvTwitName, tvTwitDesc, btnTwitCampSkip, btnTwitCampReport;
		Button btnTwitCamp;
		View imgCampSep;
	}

	View.OnClickListener craditClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The cast holds because getView always stores a String in tvTwitDesc's tag.
			Toast.makeText(mContext, (String) v.getTag(), Toast.LENGTH_SHORT).show();
		}
	};
}
