/*
 * Lists CategoryModel entries with their name and a selection mark that is shown only for selected
 * items. Unlike the other adapters, it needs a non-null list and uses each model's getId as the
 * row id, so click callbacks receive the category id. Rows are recycled through a ViewHolder kept
 * in the view tag.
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
import com.belviren.software.sms.english.model.CategoryModel;

import java.util.ArrayList;

public class SelectCategoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CategoryModel> items;
	public SelectCategoryAdapter(Context context, ArrayList<CategoryModel> items) {
		this.context = context;
		this.items = items;
	}
	@Override
	public int getCount() {
		// A null list is not handled here; the caller must pass a list.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the model's own id, which reaches item click listeners as their id
		// argument.
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			rowView = inflater.inflate(R.layout.item_select_category, null, false);
			
			// set view holder
			ViewHolder holder = new ViewHolder();
			holder.lblName = (TextView) rowView.findViewById(R.id.lbl_category);
			holder.imgSelect = (ImageView) rowView.findViewById(R.id.img_selected);
			rowView.setTag(holder);
		}
		
		//fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.lblName.setText(items.get(position).getName());
		//check is select
		if (items.get(position).isSelect()) {
			holder.imgSelect.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the mark's space, so names stay aligned.
			holder.imgSelect.setVisibility(View.INVISIBLE);
		}
		return rowView;
	}
	
	static class ViewHolder {
		public TextView lblName;
		public ImageView imgSelect;
	}

}
