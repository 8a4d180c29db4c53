/*
 * Backs the list of installed campaign apps that the user opens on following days. Rows come from
 * addAll and leave through remove, and updateOpenCnt raises a row's open count in place; every
 * change redraws the list. One shared click listener, given by the owning screen, serves every
 * row's button, and the button's tag carries that row's InstallAppRes.Data. The button label
 * depends on a stored pending first-open campaign, which refresh redraws after it changes.
 */
package free.recharge.unlimited.earn.money.talktime.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import free.recharge.unlimited.earn.money.talktime.R;
import free.recharge.unlimited.earn.money.talktime.object.InstallAppRes;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import java.util.ArrayList;

/**
 * Installed campaign apps to open; each row's button carries its campaign as the tag.
 */
public class DashOpenAppsAdapter extends BaseAdapter {

	private LayoutInflater infalter;
	private Activity mContext;
	private ArrayList<InstallAppRes.Data> data = new ArrayList<InstallAppRes.Data>();
	ImageLoader imageLoader;
	View.OnClickListener clickOpenListener;

	public DashOpenAppsAdapter(Activity context, View.OnClickListener clickOpenListener) {
		this.infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		imageLoader = Utils.initImageLoader(mContext);
		this.clickOpenListener = clickOpenListener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public InstallAppRes.Data getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * When list is null the exception is only logged, but the list is still redrawn. With
	 * clearList false the new rows are appended after the old ones.
	 */
	public void addAll(ArrayList<InstallAppRes.Data> list, boolean clearList) {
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

	/**
	 * Note the parameter order (camp_type, cid), which is the reverse of updateOpenCnt. A miss
	 * changes nothing but still redraws.
	 */
	public void remove(String camp_type, String cid) {
		int i = indexOf(camp_type, cid);
		if (i >= 0) {
			data.remove(i);
		}
		notifyDataSetChanged();
	}

	/**
	 * One more day opened: the count grows and the row shows it.
	 */
	public void updateOpenCnt(String cid, String camp_type) {
		int i = indexOf(camp_type, cid);
		if (i >= 0) {
			data.get(i).open_count++;
		}
		notifyDataSetChanged();
	}

	/**
	 * Redraws the rows after the stored first-open campaign changed, so its row offers the claim.
	 */
	public void refresh(String camp_type, String cid) {
		notifyDataSetChanged();
	}

	/**
	 * A row matches when both cid and camp_type are equal ignoring case; the first match wins.
	 */
	private int indexOf(String camp_type, String cid) {
		for (int i = 0; i < data.size(); i++) {
			if (cid.equalsIgnoreCase(data.get(i).cid) && camp_type.equalsIgnoreCase(data.get(i).camp_type)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			view = infalter.inflate(R.layout.dash_item_open_apps_list, null);
			holder = new ViewHolder();
			holder.imgOpenAppIcon = (ImageView) view.findViewById(R.id.imgOpenAppIcon);
			holder.tvOpenAppName = (TextView) view.findViewById(R.id.tvOpenAppName);
			holder.tvOpenAppDays = (TextView) view.findViewById(R.id.tvOpenAppDays);
			holder.btnOpenApp = (Button) view.findViewById(R.id.btnOpenApp);
			// The listener is attached once per inflated view; only the tag below changes when the
			// view is reused.
			holder.btnOpenApp.setOnClickListener(clickOpenListener);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		try {
			InstallAppRes.Data item = data.get(position);
			// Recycled views carry the previous row's item, so the tag is set again on every bind.
			holder.btnOpenApp.setTag(item);
			imageLoader.displayImage(item.app_icon, holder.imgOpenAppIcon);
			holder.tvOpenAppName.setText(item.app_name + "");
			// For example, open_count 2 and days_to_open 5 fill the format's two slots with 2 and
			// 5.
			holder.tvOpenAppDays.setText(String.format(mContext.getString(R.string.msg_open_app_days), item.open_count, item.days_to_open));
			// A pending first-open claim for this same campaign takes priority over the label.
			// Otherwise open_today "0" shows Open, and any other value shows Completed.
			if (Utils.isSameCampain(Utils.getOpeningCampBycampMode(mContext, "complete_firest_open"), item) && Utils.isOpeningCampPending(mContext)) {
				holder.btnOpenApp.setText(Utils.getCampPointDone(mContext, item));
			} else if ("0".equals(item.open_today)) {
				holder.btnOpenApp.setText(R.string.btn_open);
			} else {
				holder.btnOpenApp.setText(R.string.btn_completed);
			}
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		return view;
	}

	public class ViewHolder {
		ImageView imgOpenAppIcon;
		TextView tvOpenAppName, tvOpenAppDays;
		Button btnOpenApp;
	}
}
