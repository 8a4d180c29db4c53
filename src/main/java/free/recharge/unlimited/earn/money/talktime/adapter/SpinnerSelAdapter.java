/*
 * Holds every item in all and the rows currently shown in data, which is all after the last
 * filter; both lists share the same Spinner objects. Selection lives on each object's isSelected,
 * so a row selected and then filtered out stays selected and is still returned by getSelectedAll.
 * addAll and the Filter both pass through filtered, and publish swaps in the result. The last
 * query is remembered so that items added later are filtered the same way.
 */
package free.recharge.unlimited.earn.money.talktime.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;

import free.recharge.unlimited.earn.money.talktime.R;
import free.recharge.unlimited.earn.money.talktime.object.Spinner;
import free.recharge.unlimited.earn.money.talktime.utils.Debug;

import java.util.ArrayList;

/**
 * Selection list over the callers' own Spinner items, so a selection stays with the list. The
 * "Other" entry (ID "-1") always passes the filter and never matches a typed name.
 */
public class SpinnerSelAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater infalter;
	private ArrayList<Spinner> all = new ArrayList<Spinner>();
	private ArrayList<Spinner> data = new ArrayList<Spinner>();
	private boolean filterable;
	/**
	 * Updated only in publishResults; addAll reuses it so new items obey the current search.
	 */
	private CharSequence constraint = "";

	public SpinnerSelAdapter(Activity context) {
		this.infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Spinner getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public void setFilterable(boolean filterable) {
		this.filterable = filterable;
	}

	public void addAll(ArrayList<Spinner> list) {
		try {
			all.addAll(list);
		} catch (Exception e) {
			Debug.PrintException(e);
		}
		publish(filtered(constraint));
	}

	/**
	 * This covers every item, including those hidden by the filter.
	 */
	public void selectAll(boolean select) {
		for (Spinner spinner : all)
			spinner.isSelected = select;
		notifyDataSetChanged();
	}

	public ArrayList<Spinner> getSelectedAll() {
		ArrayList<Spinner> selected = new ArrayList<Spinner>();
		for (Spinner spinner : all) {
			if (spinner.isSelected)
				selected.add(spinner);
		}
		return selected;
	}

	/** Selects the shown item at position alone. */
	public void setSelection(int position) {
		// The position refers to the shown rows in data, not to all. The item is taken before
		// selectAll(false) clears every flag.
		Spinner item = data.get(position);
		selectAll(false);
		item.isSelected = true;
		notifyDataSetChanged();
	}

	/** Selects the listed name alone; returns its shown position, or -1. */
	public int setSelection(String title) {
		for (int i = 0; i < data.size(); i++) {
			// A match is case-insensitive, and the returned index is again a shown position.
			if (!isOther(data.get(i)) && data.get(i).title.equalsIgnoreCase(title)) {
				setSelection(i);
				return i;
			}
		}
		return -1;
	}

	public boolean isExist(String title) {
		for (Spinner spinner : all) {
			if (!isOther(spinner) && spinner.title.equalsIgnoreCase(title))
				return true;
		}
		return false;
	}

	/** Names the "Other" entry with the typed text and selects it alone. */
	public void renameOtherCateg(String title) {
		for (Spinner spinner : all) {
			// Every item is set: only the "-1" entry ends up true, and every other item is
			// cleared.
			spinner.isSelected = isOther(spinner);
			if (isOther(spinner))
				spinner.title = title;
		}
		notifyDataSetChanged();
	}

	private boolean isOther(Spinner spinner) {
		return "-1".equals(spinner.ID);
	}

	private ArrayList<Spinner> filtered(CharSequence constraint) {
		ArrayList<Spinner> list = new ArrayList<Spinner>();
		// A null query becomes "", which every title contains, so nothing is hidden.
		String query = constraint == null ? "" : constraint.toString().toLowerCase();
		for (Spinner spinner : all) {
			// For example, with filterable set, query "ban" keeps titles containing "ban" in any
			// case, plus the Other entry. With filterable off, every item passes.
			if (!filterable || isOther(spinner) || spinner.title.toLowerCase().contains(query))
				list.add(spinner);
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private void publish(Object list) {
		// FilterResults.values is typed Object, hence the unchecked cast.
		data = (ArrayList<Spinner>) list;
		notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				results.values = filtered(constraint);
				return results;
			}

			@Override
			protected void publishResults(CharSequence query, FilterResults results) {
				// Android's Filter runs performFiltering on a worker thread and publishResults on
				// the UI thread, so data and constraint change only here.
				constraint = query;
				publish(results.values);
			}
		};
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// No holder is kept; the title view is looked up again on each bind.
		if (view == null)
			view = infalter.inflate(R.layout.item_spinner_sel, null);
		CheckedTextView tvSpinnerTitle = (CheckedTextView) view.findViewById(R.id.tvSpinnerTitle);
		tvSpinnerTitle.setText(data.get(position).title);
		tvSpinnerTitle.setChecked(data.get(position).isSelected);
		return view;
	}
}
