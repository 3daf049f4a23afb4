/*
 * Supplies list rows built from DS_Displaylist entries, inflating a new row layout or reusing a
 * recycled one, then filling in the title and thumbnail. getView reads the color preferences on
 * every call. The constructor stores the caller's list without copying it, so getCount always
 * reports that list's current size.
 */
package com.garmevan;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class DS_YouTubeAdapter  extends BaseAdapter {
	
	Context myContext;
	List<DS_Displaylist> list;
	LayoutInflater myInflater;
	Intent intent;
	int txtcolor;
	
	public DS_YouTubeAdapter(Context context, List<DS_Displaylist> list){
		
		this.myContext = context;
		this.list = list;
		this.myInflater = (LayoutInflater) myContext
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	
	public int getCount() {
		
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	/**
	 * The position itself serves as the row ID.
	 */
	public long getItemId(int position) {
		
		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		// Inflates only when the widget passes no recycled row.
		if(convertView==null)
			view = myInflater.inflate(R.layout.ds_yvlist, null);
			
		TextView title = (TextView) view.findViewById(R.id.tvtitle2);
		TextView url = (TextView) view.findViewById(R.id.tvlink2);
		ImageView thumb =  (ImageView) view.findViewById(R.id.imthumb2);
		

		DS_Displaylist d = list.get(position);
		
		String bgcolor = BT_strings.getPrefString("listBackgroundColor");
		String titleTXTColor = BT_strings.getPrefString("listTitleFontColor");
		String descrTXTColor = BT_strings.getPrefString("listDescriptionFontColor");
		String sepColor = BT_strings.getPrefString("listRowSeparatorColor");
		
		// The preference hex string becomes one int color, applied to both the parent view and the
		// title background.
		int iTColor = BT_color.getColorFromHexString(bgcolor);
		
		parent.setBackgroundColor(iTColor);

		title.setText(d.getTitle());
	    // The link text is always cleared rather than shown.
	    url.setText("");
      	title.setBackgroundColor(iTColor);
        // The title color comes from a static field on DS_awlProOperaMusic, not from the
        // preference strings read above.
        title.setTextColor(DS_awlProOperaMusic.textColor);
		thumb.setImageBitmap(d.getThumb());
		
		return view;

 }


/**
 * Holds references to a row's title, link and thumbnail views.
 */
public static class ViewHolder {
	
	public TextView Title, url;
	public ImageView thumb;
}

	/**
	 * Hardware Back Button was pressed; only logs the event.
	 */

	public void handleBackButton() {

		BT_debugger.showIt(":handleBackButton");

	} 


}
