/*
 * Lists LevelModel entries, each row showing the model's category text next to one icon resource
 * that is shared by all rows. Rows are reused through a ViewHolder kept in the view tag, and a
 * null list counts as empty in getCount and getItem. On every bind the label's font, size and text
 * are set again, so a recycled row always ends up with the same styling.
 */
package com.belviren.software.sms.english.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviren.software.sms.english.R;
import com.belviren.software.sms.english.model.LevelModel;

import java.util.ArrayList;

public class LevelAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Drawable resource id passed by the caller and applied to every row alike.
	 */
	private int icon;
	private ArrayList<LevelModel> items;
	public LevelAdapter(Context context, ArrayList<LevelModel> items, int icon) {
		this.context = context;
		this.items = items;
		this.icon = icon;
	}
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null && items.size() > position ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			rowView = inflater.inflate(R.layout.item_category, null, false);

			// set view holder
			ViewHolder holder = new ViewHolder();
			holder.lblName = (TextView) rowView.findViewById(R.id.lbl_category_name);
			holder.icon = (ImageView) rowView.findViewById(R.id.icon);
			rowView.setTag(holder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		// The typeface is loaded from assets on each bind rather than being kept between calls.
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
	            "fonts/Aileron-Light.otf");
		// The single-argument setTextSize uses scaled pixels, so this is 20sp.
		holder.lblName.setTextSize(20);
	    holder.lblName.setTypeface(tf);
		// MyDatabase.cursorToLevel stores the level table's name column in category, so this field
		// holds the level name.
		holder.lblName.setText(items.get(position).category);
		holder.icon.setImageResource(icon);
		return rowView;
	}

	static class ViewHolder {
		public TextView lblName;
		public ImageView icon;
	}
}
