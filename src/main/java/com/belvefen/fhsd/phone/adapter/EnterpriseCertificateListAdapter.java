/*
 * Binds a list of EnterpriseCertificate records to list-view rows, each showing a 1-based sequence
 * number, the holder's name, the training name and the validity period behind fixed labels. The
 * list starts empty and is replaced through setList. getView reuses row views by keeping a
 * ViewHolder in each view's tag, so the four TextView lookups run only when a row is first
 * inflated.
 */
package com.belvefen.fhsd.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.po.EnterpriseCertificate;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseCertificateListAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list rather than null, so getCount returns 0 until setList supplies data.
	 */
	private List<EnterpriseCertificate> list;
	private LayoutInflater mInflater;
	private Context myContext;
	private ViewHolder viewHolder;

	public EnterpriseCertificateListAdapter(Context mContext) {
		list = new ArrayList<EnterpriseCertificate>();
		myContext = mContext;
		this.mInflater = LayoutInflater.from(myContext);
	}

	public List<EnterpriseCertificate> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged before the list view
	 * shows the new data.
	 */
	public void setList(List<EnterpriseCertificate> list) {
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
		// The position doubles as the id, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// views are looked up once and cached in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.dialog_enterprise_certificate_item, null);

			viewHolder = new ViewHolder();
			viewHolder.tv_ec_number = (TextView) convertView
					.findViewById(R.id.tv_ec_number);
			viewHolder.tv_ec_name = (TextView) convertView
					.findViewById(R.id.tv_ec_name);
			viewHolder.tv_ec_train_name = (TextView) convertView
					.findViewById(R.id.tv_ec_train_name);
			viewHolder.tv_ec_period_of_validity = (TextView) convertView
					.findViewById(R.id.tv_ec_period_of_validity);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Numbering is 1-based, so position 0 shows 1 and position 4 shows 5.
		viewHolder.tv_ec_number.setText("序号："+(position+1));
		viewHolder.tv_ec_name.setText("姓名："+list.get(position).getName());
		viewHolder.tv_ec_train_name.setText("培训项目名称："+list.get(position).getTrainName());
		viewHolder.tv_ec_period_of_validity.setText("证书有效期："+list.get(position).getPeriodOfValidity());

		return convertView;
	}

	private class ViewHolder {
		TextView tv_ec_number;
		TextView tv_ec_name;
		TextView tv_ec_train_name;
		TextView tv_ec_period_of_validity;
	}

}
