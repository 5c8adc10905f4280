/*
 * Binds Goods items to rows showing an image, a name, an area, a domain and a training period, and
 * shows a price only when the islogin flag is true. The flag applies to every row and can be
 * changed through setIslogin, after which the caller must call notifyDataSetChanged to redraw.
 * getView writes empty strings in place of null begin and end dates on the Goods objects
 * themselves, then builds the period text, using DataNull for any missing end. Each bind requests
 * the row image through the BitmapManager singleton.
 */
package com.belvefen.fhsd.phone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.General;
import com.belvefen.fhsd.phone.po.Goods;
import com.belvefen.fhsd.phone.util.BitmapManager;

import io.vov.utils.Log;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
	private List<Goods> goodsList;
	private LayoutInflater mInflater;
	private ViewHolder viewHolder;
	private DbHelper<General> db;
	private boolean islogin;
	/**
	 * Text substituted for a missing begin or end date in the training-period line.
	 */
	private String DataNull = "无限期";

	/**
	 * goodsList must be non-null, because getCount reads its size directly.
	 */
	public GoodsListAdapter(LayoutInflater mInflater, List<Goods> goodsList,
			boolean islogin) {
		super();
		this.mInflater = mInflater;
		this.goodsList = goodsList;
		this.islogin = islogin;
		db = new DbHelper<General>();
	}

	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<Goods> goodsList) {
		this.goodsList = goodsList;
	}

	public boolean isIslogin() {
		return islogin;
	}

	public void setIslogin(boolean islogin) {
		this.islogin = islogin;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.goods_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_goods = (ImageView) convertView
					.findViewById(R.id.iv_goods);
			viewHolder.goods_title = (TextView) convertView
					.findViewById(R.id.goods_title);
			viewHolder.goods_diqu = (TextView) convertView
					.findViewById(R.id.goods_diqu);
			viewHolder.goods_lingyu = (TextView) convertView
					.findViewById(R.id.goods_lingyu);
			viewHolder.goods_train_time = (TextView) convertView
					.findViewById(R.id.goods_train_time);
			viewHolder.goods_train_cost = (TextView) convertView
					.findViewById(R.id.goods_train_cost);
			viewHolder.goods_train_cost_ll = (LinearLayout) convertView
					.findViewById(R.id.goods_train_cost_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Log.i("TAG", islogin);
		// Both branches set visibility explicitly, because a reused row may come from a bind made
		// under the other flag value.
		if (islogin) {
			viewHolder.goods_train_cost_ll.setVisibility(View.VISIBLE);
			viewHolder.goods_train_cost.setText(goodsList.get(position)
					.getPrice());
		} else {
			viewHolder.goods_train_cost_ll.setVisibility(View.GONE);
		}
		viewHolder.goods_title.setText(goodsList.get(position)
				.getCommodityName());
		viewHolder.goods_diqu.setText("适用地区："
				+ goodsList.get(position).getCommodityAreaName());
		viewHolder.goods_lingyu.setText("适用领域："
				+ goodsList.get(position).getDomain());

		// The empty string is written back into the caller's Goods object, so the change persists
		// and the equals calls below cannot throw on a null date.
		if (goodsList.get(position).getBeginDateStr() == null) {
			goodsList.get(position).setBeginDateStr("");
		}
		if (goodsList.get(position).getEndDateStr() == null) {
			goodsList.get(position).setEndDateStr("");
		}
		// Example: begin "" and end "E" gives the label, DataNull, the separator and "E"; when
		// both are empty, only the label and DataNull are shown, with no separator.
		if (goodsList.get(position).getBeginDateStr().equals("")
				&& goodsList.get(position).getEndDateStr().equals("")) {
			viewHolder.goods_train_time.setText("培训时间：" + DataNull);
		} else {
			viewHolder.goods_train_time.setText("培训时间："
					+ (goodsList.get(position).getBeginDateStr().equals("") ? DataNull
							: goodsList.get(position).getBeginDateStr())
					+ "至"
					+ (goodsList.get(position).getEndDateStr().equals("") ? DataNull
							: goodsList.get(position).getEndDateStr()));
		}

		// Concatenating with "" turns the image code into a String whatever its type; loading on
		// every bind makes a reused ImageView receive the current item's image.
		String img = "" + goodsList.get(position).getImageCode();
		BitmapManager.INSTANCE.loadBitmap(img, viewHolder.iv_goods, 100, 100,
				R.drawable.img_error, true);

		return convertView;
	}

	private class ViewHolder {
		ImageView iv_goods;
		TextView goods_title;
		TextView goods_diqu;
		TextView goods_lingyu;
		TextView goods_train_time;
		TextView goods_train_cost;
		LinearLayout goods_train_cost_ll;
	}

}
