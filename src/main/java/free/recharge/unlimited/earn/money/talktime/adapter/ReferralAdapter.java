/*
 * Shows the user's referrals, one row per Referral.Data, with name, user name, credit and date;
 * rows are only ever appended.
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
import free.recharge.unlimited.earn.money.talktime.object.Referral;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;

import java.util.ArrayList;

public class ReferralAdapter extends BaseAdapter {

	private LayoutInflater infalter;
	private ArrayList<Referral.Data> data = new ArrayList<Referral.Data>();

	public ReferralAdapter(Activity context) {
		this.infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Referral.Data getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * There is no clear, so each call appends; calling it twice with the same list shows every row
	 * twice.
	 */
	public void addAll(ArrayList<Referral.Data> list) {
		try {
			data.addAll(list);
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			view = infalter.inflate(R.layout.item_referral, null);
			holder = new ViewHolder();
			holder.tvRefName = (TextView) view.findViewById(R.id.tvRefName);
			holder.tvRefUserName = (TextView) view.findViewById(R.id.tvRefUserName);
			holder.tvRefCradit = (TextView) view.findViewById(R.id.tvRefCradit);
			holder.tvRefDate = (TextView) view.findViewById(R.id.tvRefDate);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		try {
			Referral.Data referral = data.get(position);
			// String concatenation prints a null part as "null", so a missing last name shows as
			// "A null".
			holder.tvRefName.setText(referral.first_name + " " + referral.last_name);
			holder.tvRefUserName.setText(referral.user_name + "");
			// The + "" keeps a numeric credit from being passed to setText(int), which would treat
			// it as a resource id.
			holder.tvRefCradit.setText(referral.credit + "");
			holder.tvRefDate.setText(referral.on_date + "");
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		return view;
	}

	public class ViewHolder {
		TextView tvRefName, tvRefUserName, tvRefCradit, tvRefDate;
	}
}
