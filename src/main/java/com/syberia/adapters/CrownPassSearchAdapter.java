/*
 * Binds outlet search results to list rows, showing each outlet's name and location and bolding
 * the first case-insensitive occurrence of the search keyword in either. getView reuses the holder
 * stored as the row view's tag, then handles the name and the location independently. Each field
 * falls back to plain text when the keyword is absent, or to an empty string when the field is
 * null. The keyword is fixed at construction, so a new search needs a new adapter.
 */
package com.syberia.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableOutlets;

import java.util.List;
import java.util.Locale;

public class CrownPassSearchAdapter extends BaseAdapter {
	private List<TableOutlets> data;
	private LayoutInflater minflator;
	private Context context;
	
	private String keyword;
	private boolean categoryCheckHere;

	public CrownPassSearchAdapter(Context context, List<TableOutlets> tableOutlets, String keyword, boolean categoryChecked){
		data = tableOutlets;
		this.context = context;
		this.keyword=keyword;
		categoryCheckHere = categoryChecked;
		minflator = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// A fresh Holder is only kept when the row is inflated; for a recycled row it is replaced
		// by the tag stored at inflation.
		Holder holder = new Holder();
		TableOutlets tableOutlets = (TableOutlets) getItem(i);
		if(convertView == null){
			convertView = minflator.inflate(R.layout.item_crownpass_search, null);
			holder.tvOutletLocation = (CrownitTextView) convertView.findViewById(R.id.so_tv_location);
			holder.tvOutletName = (CrownitTextView) convertView.findViewById(R.id.so_tv_name);
			convertView.setTag( holder );
		}else{
			holder = (Holder) convertView.getTag();
		}

		String query = keyword;


		if (tableOutlets.getName() != null) {

			String text = tableOutlets.getName();
			// Both strings are lowercased with Locale.US so the match ignores case; for name "Cafe
			// Mocha" and keyword "moc", start is 5 and end is 8, bolding "Moc".
			int start = text.toLowerCase(Locale.US).indexOf(query.toLowerCase(Locale.US));
			int end = start + query.length();
			if (start != -1) {
				Spannable spannable = new SpannableString(text);
				ColorStateList blueColor = new ColorStateList
						(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.light_grey)});
				TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
				spannable.setSpan(highlightSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvOutletName.setText(spannable);

			} else {
				holder.tvOutletName.setText(text);


			}

		} else {
			holder.tvOutletName.setText("");
		}

		if (tableOutlets.getLocation() != null) {
			String text = tableOutlets.getLocation();
			// Location matching works like the name match, but the highlight uses the green
			// colour.
			int start = text.toLowerCase(Locale.US).indexOf(query.toLowerCase(Locale.US));
			int end = start + query.length();
			if (start != -1) {
				Spannable spannable = new SpannableString(text);
				ColorStateList blueColor = new ColorStateList
						(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.green_re)});
				TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
				spannable.setSpan(highlightSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvOutletLocation.setText(spannable);

			} else {
				// The distance suffix is only appended when the keyword did not match the
				// location; a distance of "-1" shows the location alone, otherwise e.g. "Sector 5
				// | 2.3 Km".
				if(tableOutlets.getDistance().equalsIgnoreCase("-1")) {
					holder.tvOutletLocation.setText(text);
				}else{
					holder.tvOutletLocation.setText(text+" | "+tableOutlets.getDistance()+" Km");
				}


			}

		} else {
			holder.tvOutletLocation.setText("");
		}



		return convertView;
	}

	public class Holder {
		CrownitTextView tvOutletName,tvOutletLocation;
	}
}
