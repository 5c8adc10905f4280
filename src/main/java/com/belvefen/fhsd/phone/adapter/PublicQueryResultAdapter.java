/*
 * Shows enterprise search results, reusing row views through a view holder kept in each view's
 * tag. Each row gets the enterprise name, trade field, telephone and training headcount with fixed
 * labels. The three detail views are set visible on every bind. The training class and time views
 * are looked up but never set, so they keep what the layout gives them.
 */
package com.belvefen.fhsd.phone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.po.Enterprise;

import java.util.List;

public class PublicQueryResultAdapter extends BaseAdapter {
	private List<Enterprise> list;
	private LayoutInflater mInflater;
	/**
	 * Overwritten on each getView call; it only refers to the row being bound at that moment.
	 */
	private ViewHolder viewHolder;

	private String flag;

	/**
	 * 构造函数
	 * 
	 * @param inflater
	 * @param list
	 */
	public PublicQueryResultAdapter(LayoutInflater inflater,
			List<Enterprise> list) {
		this.mInflater = inflater;
		this.list = list;
	}


	public List<Enterprise> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; callers must call notifyDataSetChanged for the list to redraw.
	 */
	public void setList(List<Enterprise> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates and caches the child lookups once per row view; recycled views reuse the holder
		// from their tag.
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
			viewHolder.tv_hangye_lingyu = (TextView) convertView
					.findViewById(R.id.tv_hangye_lingyu);
			viewHolder.tv_hangye_tel = (TextView) convertView
					.findViewById(R.id.tv_hangye_tel);
			viewHolder.tv_train_num = (TextView) convertView
					.findViewById(R.id.tv_train_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_query_title.setText(list.get(position).getEnterpriseName());
		
		viewHolder.tv_hangye_lingyu.setText("行业领域："+list.get(position).getBelongTrade());
		// Visibility is set on every bind, so these views always show, whatever state a recycled
		// view had.
		viewHolder.tv_hangye_lingyu.setVisibility(View.VISIBLE);
		viewHolder.tv_hangye_tel.setText("企业联系电话："+list.get(position).getTelephone());
		viewHolder.tv_hangye_tel.setVisibility(View.VISIBLE);
		// The count is joined with the 人 suffix, so a count of 12 reads 培训总人数：12人.
		viewHolder.tv_train_num.setText("培训总人数："+list.get(position).getTrainingCount()+"人");
		viewHolder.tv_train_num.setVisibility(View.VISIBLE);
		
		return convertView;
	}

	private class ViewHolder {
		TextView tv_query_title, tv_train_class, tv_train_time,tv_youxiao_time;
		TextView tv_hangye_lingyu,tv_hangye_tel,tv_train_num;
	}

}
