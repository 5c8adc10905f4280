/*
 * Shows PersonalCertificate records as query-result rows: the certificate name as the title, then
 * the training class, training date and validity description, each behind a fixed label. The
 * caller supplies both the inflater and the list, and the adapter holds the list by reference, so
 * changes made through getList or setList appear only after the caller calls notifyDataSetChanged.
 * Rows are reused through a ViewHolder kept in each view's tag.
 */
package com.belvefen.fhsd.phone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.po.PersonalCertificate;

import java.util.List;

public class GetZhengShuAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PersonalCertificate> list;
	private ViewHolder viewHolder;

	/**
	 * The list must be non-null, because getCount reads its size with no check.
	 */
	public GetZhengShuAdapter(LayoutInflater mInflater,
			List<PersonalCertificate> list) {
		this.mInflater = mInflater;
		this.list = list;
	}

	public List<PersonalCertificate> getList() {
		return list;
	}

	public void setList(List<PersonalCertificate> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with a null root leaves the item layout's own root layout parameters
		// unresolved against the parent.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.qurey_result_item, null);

			viewHolder = new ViewHolder();
			viewHolder.tv_query_title = (TextView) convertView
					.findViewById(R.id.tv_query_title);
			viewHolder.tv_train_class = (TextView) convertView
					.findViewById(R.id.tv_train_class);
			viewHolder.tv_train_time = (TextView) convertView
					.findViewById(R.id.tv_train_time);
			viewHolder.tv_youxiao_time = (TextView) convertView
					.findViewById(R.id.tv_youxiao_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every bind overwrites all four texts and sets the three detail views visible, so a
		// reused row keeps nothing from the item it showed before.
		viewHolder.tv_query_title.setText(list.get(position)
				.getCertificateName());
		viewHolder.tv_train_class.setVisibility(View.VISIBLE);
		viewHolder.tv_train_class.setText("培训班：" + list.get(position)
				.getTrainingName());
		viewHolder.tv_train_time.setVisibility(View.VISIBLE);
		viewHolder.tv_train_time.setText("培训时间："
				+ list.get(position).getTrainingDateStr());
		viewHolder.tv_youxiao_time.setVisibility(View.VISIBLE);
		viewHolder.tv_youxiao_time.setText("有效时间："
				+ list.get(position).getCertificateValidDesc());

		return convertView;
	}

	private class ViewHolder {
		TextView tv_query_title;
		TextView tv_train_class;
		TextView tv_train_time;
		TextView tv_youxiao_time;
	}

}
