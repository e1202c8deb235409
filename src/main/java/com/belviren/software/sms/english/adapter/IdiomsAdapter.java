/*
 * Feeds a list view with SMSModel rows, inflating item_idiom only when no recycled row is offered
 * and caching the row's child views in a ViewHolder stored as the view tag. getCount and getItem
 * accept a null list, but getView needs a non-null list, since it indexes it directly. Each bind
 * sets the row's text from the item's content and picks the favorite icon from its isFavorite
 * flag.
 */
package com.belviren.software.sms.english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviren.software.sms.english.R;
import com.belviren.software.sms.english.model.SMSModel;

import java.util.ArrayList;

public class IdiomsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SMSModel> items;
	public IdiomsAdapter(Context context, ArrayList<SMSModel> items) {
		this.context = context;
		this.items = items;
	}
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the list size yields null instead of throwing.
		return items != null && items.size() > position ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// A recycled convertView already carries its holder in its tag, so only a fresh row needs
		// inflating and lookups.
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// With no parent given, the root's layout parameters from the XML are not applied.
			rowView = inflater.inflate(R.layout.item_idiom, null, false);

			// set view holder
			ViewHolder holder = new ViewHolder();
			holder.lblName = (TextView) rowView.findViewById(R.id.lbl_idiom_name);
			holder.lblDescription = (TextView) rowView.findViewById(R.id.lbl_description);
			holder.imgFavorite = (ImageView) rowView.findViewById(R.id.img_favorite);
			rowView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.lblName.setText(items.get(position).content);
		// Only a value of exactly 1 shows the filled icon; 0 or any other value shows
		// favorite_normal, and setting it on every bind keeps recycled rows from keeping a stale
		// icon.
		holder.imgFavorite.setImageResource(items.get(position).isFavorite == 1 ? R.drawable.favorite
				: R.drawable.favorite_normal);
		return rowView;
	}

	static class ViewHolder {
		public TextView lblName;
		public TextView lblDescription;
		public ImageView imgFavorite;
	}
}
