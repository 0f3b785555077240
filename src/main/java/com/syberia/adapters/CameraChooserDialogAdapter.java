/*
 * Lists the given ApplicationInfo entries as rows showing each app's icon and label, both loaded
 * through the PackageManager. getView inflates item_camera_chooser for new rows, caches the two
 * views in a MyHolder tagged on the row, and reuses that holder for recycled rows. Loading the
 * label and icon is wrapped in a try block, so a failure leaves that row's views unchanged.
 */
package com.syberia.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;

import java.util.List;

public class CameraChooserDialogAdapter extends BaseAdapter {

	private Context context;
	private List<ApplicationInfo> appinfoList;
	private LayoutInflater inflater = null;
	/**
	 * Overwritten on every getView call, so it only refers to the row currently being bound.
	 */
	private MyHolder holder;

	public CameraChooserDialogAdapter(Context c,
			List<ApplicationInfo> appinfoList) {
		context = c;
		this.appinfoList = appinfoList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return appinfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return appinfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApplicationInfo appinfo = (ApplicationInfo) getItem(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_camera_chooser, null);
			holder = new MyHolder();
			holder.app_name = (CrownitTextView) convertView
					.findViewById(R.id.app_name);
			holder.app_img = (ImageView) convertView.findViewById(R.id.app_img);
			convertView.setTag(holder);
		} else
			holder = (MyHolder) convertView.getTag();

		// If loading throws, the exception is printed and the row keeps whatever the recycled view
		// showed before.
		try {
			Drawable appimg = appinfo.loadIcon(context.getPackageManager());
			// The loaded label is a CharSequence, so toString and the empty-string prefix turn it
			// into a String for setText.
			String appname = "" + appinfo.loadLabel(context.getPackageManager()).toString();
			holder.app_img.setImageDrawable(appimg);
			holder.app_name.setText(appname);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public class MyHolder {
		public CrownitTextView app_name;
		public ImageView app_img;
	}
}
