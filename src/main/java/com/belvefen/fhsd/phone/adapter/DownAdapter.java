/*
 * Binds the in-progress download grid. Each cell shows a title prefixed by course type, the
 * lecturer, the prompt text, a progress bar and percent taken from downSize, and downloaded/total
 * size. The list is the same object the activity holds, handed in again through setRecorsDownload
 * on each refresh. The delete icon asks for confirmation, then sends a "删除" state Intent with the
 * resourceId to the Download service. After that it removes the local file, the list entry and the
 * database row.
 */
package com.belvefen.fhsd.phone.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.comm.Constant;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.RecordDownload;
import com.belvefen.fhsd.phone.service.Download;
import com.belvefen.fhsd.phone.util.BitmapManager;

import java.io.File;
import java.util.List;

/*
 * 显示下载中的课件
 */
public class DownAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Same object as the activity's static recordDownloads, so removing an entry here also removes
	 * it there.
	 */
	private List<RecordDownload> recorsDownload;
	private Context mContext;
	private String mUserId;
	private SharedPreferences.Editor editor;
	private DbHelper db;

	public DownAdapter(Context context, List<RecordDownload> recorsDownload,
			String userId, SharedPreferences sp) {
		super();
		this.recorsDownload = recorsDownload;
		this.mUserId = userId;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		db = new DbHelper<RecordDownload>();
		editor = sp.edit();
	}

	public List<RecordDownload> getRecorsDownload() {
		return recorsDownload;
	}

	public void setRecorsDownload(List<RecordDownload> recorsDownload) {
		this.recorsDownload = recorsDownload;
	}

	@Override
	public int getCount() {
		return recorsDownload.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the record, so callers must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Views are looked up once per inflated cell and reached through the tag when the cell is
		// reused.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_user_centre_down_item, null);
			viewHolder = new ViewHolder();

			viewHolder.tv_kj_title = (TextView) convertView
					.findViewById(R.id.down_tv_kj_title);
			viewHolder.iv_weike = (ImageView) convertView
					.findViewById(R.id.down_iv_weike);
			viewHolder.tv_kj_time = (TextView) convertView
					.findViewById(R.id.down_tv_kj_time);
			viewHolder.tv_kj_name = (TextView) convertView
					.findViewById(R.id.down_tv_kj_name);
			viewHolder.tv_kj_delete = (ImageView) convertView
					.findViewById(R.id.down_tv_kj_delete);
			viewHolder.down_tv_kj_size = (TextView) convertView
					.findViewById(R.id.down_tv_kj_size);
			viewHolder.down_progressBar = (ProgressBar) convertView
					.findViewById(R.id.down_progressBar);
			viewHolder.percent_text = (TextView) convertView
					.findViewById(R.id.percent_text);

			convertView.setTag(viewHolder);
			viewHolder.iv_weike.setTop(position);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Types "1" and "2" get a bracketed prefix, and any other value shows the bare name.
		// getCourseType must not be null, since equals is called on it.
		if (recorsDownload.get(position).getCourseType().equals("1")) { // 选修
			viewHolder.tv_kj_title.setText("【选修】"
					+ recorsDownload.get(position).getResourceName());
		} else if (recorsDownload.get(position).getCourseType().equals("2")) { // 必修
			viewHolder.tv_kj_title.setText("【必修】"
					+ recorsDownload.get(position).getResourceName());
		} else {
			viewHolder.tv_kj_title.setText(recorsDownload.get(position)
					.getResourceName());
		}

		viewHolder.tv_kj_name.setText("主讲人: "
				+ recorsDownload.get(position).getTeacher());

		viewHolder.tv_kj_time.setText(recorsDownload.get(position)
				.getDownPrompt() + "");

		// downSize drives both the bar and the label, so it is treated as a percentage. For
		// example, 42 fills the bar to 42 of the default maximum of 100 and shows "42%".
		viewHolder.down_progressBar.setProgress(recorsDownload.get(position)
				.getDownSize());
		viewHolder.percent_text.setText(recorsDownload.get(position)
				.getDownSize() + "%");
		// Both sizes are strings parsed with Long.parseLong, so a null or non-numeric value throws
		// NumberFormatException.
		viewHolder.down_tv_kj_size.setText(Formatter.formatFileSize(mContext,
				Long.parseLong(recorsDownload.get(position).getFileSize()))
				+ "/"
				+ Formatter.formatFileSize(mContext,
						Long.parseLong(recorsDownload.get(position)
								.getWebFileSize())));
		String imgURL = recorsDownload.get(position).getPhotoURL_FM();
		BitmapManager.INSTANCE.loadBitmap(imgURL, viewHolder.iv_weike, 100,
				100, R.drawable.img_error, true);

		// The listener captures the position at bind time. The record is read from the list again
		// only when the user confirms.
		viewHolder.tv_kj_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("文件路径----uri:"
						+ recorsDownload.get(position).getResourcePath());
				Dialog dialog = new AlertDialog.Builder(mContext)
						.setTitle("提示")
						.setMessage("确认要删除吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										RecordDownload r = recorsDownload
												.get(position);

										// The service gets the delete request before the file
										// check, so it is sent even when the local file is missing
										// and the row is kept.
										Intent intent = new Intent(mContext,
												Download.class);
										intent.putExtra(
												"resourceId",
												recorsDownload.get(position)
														.getResourceID());
										intent.putExtra("state", "删除");
										mContext.startService(intent);

										// Path is Constant.PATH plus resourcePath with no
										// separator added, whereas the activity's completion check
										// builds its path from the course's download name.
										String path = new StringBuilder()
												.append(Constant.PATH)
												.append(r.getResourcePath())
												.toString();
										File dest = new File(path);
										// The database row is removed only when the file existed,
										// and then the grid drops it too. The result of delete()
										// is not checked.
										if (dest.exists()) {
											dest.delete();
											recorsDownload.remove(r);
											notifyDataSetChanged();
											 db.remove(r);
											Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT)
													.show();
										} else {
											Toast.makeText(mContext, "文件删除失败",
													Toast.LENGTH_SHORT).show();
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Cancelling only dismisses the dialog, and nothing is
										// changed.
										dialog.cancel();
									}
								}).create();
				dialog.show();

			}
		});
		return convertView;
	}

	ViewHolder viewHolder;

	private class ViewHolder {
		TextView tv_kj_title, tv_kj_time, tv_kj_name, down_tv_kj_size,
				percent_text;
		ImageView iv_weike, tv_kj_delete;
		ProgressBar down_progressBar;
	}

}
