/*
 * Shows a learner's topic-class course records in a list, one record_ls_item row per
 * ZTBLearningCourse. For each row, getView reuses or builds a ViewHolder and then queries the
 * local DbHelper for RecordDownload rows matching the course, the user and download state "0". The
 * download icon is shown only when at least one such row comes back. The resume point, course name
 * and speaker are written after that.
 */
package com.belvefen.fhsd.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.RecordDownload;
import com.belvefen.fhsd.phone.po.ZTBLearningCourse;
import com.belvefen.fhsd.phone.util.ToolsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 描述：专题班课程学习记录Adapter
 */
public class ZTBLearningCourseAdapter extends BaseAdapter {
	/** 上下文 */
	private Context mContext;
	/** 课程集合 */
	private List<ZTBLearningCourse> listCourse;
	private LayoutInflater inflater;
	/**
	 * Created once in the constructor and queried once for each bound row, so scrolling runs one
	 * database query for every row shown.
	 */
	private DbHelper db;

	/**
	 * 构造方法
	 */
	public ZTBLearningCourseAdapter(Context context, List<ZTBLearningCourse> listCourse) {
		mContext = context;
		this.listCourse = listCourse;
		inflater = LayoutInflater.from(mContext);
		db = new DbHelper<RecordDownload>();
	}

	public int getCount() {
		return listCourse.size();
	}

	public Object getItem(int position) {
		// Yields the Integer position itself, not the ZTBLearningCourse stored at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.record_ls_item, null);
			viewHolder.kjTitle = (TextView) convertView.findViewById(R.id.lishiTiele);
			viewHolder.kjDate = (TextView) convertView.findViewById(R.id.lishiDate);
			viewHolder.kjZhuJiangRen = (TextView) convertView.findViewById(R.id.lishiZhuJianRen);
			viewHolder.kjImage = (ImageView) convertView.findViewById(R.id.lishiImage);
			viewHolder.kjDownloadImage = (ImageView) convertView.findViewById(R.id.lishiDownloadImage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//课程下载标识
		Map<String, String> map = new HashMap<String, String>();
		// The filter map is rebuilt on each call, so it carries only this position's course and
		// user ids.
		map.put("courseID", listCourse.get(position).getCourseId());
		map.put("userId", listCourse.get(position).getUserId());
		map.put("DownState", "0");//判断是否有未完成的下载记录
		List<RecordDownload> dList = db.queryForAll(RecordDownload.class, map);
		// A null result and an empty list both hide the icon. GONE also removes the icon's space
		// from the row layout.
		if (dList != null && dList.size()>0) {
			viewHolder.kjDownloadImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.kjDownloadImage.setVisibility(View.GONE);
		}
		
		//设置值
		//课程上次播放至
		viewHolder.kjDate.setText("上次播放至："+ToolsUtil.getTime(Integer.parseInt(listCourse.get(position).getPlayBreakpoint())/1000));
		viewHolder.kjTitle.setText(listCourse.get(position).getCourseName());
		// A null speaker is shown as an empty name after the prefix instead of the text null.
		viewHolder.kjZhuJiangRen.setText("主讲人："+(listCourse.get(position).getSpeaker()==null?"":listCourse.get(position).getSpeaker()));

		return convertView;
	}

	class ViewHolder {
		TextView kjTitle, kjDate, kjZhuJiangRen;// 标题、日期、主讲人
		ImageView kjImage, kjDownloadImage;// 图片、下载图片
	}
}
