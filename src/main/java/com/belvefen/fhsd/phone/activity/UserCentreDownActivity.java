/*
 * Shows two grids of download records: those still downloading (DownState "1") and finished ones
 * (DownState "0"). Both are loaded from the database into static lists that outlive a single
 * activity instance. Tapping an in-progress cell pauses or resumes it by changing the record's
 * prompt text and sending an Intent with a "state" extra to the Download service. A Runnable
 * reposts itself every second through the handler. On each tick it compares each pending record's
 * local file, found through its CourseInfo, with the expected video size, moves matching records
 * to state "0" and refreshes both adapters.
 */
package com.belvefen.fhsd.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.adapter.DownAdapter;
import com.belvefen.fhsd.phone.adapter.DownCompleteAdapter;
import com.belvefen.fhsd.phone.comm.Constant;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.CourseInfo;
import com.belvefen.fhsd.phone.po.RecordDownload;
import com.belvefen.fhsd.phone.service.Download;
import com.belvefen.fhsd.phone.util.TotalSize;
import com.belvefen.fhsd.phone.util.WebDataUtil;
import com.belvefen.fhsd.phone.widget.AdaptiveGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserCentreDownActivity extends Activity implements
		View.OnClickListener {

	private CourseInfo courseInfo;
	private DbHelper<RecordDownload> db;

	private DownAdapter downadapter;
	private DownCompleteAdapter downadapter_complete;


	private AdaptiveGridView down_move_grid;
	private AdaptiveGridView down_complete_grid;
	/**
	 * Static, so initUi queries the database only while this is null. Later instances of the
	 * activity reuse the same list while the process lives, and the handler trims it in place.
	 */
	public static List<RecordDownload> recordDownloads;
	/**
	 * Unlike recordDownloads, this is replaced by a fresh database query on every handler tick.
	 */
	public static List<RecordDownload> completeDownloads;
	private upDateSeekBar update;
	private RelativeLayout down_rv_return;

	private DbHelper<CourseInfo> courseDB;
	private String userId;
	private SharedPreferences sp;

	private TextView phone_all_size;
	private TextView phone_do_size;

	/**
	 * Prefix joined directly to CourseInfo.getCourseDownload() with no separator added between
	 * them.
	 */
	private String fileNamePath = Constant.PATH;

	public static boolean isDown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_centre_down);
		initUi();

		down_move_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// With no network the tap only shows a toast and the record is left unchanged.
				if (WebDataUtil.getAPNType(UserCentreDownActivity.this) != WebDataUtil.NONET) {
					// 如果当前正在下载，的操作
					if (recordDownloads.get(position).getDownPrompt()
							.equals("正在下载...")) {
						System.out.println("点击事件-uri:"
								+ recordDownloads.get(position).getDownPrompt()
								+ "," + position);
						recordDownloads.get(position).setDownPrompt("暂停");
						System.out.println("点击事件-uri:"
								+ recordDownloads.get(position).getDownPrompt()
								+ "," + position);
						// Only the pause branch refreshes the adapter at once. A resumed cell
						// shows its new label on the next handler tick.
						downadapter.setRecorsDownload(recordDownloads);
						downadapter.notifyDataSetChanged();
						// The pause intent carries only resourceId and state. The resume intent
						// below also passes the download path and resource path.
						Intent intent = new Intent(UserCentreDownActivity.this,
								Download.class);
						intent.putExtra("resourceId", recordDownloads.get(
								position).getResourceID());
						intent.putExtra("state", "暂停");
						startService(intent);
						// 否则，就改为开始下载
					} else if (recordDownloads.get(position).getDownPrompt()
							.equals("暂停")
							|| recordDownloads.get(position).getDownPrompt()
									.equals("准备下载")) {
						Intent intent = new Intent(UserCentreDownActivity.this,
								Download.class);
						recordDownloads.get(position).setDownPrompt("正在下载...");
						intent.putExtra("state", "正在下载...");
						intent.putExtra("courseVideo", recordDownloads.get(
								position).getDownloadPath());
						intent.putExtra("uri", recordDownloads.get(position)
								.getResourcePath());
						intent.putExtra("resourceId", recordDownloads.get(
								position).getResourceID());
						startService(intent);
					}
				} else {
					Toast.makeText(
							UserCentreDownActivity.this,
							"无网络连接，请联网重试！", 2000)
							.show();
				}
			}

		});

		// The plain thread only makes the first call to run(). After that the Runnable reposts
		// itself through handler.postDelayed, so every later tick runs on the handler's thread.
		update = new upDateSeekBar();
		new Thread(update).start();
	}

	/**
	 * Must run before the click listener is set, because it assigns down_move_grid. userId falls
	 * back to an empty string when the "userInfo" preferences lack it.
	 */
	private void initUi() {
		courseInfo = new CourseInfo();
		db = new DbHelper<RecordDownload>();
		courseDB = new DbHelper<CourseInfo>();
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		userId = sp.getString("userId", "");
		TotalSize tSize = new TotalSize(getApplicationContext());

		down_rv_return = (RelativeLayout) findViewById(R.id.down_rv_return);
		down_rv_return.setOnClickListener(this);
		phone_do_size = (TextView) findViewById(R.id.phone_do_size);
		phone_all_size = (TextView) findViewById(R.id.phone_all_size);

		phone_do_size.setText(tSize.getRomAvailableSize());
		phone_do_size.setTextColor(Color.BLUE);
		phone_all_size.setText(tSize.getRomTotalSize());
		phone_all_size.setTextColor(Color.BLACK);

		isDown = false;

		down_move_grid = (AdaptiveGridView) findViewById(R.id.down_move_GridView);
		// The empty ArrayList is immediately replaced by the query result.
		if (recordDownloads == null) {
			recordDownloads = new ArrayList<RecordDownload>();
			recordDownloads = db.queryForAll(RecordDownload.class, "DownState",
					"1");
		}
		downadapter = new DownAdapter(UserCentreDownActivity.this,
				recordDownloads, userId, sp);
		down_move_grid.setAdapter(downadapter);

		down_complete_grid = (AdaptiveGridView) findViewById(R.id.down_complete_GridView);
		if (completeDownloads == null) {
			completeDownloads = new ArrayList<RecordDownload>();
			completeDownloads = db.queryForAll(RecordDownload.class,
					"DownState", "0");
		}
		downadapter_complete = new DownCompleteAdapter(this, completeDownloads,
				userId, sp);
		down_complete_grid.setAdapter(downadapter_complete);

	}

	/**
	 * Picks the column count from densityDpi. A value of 240 or more gives 5, exactly 213 gives 4,
	 * and 160 or less gives 4 at width 1024 or 5 at width 1280. Any other combination leaves the
	 * grids' columns as they are.
	 */
	private void getAdaptiveView() {

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 宽度（PX）
		int mHeightPixels = metric.heightPixels; // 高度（PX）
		float mDensity = metric.density; // 密度（0.75 / 1.0 / 1.5）
		int mDensityDpi = metric.densityDpi; // 密度DPI（120 / 160 / 240）

		if (mDensityDpi >= 240) {
			down_move_grid.setNumColumns(5);
			down_complete_grid.setNumColumns(5);
		} else if (mDensityDpi == 213) {

			down_move_grid.setNumColumns(4);
			down_complete_grid.setNumColumns(4);
		} else if (mDensityDpi <= 160) {

			if (width == 1024) {
				down_move_grid.setNumColumns(4);
				down_complete_grid.setNumColumns(4);
			} else if (width == 1280) {
				down_move_grid.setNumColumns(5);
				down_complete_grid.setNumColumns(5);
			}

		}
	}


	@Override
	protected void onDestroy() {
		// Removing the pending callback ends the one-second repost chain.
		if (update != null) {
			handler.removeCallbacks(update);
		}
		super.onDestroy();
	}

	/**
	 * Each run sends one empty message, which triggers the scan in handleMessage, then schedules
	 * itself again one second later.
	 */
	class upDateSeekBar implements Runnable {
		public void run() {
			handler.sendMessage(Message.obtain());
			handler.postDelayed(update, 1000);// 每一秒执行一次run方法， 每间隔一秒
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// An explicit Iterator lets finished records be removed from the shared list during
			// the loop.
			Iterator<RecordDownload> iterator = recordDownloads.iterator();
			while (iterator.hasNext()) {
				RecordDownload record = iterator.next();
				// Looks up the course by resourceId to get the file name and expected size. A
				// record with no matching course, or no local file yet, stays pending.
				courseInfo = courseDB.query(CourseInfo.class, "resourceId",
						record.getResourceID());
				if (courseInfo != null) {
					String videoFileName = courseInfo.getCourseDownload();
					String videoPath = new StringBuilder().append(fileNamePath)
							.append(videoFileName).toString();
					final File sdFile = new File(videoPath);

					if (sdFile.exists()) {
						long remoteFilsSize = courseInfo.getVideoSize();
						long SDfileSize = sdFile.length();

						System.out.println("本地文件大小-uri:" + SDfileSize);
						System.out.println("服务器文件大小-uri:" + remoteFilsSize);

						// Completion means exact byte equality. With a video size of 10485760, a
						// local file of 10485760 bytes moves the record, while one of 10485759
						// bytes stays.
						if (remoteFilsSize == SDfileSize) {
							// The row is updated before the complete list is re-queried below, so
							// a finished record appears in the complete grid on the same tick.
							record.setDownState("0");
							iterator.remove();
							db.createOrUpdate(record);
						}
					}
				}
			}

			// Both adapters are refreshed on every tick, whether or not anything changed.
			downadapter.setRecorsDownload(recordDownloads);
			downadapter.notifyDataSetChanged();

			completeDownloads = db.queryForAll(RecordDownload.class,
					"DownState", "0");
			downadapter_complete.setRecorsDownload(completeDownloads);
			downadapter_complete.notifyDataSetChanged();


		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.down_rv_return:
			finish();
			break;
		default:
			break;
		}
	}




}
