/*
 * Shows campaign entries in a list where each row carries a name, a credit value, share, skip and
 * report actions, a tinted info icon and a separator line. Click handlers come from the caller and
 * are attached once, when a row is inflated. getView then stores the row's data object as the tag
 * of each action view, so a single shared listener can tell which entry was clicked. The list can
 * be appended to or replaced with addAll, trimmed with remove, or emptied with clear, and each of
 * these refreshes the view.
 */
package free.recharge.unlimited.earn.money.talktime.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import free.recharge.unlimited.earn.money.talktime.R;
import free.recharge.unlimited.earn.money.talktime.object.GplusSurfData;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import java.util.ArrayList;

public class DashGplusShareAdapter extends BaseAdapter {

	private LayoutInflater infalter;
	private Activity mContext;
	private ArrayList<GplusSurfData> data = new ArrayList<GplusSurfData>();
	private String TAG = getClass().getSimpleName();
	ImageLoader imageLoader;
	/**
	 * Supplied by the caller and shared by every row; each one reads its entry from the clicked
	 * view's tag.
	 */
	View.OnClickListener clickShareListener, clickReportListener, clickSkipListener;

	public DashGplusShareAdapter(Activity context, View.OnClickListener clickShareListener, View.OnClickListener clickSkipListener, View.OnClickListener clickReportListener) {
		this.infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		imageLoader = Utils.initImageLoader(mContext);
		this.clickSkipListener = clickSkipListener;
		this.clickShareListener = clickShareListener;
		this.clickReportListener = clickReportListener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public GplusSurfData getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Returns the backing list itself, so changes made through it reach the adapter directly but
	 * do not trigger a refresh.
	 */
	public ArrayList<GplusSurfData> getdataList() {
		return data;
	}

	/**
	 * Removes only the first entry whose cid and campaign type both match, ignoring case. If none
	 * matches, the list is unchanged but is still refreshed.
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
	 * With clearList true the list is replaced, and with false the entries are appended. An
	 * exception is logged and the refresh still happens.
	 */
	public void addAll(ArrayList<GplusSurfData> list, boolean clearList) {
		try {
			if (clearList)
				data.clear();
			data.addAll(list);
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		this.notifyDataSetChanged();
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			view = infalter.inflate(R.layout.dash_item_gplus_share_list, null);
			holder = new ViewHolder();
			holder.tvGplusName = (TextView) view.findViewById(R.id.tvGplusName);
			holder.tvGplusDesc = (TextView) view.findViewById(R.id.tvGplusDesc);
			holder.btnGplusCampSkip = (TextView) view.findViewById(R.id.btnGplusCampSkip);
			// Underlining is done by wrapping the string resource in HTML u tags.
			holder.btnGplusCampSkip.setText(Html.fromHtml("<u>" + mContext.getString(R.string.btn_skip) + "</u>"));
			holder.btnGplusCampSkip.setOnClickListener(clickSkipListener);
			holder.btnGplusCampReport = (TextView) view.findViewById(R.id.btnGplusCampReport);
			holder.btnGplusCampReport.setText(Html.fromHtml("<u>" + mContext.getString(R.string.btn_report) + "</u>"));
			holder.btnGplusCampReport.setOnClickListener(clickReportListener);
			holder.btnGplusCampShare = (Button) view.findViewById(R.id.btnGplusCamp);
			holder.btnGplusCampShare.setOnClickListener(clickShareListener);
			holder.imgCampSep = (ImageView) view.findViewById(R.id.imgCampSep);
			holder.imgInstallAppCraditIcon = (ImageView) view.findViewById(R.id.imgInstallAppCraditIcon);
			// MULTIPLY tints the icon by multiplying its pixels with this colour.
			holder.imgInstallAppCraditIcon.setColorFilter(Color.parseColor("#55ACEE"), PorterDuff.Mode.MULTIPLY);
			holder.layInstallAppCraditIcon = (LinearLayout) view.findViewById(R.id.layInstallAppCraditIcon);
			holder.imgInstallAppCraditIcon.setOnClickListener(imgInstallAppCraditIconClickListener);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		try {
			// Tags are reset on every call because a recycled row may have shown a different entry
			// before.
			holder.btnGplusCampSkip.setTag(data.get(position));
			holder.btnGplusCampShare.setTag(data.get(position));
			holder.btnGplusCampReport.setTag(data.get(position));
			holder.tvGplusName.setText(data.get(position).campaign_name + "");
			// The tag holds the formatted credit message that the icon's click listener shows as a
			// toast.
			holder.imgInstallAppCraditIcon.setTag(String.format(mContext.getString(R.string.msg_receive_cradits), data.get(position).cost.credit_cost + ""));
			holder.tvGplusDesc.setText(data.get(position).cost.credit_cost);

			// The separator is hidden under the last row only; with three entries, position 2
			// hides it and positions 0 and 1 show it.
			if (data.size() != 0 && ((data.size() - 1) == position)) {
				holder.imgCampSep.setVisibility(View.GONE);
			} else if(data.size() == 0){
				holder.imgCampSep.setVisibility(View.GONE);
			} else
				holder.imgCampSep.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			Debug.PrintException(e);
		}
		return view;
	}

	public class ViewHolder {
		TextView tvGplusName, tvGplusDesc, btnGplusCampSkip, btnGplusCampReport;
		Button btnGplusCampShare;
		ImageView imgCampSep, imgInstallAppCraditIcon;
		LinearLayout layInstallAppCraditIcon;
	}

	/**
	 * Shows the icon's tag string as a short toast, and does nothing if no tag was set.
	 */
	View.OnClickListener imgInstallAppCraditIconClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String tagString = (String) v.getTag();
			if (tagString != null)
				Toast.makeText(mContext, tagString, Toast.LENGTH_SHORT).show();
		}
	};
}
