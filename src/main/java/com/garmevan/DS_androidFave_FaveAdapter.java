/*
 * Shows saved favourite records as list rows and deletes them on request. getView fills each row
 * from the records list, showing the name or, for a name of four or more ";" fields, the first
 * field, and tags the delete button with the row's pid and the name view with the name. A delete
 * button press reads that tag and calls deleteRow, which removes the row from the database file
 * named by databaseName, drops it from records and refreshes the list. showDialog reaches the same
 * deleteRow through a confirmation dialog. The screen must set databaseName, and fragmentManager
 * for showDialog, before either runs.
 */
package com.garmevan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class DS_androidFave_FaveAdapter extends BaseAdapter implements DS_androidFaveDS.OnClickItemListner {

	 String fragmentName="DS_androidFave_FaveAdapter";
	 /**
	  * Takes whatever DS_androidFaveDS.adapter holds when this instance is built; later changes to
	  * that static field don't reach it.
	  */
	 DS_androidFave_FaveAdapter adapter = DS_androidFaveDS.adapter;
	 /**
	  * Set by the constructor, but each click on a row's delete button or name replaces it with a
	  * new inline listener before calling it.
	  */
	 public OnClickItemListner mOnClickItemListner;
		/**
		 * Read once at construction and applied to every row's name in getView.
		 */
		int textColor1=DS_androidFaveDS.textColor1;

		Context mContext;

	Context context;

	/**
	 * Layout resource id, inflated in getView for each row that has no view to reuse.
	 */
	int groupid;
	/**
	 * Held by reference, not copied, so deleteRow's removals change the caller's list too and
	 * getCount follows them.
	 */
	ArrayList<DS_androidFave_Product> records;
	/** The database file the list shows, set by the screen. */
	String databaseName = "";
	/** The fragment manager of the screen that shows the list, set by the screen. */
	FragmentManager fragmentManager;

	/**
	 * The list must not be null, since getCount and getView read it without a check.
	 */
	public DS_androidFave_FaveAdapter(Context context, int groupid, int id,
			ArrayList<DS_androidFave_Product> records ,OnClickItemListner listner) {
		this.context = context;
		mContext = context;
		this.groupid = groupid;
		this.records = records;
		this.mOnClickItemListner=listner;
		BT_debugger.showIt("DS_androidFave_FaveAdapter: (1) = " );
	}


	/**
	 * Asks before deleting the row with this id, on the screen that shows the list.
	 */
	public void showDialog(long id ) {
		BT_debugger.showIt(fragmentName+":showDialog");
		// The dialog gets this adapter and the id, so its OK button deletes from this adapter's
		// database file and list.
		MyAlert myAlert = new MyAlert(this, id);
		myAlert.show(fragmentManager, "My Alert");




	}

	/**
	 * Keeps the adapter and pid passed to it, which the OK handler uses after the user answers.
	 */
	@SuppressLint("ValidFragment")
	public static class MyAlert extends DialogFragment {
	
		long pID;
		DS_androidFave_FaveAdapter adapter;
		public MyAlert(DS_androidFave_FaveAdapter adapter, long id) {
			this.adapter = adapter;
			pID=id;

		
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			
		
			final String[] cmItemArray = {"Delete"} ;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setTitle("Delete?");
			builder.setItems(cmItemArray,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int itemPosition) {

						}
					});

			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// User cancelled the dialog
						}
					});
			// Pressing OK deletes the row and then runs the empty-list check.
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// User clicked OK
							adapter.deleteRow(pID );
							  adapter.checkForZero();
								
							
						}
					});

			// Create the AlertDialog object and return it
				
			return builder.create();

		}

	
	}



	





 /**
  * Writes the list size to the "list2IntSize" preference only when the list is empty, so the
  * stored value is then 0; with, say, three rows left the preference keeps its old value.
  */
 public void checkForZero() {
	 int size=records.size();
	 BT_debugger.showIt(fragmentName+" checkForZero recordsSize = "+ size);
	 if (size==0){
		 BT_strings.setPrefInteger("list2IntSize", size);

	 }
	
}


	/**
	 * Removes the row from the database file that the list shows, then from the in-memory list.
	 */
	public void deleteRow(long pID) {
		BT_debugger.showIt(fragmentName+":deleteRow");
		
		// Each call opens its own handle on databaseName, deletes by pid and closes it, so nothing
		// stays open between deletes.
		DS_androidFave_ProductTable productTable = new DS_androidFave_ProductTable(
				this.context, databaseName);
		productTable.open();
		productTable.DeleteProductByPID(pID);	
		productTable.close();		
		// Removes the first record with a matching pid; the break is needed because removing from
		// an ArrayList inside a for-each loop and then continuing would throw
		// ConcurrentModificationException.
		for(DS_androidFave_Product product : records){
		if(product.getPid()==pID){
			records.remove(product);
			break;
		}
		
	}
		// The refresh goes through the static DS_androidFaveDS.adapter, not through this instance.
		DS_androidFaveDS.adapter.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		BT_debugger.showIt("DS_androidFave_FaveAdapter:getCount");
		// Row count for the list view; getView is then asked only for positions below this size.
		return records.size();
	}

	@Override
	public DS_androidFave_Product getItem(int position) {
		BT_debugger.showIt("DS_androidFave_FaveAdapter:getItem position = " + position);
	return null;
	}

	@Override
	public long getItemId(int position) {
		BT_debugger.showIt("DS_androidFave_FaveAdapter:getItemId position = " + position);
		return 0;
	}

	@Override
	public void onClickItem(long pID) {
		
	}

	@Override
	public void onClickItem(String pID) {
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BT_debugger.showIt("DS_androidFave_FaveAdapter getView position = " + position);
		View v = convertView;

		// Reuses a recycled row view when one is given and inflates groupid only when none is;
		// attachToRoot is false because the list view adds the row itself.
		if (v == null) {
			  LayoutInflater inflater = (LayoutInflater) 
			  garmevan_appDelegate.getApplication().getSystemService(
					
			  Context.LAYOUT_INFLATER_SERVICE); v = inflater.inflate(groupid,
                    parent, false);

		}

        BT_debugger.showIt("DS_androidFave_FaveAdapter before  records.get(position)");
		// Position is within records as long as getCount returns records.size().
		final DS_androidFave_Product product = records.get(position);
		TextView productName = (TextView) v.findViewById(R.id.pro_name);

		String delimiter = ";";
		String title="";
		String url="";
		String videoid="";
		String thumbUrl="";
		String tempStr = product.getPname();
		// Record format: title;url;videoid;thumbUrl

		productName.setText(product.getPname());
		BT_debugger.showIt("DS_androidFave_FaveAdapter product.getPname() = " + product.getPname());

		// A name with at least four ";" fields is a record, e.g. "a;b;c;d" gives title "a".
		// Other names show whole, and fields after the fourth are ignored.
		String[] bits = tempStr.split(delimiter);
		if(bits.length > 3) {

			title =  bits[0];
			url =  bits[1];
			videoid =  bits[2];
			thumbUrl = bits[3];
			productName.setText(title);

		}


		

		BT_debugger.showIt("DS_androidFave_FaveAdapter title = " + title);
		BT_debugger.showIt("DS_androidFave_FaveAdapter url = " + url);
		BT_debugger.showIt("DS_androidFave_FaveAdapter videoid = " + videoid);
		BT_debugger.showIt("DS_androidFave_FaveAdapter thumbUrl = " + thumbUrl);

		productName.setTextColor(textColor1);
		
		TextView productUnitPrice = (TextView) v
				.findViewById(R.id.pro_uprice);

		// Appends "$" to the price, e.g. 2.5 gives "2.5$"; the view is then hidden, so the text
		// never shows.
		productUnitPrice.setText(product.getUnitprice() + "$");

		BT_debugger.showIt("DS_androidFave_FaveAdapter after product.getUnitprice()");
		productUnitPrice.setVisibility(View.GONE);

		Button bt_del = (Button) v.findViewById(R.id.bt_delete);
		// Deletes straight away, with no confirmation dialog and no checkForZero call: the long
		// callback passes the tagged pid to deleteRow.
		bt_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is the pid set at the end of getView; toString then parseLong turns it
				// back into a long, e.g. a tag of 42 gives 42L.
				long del_id = Long.parseLong(v.getTag().toString());
			   mOnClickItemListner=new OnClickItemListner() {
				
				@Override
				public void onClickItem(long pID) {
					BT_debugger.showIt(fragmentName+":mOnClickItemListner1 onClickItem bt_del **** pID = "+ pID);
					deleteRow(pID);
					BT_debugger.showIt(fragmentName+":mOnClickItemListner1 after bt_del &&&&&& pID = "+ pID);
					
				}
				
				@Override
				public void onClickItem(String pID) {
					BT_debugger.showIt(fragmentName+":mOnClickItemListner1 onClickItem bt_del )))))  pName = "+ pID);
					
				}
			 };
			 mOnClickItemListner.onClickItem(del_id);
			}
		});
		
		
		// The name tag is passed as a String, so the String overload runs and only logs the name;
		// the long overload with its dialog isn't reached from here.
		productName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BT_debugger.showIt("textName.setOnClickListener start v.getTag().toString() = " + v.getTag().toString());

				mOnClickItemListner=new OnClickItemListner() {
					
					@Override
					public void onClickItem(long pID) {
						BT_debugger.showIt(fragmentName+":mOnClickItemListner1 onClickItem before AlertDialog.Builder pID = "+ pID);

						AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
				        builder1.setMessage("Write your message here.");
				        builder1.setCancelable(true);
				        builder1.setPositiveButton("Yes",
				                new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int id) {
				                    	
				                        dialog.cancel();
				                        
				                    }
				                });
				        builder1.setNegativeButton("No",
				                new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int id) {
				                        dialog.cancel();
				                    }
				                });
				        AlertDialog alert11 = builder1.create();
					    	alert11.show();
					
						BT_debugger.showIt(fragmentName+":mOnClickItemListner1 after pID = "+ pID);
						
					}
					
					@Override
					public void onClickItem(String pID) {
						BT_debugger.showIt(fragmentName+":mOnClickItemListner1 onClickItem pName = "+ pID);
													
						
					}
				 };
				 mOnClickItemListner.onClickItem(v.getTag().toString());
				 BT_debugger.showIt("textName.setOnClickListener end");
				}
		});
				
			
	

		// Tags are set on every getView call because row views are recycled: a reused view must
		// carry this row's pid and name, or a click would act on the row it showed before.
		bt_del.setTag(product.getPid());
		productName.setTag(product.getPname());
		BT_debugger.showIt("DS_androidFave_FaveAdapter end");
		return v;
	}
	/**
	 * Callbacks for a row action, keyed either by pid or by name.
	 */
	public interface OnClickItemListner {
		void onClickItem(long pID);
		void onClickItem(String pName);
			
	}


}
