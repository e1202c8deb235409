/*
 * Shows the content of one SMSModel and a page label as one page of a pager. The arguments
 * constructor stores the model, position and total count both in fields and in the argument
 * bundle. onCreate reloads the fields from that bundle, and onCreateView puts the model's content
 * and the label into the inflated layout.
 */
package com.belviren.software.sms.english;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviren.software.sms.english.model.SMSModel;

public class DetailFragment extends android.support.v4.app.Fragment {

	private SMSModel model;
	private int index;
	private int size;
	
	/**
	 * Model, zero-based position and total page count are kept in the fragment's arguments too, so
	 * that a fragment that the system recreates through the empty constructor gets them back.
	 */
	public DetailFragment(SMSModel model, int index, int size)
	{
		this.model = model;
		this.index = index;
		this.size = size;
		Bundle args = new Bundle();
		args.putSerializable("model", model);
		args.putInt("index", index);
		args.putInt("size", size);
		setArguments(args);
	}

	/**
	 * The system uses this no-argument constructor when it recreates the fragment. In that case
	 * every field comes from the argument bundle in onCreate.
	 */
	public DetailFragment()
	{
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Reading the bundle here overrides the constructor's fields, so new and recreated
		// fragments follow the same path.
		model = (SMSModel) getArguments().getSerializable("model");
		index = getArguments().getInt("index");
		size = getArguments().getInt("size");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.idiom_content, container, false);
		TextView lblIdiomName = (TextView) view.findViewById(R.id.lblIdiomName);
		TextView lblDescription = (TextView) view.findViewById(R.id.lbl_description);
		TextView lblExample = (TextView) view.findViewById(R.id.lbl_example);
		TextView lblPageNumber = (TextView) view.findViewById(R.id.lbl_page_number);
		lblIdiomName.setText(model.content);
		// The label is one-based, so index 0 with size 5 reads "1 of 5".
		lblPageNumber.setText((index+1) +" of " +size);
		
		return view;
	}
}
