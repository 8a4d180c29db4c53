/*
 * Shows a list of app entries, each row giving an app's name and icon drawable. Callers replace
 * the whole contents through addAll, which refreshes the list. getView then recycles row views
 * through a ViewHolder kept as the view's tag, so the id lookups run only once per inflated row.
 */
package free.recharge.unlimited.earn.money.talktime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import free.recharge.unlimited.earn.money.talktime.AppCraditActivity;
import free.recharge.unlimited.earn.money.talktime.R;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;
import free.recharge.unlimited.earn.money.talktime.utils.Utils;

import java.util.ArrayList;

public class AddCraditAppsAdapter extends BaseAdapter{
	private LayoutInflater infalter;
	private Context mContext;
	private ArrayList<AppCraditActivity.AppData> data = new ArrayList<AppCraditActivity.AppData>();
	private String TAG = getClass().getSimpleName();
	ImageLoader imageLoader;

	public AddCraditAppsAdapter(Context context) {
		this.infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		imageLoader = Utils.initImageLoader(mContext);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public AppCraditActivity.AppData getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Replaces rather than appends, because the backing list is cleared first. A null list
	 * therefore leaves the adapter empty, since the NullPointerException from addAll is logged,
	 * and the refresh still runs.
	 */
	public void addAll(ArrayList<AppCraditActivity.AppData> list) {
		try {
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
		// A null view means there is no row to recycle, so one is inflated and its child views are
		// cached in a holder; otherwise the holder saved in the tag is reused.
		if (view == null) {
			view = infalter.inflate(R.layout.item_ad_cradit_apps, null);
			holder = new ViewHolder();
			holder.tvInstStatusTitle = (TextView) view.findViewById(R.id.tvInstStatusTitle);
			holder.imgInstaStatus = (ImageView) view.findViewById(R.id.imgInstaStatus);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		try {
			// Appending "" turns a null name into the text "null" instead of throwing.
			holder.tvInstStatusTitle.setText(data.get(position).appName + "");
			holder.imgInstaStatus.setImageDrawable(data.get(position).app_icon);
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		return view;
	}

	public class ViewHolder {
		TextView tvInstStatusTitle;
		ImageView imgInstaStatus;
	}

}
