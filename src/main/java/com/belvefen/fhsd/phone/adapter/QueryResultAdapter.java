/*
 * Binds a list of PersonalCertificate records to list rows built from the qurey_result_item
 * layout. getView inflates a row and caches its TextViews in a ViewHolder kept as the view's tag
 * when no recycled view is passed in. Otherwise it reuses that tag. It then fills the title,
 * training class, training time and validity text from the certificate at that position.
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

public class QueryResultAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Holds the holder used by the most recent getView call and is overwritten on every call, so
	 * it is only meaningful inside the getView that set it.
	 */
	private ViewHolder viewHolder;
	private List<PersonalCertificate> list;

	public QueryResultAdapter(LayoutInflater mInflater, List<PersonalCertificate> list) {
		super();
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
		// The list must be non-null before the adapter is queried. setList only swaps the
		// reference and never calls notifyDataSetChanged, so the list view must be refreshed by
		// the caller.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id does not stay with a certificate if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the row root's layout_ attributes from XML are
			// not applied against the list view.
			convertView = mInflater.inflate(R.layout.qurey_result_item, null);
			//初始化并获取对象
			viewHolder = new ViewHolder();
			viewHolder.tv_query_title = (TextView) convertView
					.findViewById(R.id.tv_query_title);
			viewHolder.tv_train_class = (TextView) convertView
					.findViewById(R.id.tv_train_class);
			viewHolder.tv_train_time = (TextView) convertView
					.findViewById(R.id.tv_train_time);
			viewHolder.tv_youxiao_time = (TextView) convertView
					.findViewById(R.id.tv_youxiao_time);
			viewHolder.tv_hangye_lingyu = (TextView) convertView
					.findViewById(R.id.tv_hangye_lingyu);
			viewHolder.tv_hangye_tel = (TextView) convertView
					.findViewById(R.id.tv_hangye_tel);
			viewHolder.tv_train_num = (TextView) convertView
					.findViewById(R.id.tv_train_num);
			// The holder rides on the row as its tag, so a recycled convertView skips every
			// findViewById lookup in the else branch.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//赋值
		viewHolder.tv_query_title.setText(list.get(position).getCertificateName());
		// Visibility is set back to VISIBLE on every bind because a recycled row keeps whatever
		// state an earlier binding left on it.
		viewHolder.tv_train_class.setVisibility(View.VISIBLE);
		// Each label is a fixed prefix plus the certificate field, so a null field appears as the
		// prefix followed by the text null.
		viewHolder.tv_train_class.setText("培训班：" + list.get(position).getTrainingName());
		viewHolder.tv_train_time.setVisibility(View.VISIBLE);
		viewHolder.tv_train_time.setText("培训时间：" +list.get(position).getTrainingDateStr());
		viewHolder.tv_youxiao_time.setVisibility(View.VISIBLE);
		viewHolder.tv_youxiao_time.setText("有效时间：" + list.get(position).getCertificateValidDesc());
		return convertView;
	}
	private class ViewHolder{
		TextView tv_query_title;
		TextView tv_train_class;
		TextView tv_train_time;
		TextView tv_youxiao_time;
		TextView tv_hangye_lingyu;
		TextView tv_hangye_tel;
		TextView tv_train_num;
	}
}
