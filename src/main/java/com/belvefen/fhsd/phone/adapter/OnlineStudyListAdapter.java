/*
 * Lists OnlineStudy classes as rows showing a cover image, the class name, area, industries,
 * training period and learning progress as both a bar and a percentage. The constructor leaves the
 * list null, so setOnlineStudyList must be called before the adapter is asked for its count.
 * Tapping a row's bj_sum area starts OnlineSdudyInfoActivity with that row's OnlineStudy as the
 * "online" extra, using the Context given to the constructor. Rows are reused through a ViewHolder
 * kept in each view's tag.
 */
package com.belvefen.fhsd.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.activity.OnlineSdudyInfoActivity;
import com.belvefen.fhsd.phone.po.OnlineStudy;
import com.belvefen.fhsd.phone.util.BitmapManager;

import java.util.List;

public class OnlineStudyListAdapter extends BaseAdapter {
	private List<OnlineStudy> onlineStudyList;
	private LayoutInflater mInflater;
	private String islogin;
	private ViewHolder viewHolder;
	private Context mContext;
	/**
	 * Text substituted for a missing begin or end date in the training-period line.
	 */
	private String DataNull="无限期";
	public OnlineStudyListAdapter(Context mContext) {
		this.mContext=mContext;
		this.mInflater = LayoutInflater.from(mContext);
	}

	public List<OnlineStudy> getOnlineStudyList() {
		return onlineStudyList;
	}

	public void setOnlineStudyList(List<OnlineStudy> onlineStudyList) {
		this.onlineStudyList = onlineStudyList;
	}
	@Override
	public int getCount() {
		// Throws NullPointerException if it runs before setOnlineStudyList has supplied a list.
		return onlineStudyList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.banji_layout_item_eight, null);

			viewHolder = new ViewHolder();
			viewHolder.bj_diqu = (TextView) convertView
					.findViewById(R.id.bj_diqu);
			viewHolder.bj_lingyu = (TextView) convertView
					.findViewById(R.id.bj_lingyu);
			viewHolder.bj_study_progress_point = (TextView) convertView
					.findViewById(R.id.bj_study_progress_point);
			viewHolder.bj_study_progress_progressBar = (ProgressBar) convertView
					.findViewById(R.id.bj_study_progress_progressBar);
			viewHolder.bj_sum = (RelativeLayout) convertView
					.findViewById(R.id.bj_sum);
			viewHolder.bj_title = (TextView) convertView
					.findViewById(R.id.bj_title);
			viewHolder.bj_train_time = (TextView) convertView
					.findViewById(R.id.bj_train_time);
			viewHolder.iv_ol_or_goods=(ImageView) convertView.findViewById(R.id.iv_ol_or_goods);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so that the click listener created below can capture the item for this
		// row.
		final OnlineStudy os=onlineStudyList.get(position);
		viewHolder.bj_title.setText(os.getClassName());
		viewHolder.bj_diqu.setText("适用地区：" + os.getArea());
		viewHolder.bj_lingyu.setText("适用领域：" + os.getIndustries());
		// Null dates are replaced with "" on the OnlineStudy object itself, so later equals calls
		// cannot throw and the change persists in the list.
		if(os.getBeginDate()==null){
			os.setBeginDate("");
		}
		if(os.getEndDate()==null){
			os.setEndDate("");
		}
		// Example: begin "B" and end "" gives the label, "B", the separator and DataNull; when
		// both are empty, only the label and DataNull are shown.
		if(os.getBeginDate().equals("")&&os.getEndDate().equals("")){
			viewHolder.bj_train_time.setText("培训时间：" + DataNull);
		}else{
			viewHolder.bj_train_time.setText("培训时间："
					+ (os.getBeginDate().equals("") ? DataNull
							: os.getBeginDate())
					+ "至"
					+ (os.getEndDate().equals("") ? DataNull : os
							.getEndDate()));
		}
		
		// One value drives both views: 40 sets the bar's progress to 40 and the text to "40%".
		viewHolder.bj_study_progress_progressBar.setProgress(os.getLearningProgressShow());
		viewHolder.bj_study_progress_point.setText(os.getLearningProgressShow() + "%");
		BitmapManager.INSTANCE.loadBitmap(os.getCoverImageUrl(), viewHolder.iv_ol_or_goods, 100, 100,
				R.drawable.img_error, true);
		// A new listener is set on every bind, replacing the one for the row's previous item, so a
		// reused row opens the item it now shows.
		viewHolder.bj_sum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// putExtra with an object compiles only for a Serializable or Parcelable type, so
				// OnlineStudy is one of these.
				Intent intent=new Intent(mContext, OnlineSdudyInfoActivity.class);
				intent.putExtra("online", os);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	private class ViewHolder {
		TextView bj_title;
		TextView bj_diqu;
		TextView bj_lingyu;
		TextView bj_train_time;
		TextView bj_study_progress_point;
		ProgressBar bj_study_progress_progressBar;
		RelativeLayout bj_sum;
		ImageView iv_ol_or_goods;
	}
	
}
