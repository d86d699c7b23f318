/*
 * Adapts an ArchiveNode array to rows showing a series thumbnail and title. The thumbnail URL is
 * built from the series id and depends on device type and the active flag. Picasso loads the image
 * into the row. Tapping either the title or the image opens SeriesMatchList with the series id as
 * a string and the series name.
 */
package com.tv.willow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

class ArchiveArrayAdapterItem extends ArrayAdapter<ArchiveNode>{
	private Context mContext;
	private int layoutResourceId;
	private ArchiveNode[] data = null;
	ArchiveArrayAdapterItem(Context context,int resourceId,ArchiveNode[] archiveNodes){
		super(context, resourceId, archiveNodes);
		this.layoutResourceId = resourceId;
		this.mContext = context;
		this.data = archiveNodes;
	}
	@Override
	@NonNull
	public View getView(int position, View convertView, @NonNull ViewGroup parent){
		View row = convertView;
		// A recycled row is reused as-is and only its contents are rebound below, which keeps
		// scrolling from inflating a view per item.
		if(row == null){
			LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}
		boolean Tablet =false;
		if( WillowUtils.getInstance().getDeviceType(mContext).compareTo(WillowUtils.getInstance().RokuDeviceType) == 0){
			Tablet =true;
		}
		else{
			Tablet =false;
		}
		final ArchiveNode objectItem = data[position];
		ImageView imageViewArchiveThumbNail = (ImageView) row.findViewById(R.id.archiveThumbNail);
		String homeScreenThumbNailURL = "";
		// For seriesId 42, a RokuDeviceType device gets base + "42_Active.png" when seriesActive
		// is exactly 1 and "42.png" otherwise. Every other device gets "42_Noname.png".
		if(Tablet){
			if(1== objectItem.seriesActive) {
                homeScreenThumbNailURL = WillowUtils.getInstance().ArchiveImageBaseUrl.concat(Integer.toString(objectItem.seriesId)).concat("_Active.png");
            }
            else {
                homeScreenThumbNailURL = WillowUtils.getInstance().ArchiveImageBaseUrl.concat(Integer.toString(objectItem.seriesId)).concat(".png");
            }
		}
		else {
            homeScreenThumbNailURL = WillowUtils.getInstance().ArchiveImageBaseUrl.concat(Integer.toString(objectItem.seriesId)).concat("_Noname.png");
        }

		// loading the thumbnail using Picasso
		Picasso.with(mContext)
			.load(homeScreenThumbNailURL)
			.placeholder(R.drawable.video_placeholder)
			.error(R.drawable.video_placeholder)
			.fit()
			.centerCrop()
			.into(imageViewArchiveThumbNail);

		TextView archiveTitle = ((TextView)row.findViewById(R.id.archiveTitle));
		// The title view is optional, so a layout without archiveTitle still binds its thumbnail
		// and click handler.
		if(archiveTitle != null){
			archiveTitle.setText(objectItem.seriesName);
			archiveTitle.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					Intent intent;
					intent = new Intent(mContext, SeriesMatchList.class);
					// The id goes out as a String, so the receiving activity must read it with
					// getStringExtra.
					intent.putExtra("seriesId", Integer.toString(objectItem.seriesId));
					intent.putExtra("seriesName", objectItem.seriesName);
					mContext.startActivity(intent);
				}
			});
		}

		imageViewArchiveThumbNail.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent intent;
				intent = new Intent(mContext, SeriesMatchList.class);
				intent.putExtra("seriesId", Integer.toString(objectItem.seriesId));
                intent.putExtra("seriesName", objectItem.seriesName);
				mContext.startActivity(intent);
			}
		});
		return row;
	}
}
