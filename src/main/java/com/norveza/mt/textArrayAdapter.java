/*
 * Shows each joined row string as two text views: getView splits the entry at constants.separator,
 * renders both halves as HTML and applies the shared textSize.
 */
package com.norveza.mt;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class textArrayAdapter extends ArrayAdapter<String> {
	private final Context context;
	/**
	 * getView reads rows from this array, not from the list kept by ArrayAdapter.
	 */
	private final String[] values;
	/**
	 * Set by TestPanels after construction and read on every getView, so invalidating the list
	 * applies a new size.
	 */
	public float textSize;

	public textArrayAdapter(Context context, String[] values) {
		super(context, R.layout.numbers_rowlayout, values);
		this.context = context;
		this.values = values;
	}
	public textArrayAdapter(Context context, ArrayList<String> values) {
		super(context, R.layout.numbers_rowlayout, values);
		this.context = context;
		// Copies the list into the array in the same order.
		String[] array = new String[values.size()];
		int i = 0;
		for (String s: values){
		  array[i] = s;
		  i++;
		}
		
		this.values = array;
	}

	static class ViewHolder {
	    public TextView text1;
	    public TextView text2;
	  }
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    
	    View rowView = convertView;
	    // reuse views
	    if (rowView == null) {
	      LayoutInflater inflater = (LayoutInflater) context
	          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      rowView = inflater.inflate(R.layout.numbers_rowlayout, null);
	      // configure view holder
	      ViewHolder viewHolder = new ViewHolder();
	      viewHolder.text1 = (TextView) rowView.findViewById(R.id.text1);
	      viewHolder.text2 = (TextView) rowView.findViewById(R.id.text2);
	      rowView.setTag(viewHolder);
	    }

	    // fill data: each entry holds the left and right text joined by the separator
		    int ind = values[position].indexOf(constants.separator);
			// T1 is everything before the first separator and T2 everything after it; for the
			// placeholder row both are a single space.
			String T1=values[position].substring(0,ind);
			String T2=values[position].substring(ind+constants.separator.length());
			
		    ViewHolder holder = (ViewHolder) rowView.getTag();
		    // Html.fromHtml renders the "<p>" markup kept by parseTxt.
		    holder.text1.setText(Html.fromHtml(T1));
			holder.text1.setTextSize(textSize);
			
			holder.text2.setText(Html.fromHtml(T2));
			holder.text2.setTextSize(textSize);
	    
	    return rowView;
	  }

}
