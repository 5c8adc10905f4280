/*
 * Shows the signed-in user's profile screen: avatar, name, app version, certificate and training
 * counts, and a two-page pager holding a certificate list and per-class course records. Each
 * resume first uploads any study records queued locally, then refreshes the profile from the
 * server. Only a successful profile refresh (or the offline fallback) starts the certificate and
 * training downloads. All network and database work runs on plain threads that report back through
 * one Handler by message code, and that Handler changes views and the progress dialog on the main
 * thread. The user id read from the "userInfo" preferences in onCreate keys every request and
 * query, and logout clears both the stored user row and those preferences.
 */
package com.belvefen.fhsd.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.adapter.GetZhengShuAdapter;
import com.belvefen.fhsd.phone.adapter.ZTBLearningCourseAdapter;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.db.SQLiteHelperOrm;
import com.belvefen.fhsd.phone.model.certificate.Certificate_List_Item;
import com.belvefen.fhsd.phone.model.certificate.Certificate_Model;
import com.belvefen.fhsd.phone.model.userinfo.BaseUserInfo;
import com.belvefen.fhsd.phone.model.userinfo.UserInfo_Model;
import com.belvefen.fhsd.phone.model.userinfo.UserInfo_Model_Result;
import com.belvefen.fhsd.phone.model.ztbrecords.ZtbRecoeds_Model_Class;
import com.belvefen.fhsd.phone.model.ztbrecords.ZtbRecords_Model;
import com.belvefen.fhsd.phone.model.ztbrecords.ZtbRecords_Model_ClassCourse;
import com.belvefen.fhsd.phone.po.PersonalCertificate;
import com.belvefen.fhsd.phone.po.RecordCourse;
import com.belvefen.fhsd.phone.po.RecordDownload;
import com.belvefen.fhsd.phone.po.RecordReturn;
import com.belvefen.fhsd.phone.po.UserInfo;
import com.belvefen.fhsd.phone.po.ZTBLearningClass;
import com.belvefen.fhsd.phone.po.ZTBLearningCourse;
import com.belvefen.fhsd.phone.util.ActivityUtils;
import com.belvefen.fhsd.phone.util.Base64Util;
import com.belvefen.fhsd.phone.util.BitmapManager;
import com.belvefen.fhsd.phone.util.ReflectUtil;
import com.belvefen.fhsd.phone.util.ToolsUtil;
import com.belvefen.fhsd.phone.util.WebDataUtil;
import com.belvefen.fhsd.phone.widget.CustomProgressDialog;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class TabUserCentreActivity extends Activity implements
		View.OnClickListener {
	// ORM helper used from both the main thread and worker threads. It is created in UiInit, so
	// nothing may query it before UiInit has run.
	private DbHelper db;
	// Local user row loaded in onCreate. getUserInfoByUserId fills it in place from the server
	// reply, and DataInit renders it.
	private UserInfo userInfo;
	private GetZhengShuAdapter adapter;
	private SharedPreferences sp;
	private List<PersonalCertificate> personalCertificateList;
	private Intent zxIntent;
	private Intent xiazaiIntent;
	// Milliseconds within which a second back press exits the app; see onKeyDown.
	private long waitTime = 2000;
	// Time of the last back press that showed the exit hint; it stays zero until the first press.
	private long touchTime = 0;
	private int width;
	private int height;
	private ListView lv_my_zhengshu;
	private TextView tv_login_name;
	private TextView tv_bb;
	private TextView tv_certificate_num;
	private TextView tv_training_num;
	private ImageView iv_photo_url;
	private TextView tv_1;
	private TextView tv_2;
	private Button btn_zx;
	private TextView r_tv_img_1;
	private TextView r_tv_img_2;
	// The two pager pages in order: index 0 holds certificates and index 1 holds training records.
	public List<View> views;
	private View certificatei_view;
	private JSONObject userObj;
	private String userId;
	private String loginId;
	private String loginSuccess;
	private JSONObject loginObj;
	// Server message from the last parsed profile reply, shown by the handler's ERROR branch.
	private String server_msg;
	public ViewPager lPager;
	// Raw readable database, opened in onCreate and onRestart and closed in onStop; among the
	// shown methods only getListRecors reads it.
	private SQLiteDatabase sqlDB;
	// Training-page container holding one inflated row per class; it is emptied before uploads and
	// rebuilt on every successful training refresh.
	private LinearLayout linear;
	private View training_view;
	// Blocking progress dialog. Handler branches 111, 222 and 333 replace it with a fresh instance
	// when they start a follow-up profile refresh.
	private CustomProgressDialog pd;
	// Courses of the class getListZtb is currently building, reassigned for every class.
	private List<ZTBLearningCourse> listZtbCourse;

	// Reopens the raw database that onStop closed, so getListRecors has an open handle again, and
	// drops any dialog left showing.
	@Override
	protected void onRestart() {
		super.onRestart();
		sqlDB = new SQLiteHelperOrm(this).getReadableDatabase();
		if (pd != null) {
			this.pd.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<RecordReturn> lishiList = new ArrayList<RecordReturn>();
		lishiList = db.queryForAll(RecordReturn.class);
		// Queued study records take priority. They are uploaded first, and the handler's 111, 222
		// or 333 branch then starts the profile refresh, so the training rows are cleared here
		// ahead of the later rebuild.
		if (lishiList.size() > 0) {
			linear.removeAllViews();
			pd.show();
			// The dialog cannot be dismissed by touch or back; only handler branches and lifecycle
			// callbacks close it.
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);
			new Thread(runnableRecordCourse).start();

		} else {
			// With nothing queued the profile is fetched directly. With no network the cached user
			// row is rendered instead, which still starts the certificate and training threads.
			if (WebDataUtil.getAPNType(TabUserCentreActivity.this) != WebDataUtil.NONET) {
				pd.show();
				pd.setCanceledOnTouchOutside(false);
				pd.setCancelable(false);
				new Thread(mRunnable).start();

			} else {
				DataInit(userInfo);
				Toast.makeText(TabUserCentreActivity.this,
						"网络似乎不通哦，请检查网络连接!", Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Pairs with the reopen in onRestart; worker threads write through db rather than this
		// handle because it may close while they run.
		if (sqlDB != null) {
			sqlDB.close();
		}
		if (pd != null) {
			this.pd.dismiss();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with the application object so finishAll in onKeyDown and
		// exitDialog can close it with the others.
		ActivityUtils appState = ((ActivityUtils) getApplication());
		appState.addActivity(this);

		setContentView(R.layout.activity_tab_personal);
		sqlDB = new SQLiteHelperOrm(TabUserCentreActivity.this)
				.getReadableDatabase();
		
		// UiInit must run before the preference read and query below, because it assigns sp and
		// db.
		UiInit();
		initTextColor();
		tv_1.setTextColor(getResources().getColor(R.color.red));
		r_tv_img_1.setBackgroundResource(R.drawable.pager_true);

		// An empty id when no user is stored; the lookup below then finds no row and the screen
		// goes to login.
		userId = sp.getString("userId", "");

		loginId = sp.getString("loginId", "");
		String userNamestr = sp.getString("userName", "");

		userInfo = new UserInfo();
		userInfo = (UserInfo) db.query(UserInfo.class, "userId", userId);
		System.out.println("用户-uri:" + userId);
		// A missing local user row sends the user to the login screen; CLEAR_TOP drops activities
		// stacked above an existing login instance.
		if (userInfo == null) {
			// 跳转到登录页面
			Intent loginIntent = new Intent(TabUserCentreActivity.this,
					LoginActivity.class);
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loginIntent);
			finish();
		} else {
			// The logout button is wired only when a user row exists.
			btn_zx.setOnClickListener(this);

		}

	}

	// Binds the header and pager views, builds the two-page pager, and attaches the certificate
	// adapter to an initially empty list. It also creates db, the progress dialog and the
	// preferences handle, and records the display width and height in fields.
	private void UiInit() {
		tv_certificate_num = (TextView) findViewById(R.id.tv_certificate_num);
		tv_training_num = (TextView) findViewById(R.id.tv_training_num);

		tv_1 = (TextView) findViewById(R.id.r_tv_1);
		tv_2 = (TextView) findViewById(R.id.r_tv_2);
		r_tv_img_1 = (TextView) findViewById(R.id.r_tv_img_1);
		r_tv_img_2 = (TextView) findViewById(R.id.r_tv_img_2);
		tv_1.setOnClickListener(this);

		tv_2.setOnClickListener(this);

		// 分页：证书、培训
		views = new ArrayList<View>();

		LayoutInflater li = this.getLayoutInflater();
		// Pages are inflated without a parent; MyPagerAdapter attaches them to the pager on
		// demand.
		certificatei_view = li.inflate(
				R.layout.activity_user_centre_certificatei, null);
		training_view = li.inflate(R.layout.activity_user_centre_training, null);
		views.add(certificatei_view);
		views.add(training_view);
		lPager = (ViewPager) findViewById(R.id.vPager);
		lPager.setAdapter(new MyPagerAdapter(views));
		lPager.setCurrentItem(0);
		// Keeps the tab headers in step when the user swipes instead of tapping a tab.
		lPager.setOnPageChangeListener(new MyOnPagerChangerListener());

		// 关于版本
		tv_bb = (TextView) findViewById(R.id.tv_bb);

		// 培训记录与证书列表
		linear = (LinearLayout) training_view.findViewById(R.id.ll_training);
		lv_my_zhengshu = (ListView) certificatei_view
				.findViewById(R.id.lv_my_zhengshu);
		personalCertificateList = new ArrayList<PersonalCertificate>();
		// The adapter starts on an empty list; the handler later gives it the list built by the
		// certificate thread.
		adapter = new GetZhengShuAdapter(getLayoutInflater(),
				personalCertificateList);
		lv_my_zhengshu.setAdapter(adapter);

		iv_photo_url = (ImageView) findViewById(R.id.iv_photo_url);

		// 登陆名
		tv_login_name = (TextView) findViewById(R.id.tv_userName);

		btn_zx = (Button) findViewById(R.id.btn_zx);

		db = new DbHelper<UserInfo>();
		pd = new CustomProgressDialog(TabUserCentreActivity.this, "加载首页课程",
				"正在读取服务端数据, 请稍等...");

		sp = getSharedPreferences("userInfo", MODE_PRIVATE);

		// 获得窗口对象
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 得到显示屏对象
		Display display = wm.getDefaultDisplay();
		// 得到屏幕的宽
		width = display.getWidth();
		// 得到屏幕的高
		height = display.getHeight();

	}

	// Rebuilds the training page from local tables. For each class it loads the course rows by
	// classId and keeps those whose user id matches userId. It then inflates a row with the class
	// name, the kept count and a collapsible course list, and appends the row to linear. Null or
	// empty input adds nothing, so the caller's removeAllViews leaves the page blank.
	private void getListZtb(List<ZTBLearningClass> listClass) {
		if (listClass != null && listClass.size() > 0) {
			for (final ZTBLearningClass ztbLearningClass : listClass) {
				final List<ZTBLearningCourse> listCourse = db.queryForAll(
						ZTBLearningCourse.class, "classId",
						ztbLearningClass.getClassId());
				listZtbCourse = new ArrayList<ZTBLearningCourse>();
				// Example: a class with five stored course rows, three of them for this user,
				// shows a count of 3 and lists those three.
				for (int i = 0; i < listCourse.size(); i++) {
					ZTBLearningCourse ztb = listCourse.get(i);
					if (userId.equals(ztb.getUserId())) {
						listZtbCourse.add(ztb);
					}
				}
				View view = getLayoutInflater().inflate(
						R.layout.activity_user_centre_ztb_item, null);
				final TextView ztb_tv_lishi = (TextView) view
						.findViewById(R.id.training_tv_lishi);
				final TextView ztb_tv_ls_num = (TextView) view
						.findViewById(R.id.training_tv_ls_num);
				RelativeLayout ztb_lishi1 = (RelativeLayout) view
						.findViewById(R.id.training_lishi1);
				final TextView training_tv_no_lishi = (TextView) view
						.findViewById(R.id.training_tv_no_lishi);
				final ListView ztb_lv_lishi = (ListView) view
						.findViewById(R.id.training_lv_lishi);
				final ImageView ztb_iv_lishi_xian = (ImageView) view
						.findViewById(R.id.training_iv_lishi_xian);
				// The header toggles its section open and closed. The choice uses listCourse,
				// every course row of the class whatever its user. When that list is non-empty the
				// course list is toggled; otherwise the no-records text is toggled. The arrow
				// image follows the open or closed state.
				ztb_lishi1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("**************" + listCourse.size());
						if (listCourse.size() > 0) {
							if (ztb_lv_lishi.getVisibility() == View.GONE) {
								ztb_lv_lishi.setVisibility(View.VISIBLE);
								training_tv_no_lishi.setVisibility(View.GONE);
								ztb_iv_lishi_xian
										.setImageResource(R.drawable.personal_ztb_jt_a);
							} else {
								ztb_lv_lishi.setVisibility(View.GONE);
								training_tv_no_lishi.setVisibility(View.GONE);
								ztb_iv_lishi_xian
										.setImageResource(R.drawable.personal_ztb_jt);
							}
						} else {
							if (training_tv_no_lishi.getVisibility() == View.GONE) {
								training_tv_no_lishi.setVisibility(View.VISIBLE);
								ztb_lv_lishi.setVisibility(View.GONE);
								ztb_iv_lishi_xian
										.setImageResource(R.drawable.personal_ztb_jt_a);
							} else {
								training_tv_no_lishi.setVisibility(View.GONE);
								ztb_lv_lishi.setVisibility(View.GONE);
								ztb_iv_lishi_xian
										.setImageResource(R.drawable.personal_ztb_jt);
							}
						}
					}
				});
				ztb_lv_lishi
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								WebDataUtil
										.getAPNType(TabUserCentreActivity.this);
							}
						});
				ztb_tv_lishi.setText(ztbLearningClass.getClassName());
				// The count text is the kept course count followed by a unit character, and 0 when
				// none remain.
				if (listZtbCourse.size() > 0) {
					ztb_tv_ls_num.setText(String.valueOf(listZtbCourse.size())
							+ "条");
				} else {
					ztb_tv_ls_num.setText("0条");
				}
				ZTBLearningCourseAdapter adapter = new ZTBLearningCourseAdapter(
						getApplicationContext(), listZtbCourse);
				ztb_lv_lishi.setAdapter(adapter);
				// Must follow setAdapter because it measures rows through the adapter; it fixes
				// the list at its full content height inside the stacked rows.
				setListViewHeightBasedOnChildren(ztb_lv_lishi);
				linear.addView(view);
			}
		}
	}

	// Renders userInfo, then starts the certificate and training downloads on two threads whose
	// results reach the handler in either order. Only the training outcome or a server error
	// closes the progress dialog.
	public void DataInit(UserInfo userInfo) {
		String imgURL = userInfo.getPhotoURL();
		// Loads the avatar at 100 by 100 with a placeholder drawable while it loads or if it
		// fails.
		BitmapManager.INSTANCE.loadBitmap(imgURL, iv_photo_url, 100, 100,
				R.drawable.showannex, true); // 头像

		// If the package lookup fails the version label keeps its layout text.
		try {
			tv_bb.setText(getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_login_name.setText(userInfo.getUserName());
		tv_certificate_num.setText(" " + userInfo.getCertificateNum().toString());
		tv_training_num.setText(" " + userInfo.getTraningClassNum().toString());

		// 证书接口
		new Thread(runnableGetCertificate).start();

		// 专题班记录
		new Thread(runnableGetTraining).start();
	}

	// Maps getZTBLearningrecord's string to a message code. "true" and "false" come from the
	// parsed success flag. Anything else becomes SERVER_ERROR: the no-response text, an empty
	// string, or raw reply text left by a caught exception.
	private Runnable runnableGetTraining = new Runnable() {

		@Override
		public void run() {
			String state = getZTBLearningrecord();
			Message msg = new Message();
			System.out.println("网上专题班记录查询uri:" + state);
			if (state.equals("true")) {
				msg.what = TRAINING_LIST_SUCCESS;
			} else if (state.equals("false")) {
				msg.what = TRAINING_LIST_ERROR;
			} else {
				msg.what = SERVER_ERROR;
			}
			handler.sendMessage(msg);
		}
	};
	/**
	 * 证书接口
	 */
	private Runnable runnableGetCertificate = new Runnable() {

		// Same mapping for certificates. "true" means at least one certificate was parsed into
		// personalCertificateList; "false" means the reply's list was empty or missing.
		public void run() {
			String state = getCertificate();
			Message msg = new Message();
			System.out.println("学习记录查询uri:" + state);
			if (state.equals("true")) {
				msg.what = CERTIFICATE_LIST_SUCCESS;
			} else if (state.equals("false")) {
				msg.what = CERTIFICATE_LIST_ERROR;
			} else {
				msg.what = SERVER_ERROR;
			}
			handler.sendMessage(msg);

		}
	};
	private Runnable runnableRecordCourse = new Runnable() {

		// Uploads queued study records and reports 111 on success. It reports 222 when the server
		// gave no reply or any exception was thrown, and 333 when the server rejected the upload
		// or nothing was queued.
		public void run() {
			String state = "";
			Message msg = new Message();

			try {
				state = postRecordCourse();
				System.out.println("state:" + state);
			} catch (Exception e) {
				e.printStackTrace();
				state = "服务器无响应";
			}

			if (state.equals("服务器无响应")) {
				msg.what = 222;

			}
			if (state.equals("true")) {

				msg.what = 111;

			}
			if (state.equals("false")) {

				msg.what = 333;
			}
			handler.sendMessage(msg);

		}
	};

	/**
	 * 网上专题班学习记录
	 * 
	 * @return
	 */
	private String getZTBLearningrecord() {
		// On a successful reply the local class and course tables are wiped and refilled before
		// returning, so the handler's later table read sees only rows from this reply.
		String state = "";
		try {
			state = WebDataUtil.getZTB_XueXi_List(userId);
			// The no-response text passes through unchanged so the runnable can map it to
			// SERVER_ERROR.
			if (state.equals("服务器无响应")) {
				state = "服务器无响应";
			}
			else {
				JSONObject jsonObj = new JSONObject(state);

				ZtbRecords_Model<List<ZtbRecoeds_Model_Class>> ztb = (ZtbRecords_Model<List<ZtbRecoeds_Model_Class>>) ReflectUtil
						.init(jsonObj, ZtbRecords_Model.class,
								new ArrayList<ZtbRecoeds_Model_Class>(),
								new ZtbRecoeds_Model_Class());

				// Only a successful reply replaces local data; on failure the cached classes and
				// courses stay as they were.
				if (ztb.isSuccess()) {
					// 用 db 删除：sqlDB 在 onStop 时关闭，而本线程可能仍在运行
					List<ZTBLearningClass> oldClassList = db.queryForAll(ZTBLearningClass.class);
					for (ZTBLearningClass oldClass : oldClassList) {
						db.remove(oldClass);
					}
					List<ZTBLearningCourse> oldCourseList = db.queryForAll(ZTBLearningCourse.class);
					for (ZTBLearningCourse oldCourse : oldCourseList) {
						db.remove(oldCourse);
					}
					List<ZtbRecoeds_Model_Class> classList = ztb.getData();

					for (ZtbRecoeds_Model_Class ztbRecoeds_Model_Class : classList) {
						String studentId = userId;

						String classId = ztbRecoeds_Model_Class.getClassId();
						String className = ztbRecoeds_Model_Class
								.getClassName();

						ZTBLearningClass ztbClass = new ZTBLearningClass();
						ztbClass.setClassId(classId);
						ztbClass.setClassName(className);
						ztbClass.setStudentId(studentId);
						// The row key joins class id and student id; for example class "12" and
						// student "7" give "127". Repeating the same class for the same student
						// therefore overwrites one row.
						ztbClass.setId(classId + studentId);
						db.createOrUpdate(ztbClass);

						List<ZtbRecords_Model_ClassCourse> courseList = ztbRecoeds_Model_Class
								.getUserCourseInfo();
						for (ZtbRecords_Model_ClassCourse ztbRecords_Model_ClassCourse : courseList) {
							String courseId = ztbRecords_Model_ClassCourse
									.getCourseId();
							String courseName = ztbRecords_Model_ClassCourse
									.getCourseName();
							String speaker = ztbRecords_Model_ClassCourse
									.getTeacherName();
							String resourceId = ztbRecords_Model_ClassCourse
									.getCourseId();
							// Appending to an empty string turns the breakpoint into text,
							// whatever its numeric type.
							String playBreakpoint = ztbRecords_Model_ClassCourse
									.getBreakPoint() + "";
							ZTBLearningCourse ztbCourse = new ZTBLearningCourse();
							ztbCourse.setClassId(classId);
							ztbCourse.setCourseId(courseId);
							ztbCourse.setCourseName(courseName);
							ztbCourse.setPlayBreakpoint(playBreakpoint);
							ztbCourse.setSpeaker(speaker);
							ztbCourse.setResourceID(resourceId);
							ztbCourse.setUserId(userId);
							// The key joins class id and course id, so "12" and "34" give "1234".
							// A course listed twice in one class keeps a single row.
							ztbCourse.setId(classId + courseId);
							db.createOrUpdate(ztbCourse);
						}
					}
				}

				// The reply was parsed, so the result is exactly "true" or "false" from the
				// success flag.
				state = ztb.isSuccess() + "";
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;

	}

	// Fetches the user's certificates. When the reply carries any, this worker thread replaces
	// personalCertificateList with a new list, which the handler then passes to the adapter. An
	// empty or missing list returns "false" and leaves the field unchanged.
	private String getCertificate() {
		String state = "";
		try {
			state = WebDataUtil.findMyCertificateList(userId);
			if (state.equals("服务器无响应")) {
				state = "服务器无响应";
			}
			else {
				JSONObject jsonObj = new JSONObject(state);

				Certificate_Model<List<Certificate_List_Item>> cm = (Certificate_Model<List<Certificate_List_Item>>) ReflectUtil
						.init(jsonObj, Certificate_Model.class,
								new ArrayList<Certificate_List_Item>(),
								new Certificate_List_Item());

				System.out.println("====" + cm.getMsg() + "====="
						+ cm.getSuccess() + "=====" + cm.getTotalCount());

				List<Certificate_List_Item> cl = cm.getData();
				if (cl != null && cl.size() > 0) {
					personalCertificateList = new ArrayList<PersonalCertificate>();
					for (Certificate_List_Item cli : cl) {
						String certificateName = cli.getCertificateName();
						String trainingName = cli.getTrainingName();
						String trainingDateStr = cli.getTrainingDateStr();
						String certificateValidDesc = cli
								.getCertificateValidDesc();
						PersonalCertificate pc = new PersonalCertificate();
						pc.setCertificateName(certificateName);
						pc.setTrainingName(trainingName);
						pc.setTrainingDateStr(trainingDateStr);
						pc.setCertificateValidDesc(certificateValidDesc);

						personalCertificateList.add(pc);
					}
					// Returns immediately, skipping the shared return of state below.
					return "true";
				} else {
					state = "false";
				}

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;

	}

	private String postRecordCourse() throws Exception {

		// Starting at "false" means an empty queue, where getIntroService returns "", yields
		// "false" without any request.
		String state = "false";
		String upjson = getIntroService();
		System.out.println("学习记录上传JSON-uri:" + upjson);
		if (StringUtils.isNotEmpty(upjson)) {
			// 要上传的数据
			List<NameValuePair> upList = new ArrayList<NameValuePair>();
			upList.add(new BasicNameValuePair("studyRecoedStr", upjson));

			String content = WebDataUtil.postRecordCourse(upList);

			if (!content.equals("服务器无响应")) {
				String isSuccess = new JSONObject(content).getString("success");
				// On an accepted upload every queued RecordReturn row is deleted so the next
				// resume does not resend it. A rejected upload keeps the rows queued for the next
				// attempt.
				if ("true".equals(isSuccess)) {
					List<RecordReturn> list = db
							.queryForAll(RecordReturn.class);
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							db.remove(list.get(i));
						}
					}
					state = "true";
				} else {
					state = "false";
				}
			} else {
				state = "服务器无响应";
			}
		}
		return state;
	}

	// Serializes every queued RecordReturn row into a hand-built JSON array string. Each field
	// goes through Base64Util.encryptBASE64, and every '=' in the encoded text is replaced by '$'.
	// The result is an empty string, not "[]", when nothing is queued.
	public String getIntroService() throws Exception {
		StringBuffer sb = new StringBuffer();
		List<RecordReturn> list = new ArrayList<RecordReturn>();

		list = db.queryForAll(RecordReturn.class);
		System.out.println("学习时间记录：" + list.size());
		if (list != null && list.size() > 0) {
			sb.append("[");
			for (int i = 0; i < list.size(); i++) {
				RecordReturn bo = list.get(i);

				String recordId = bo.getId();
				String courseID = bo.getCourseID().toString(); // 课程ID
				String studentID = bo.getStudentID().toString();// userId
				String BanjiId = "";
				String playlength = "";
				String playTime = "";
				String studyBeginTimeStr = "";
				String studyEndTimeStr = "";

				// Absent optional fields become empty strings so the encoder always receives a
				// value.
				if (StringUtils.isEmpty(recordId)) {
					recordId = "";
				}
				if (StringUtils.isEmpty(bo.getBanJiId())) {
					BanjiId = "";
				} else {
					BanjiId = bo.getBanJiId().toString();// 班次号
				}
				if (StringUtils.isEmpty(bo.getPlayLength())) {
					playlength = "";
				} else {
					playlength = bo.getPlayLength();// 课程时长
				}
				if (StringUtils.isEmpty(bo.getPlayTime())) {
					playTime = "";
				} else {
					playTime = bo.getPlayTime();
				}
				if (StringUtils.isEmpty(bo.getStudyBeginTimeStr())) {
					studyBeginTimeStr = "";
				} else {
					studyBeginTimeStr = bo.getStudyBeginTimeStr(); // 进入时间
				}
				if (StringUtils.isEmpty(bo.getStudyEndTimeStr())) {
					studyEndTimeStr = "";
				} else {
					studyEndTimeStr = bo.getStudyEndTimeStr();// 退出时间
				}

				sb.append("{");

				sb.append("\"courseId\":\""
						+ Base64Util.encryptBASE64(courseID.getBytes())
								.replace("=", "$") + "\",");
				sb.append("\"studentId\":\""
						+ Base64Util.encryptBASE64(studentID.getBytes())
								.replace("=", "$") + "\",");
				sb.append("\"accessTimeStr\":\""
						+ Base64Util
								.encryptBASE64(studyBeginTimeStr.getBytes())
								.replace("=", "$") + "\",");
				sb.append("\"exitTimeStr\":\""
						+ Base64Util.encryptBASE64(studyEndTimeStr.getBytes())
								.replace("=", "$") + "\",");
				sb.append("\"playTime\":\""
						+ Base64Util.encryptBASE64(playTime.getBytes())
								.replace("=", "$") + "\",");
				sb.append("\"playlength\":\""
						+ Base64Util.encryptBASE64(playlength.getBytes())
								.replace("=", "$") + "\",");

				sb.append("\"sourceId\":\""
						+ Base64Util.encryptBASE64(BanjiId.getBytes()).replace(
								"=", "$") + "\",");

				sb.append("\"sessionId\":\""
						+ Base64Util.encryptBASE64(recordId.getBytes()).replace(
								"=", "$") + "\"");
				sb.append("}");

				// Commas go only between objects: two rows give [{...},{...}] with no trailing
				// comma.
				if (i < list.size() - 1) {
					sb.append(",");
				}
			}
			sb.append("]");
		}
		return sb.toString();
	}

	// Reads RecordCourse rows matching the selection s, newest exit time first, through sqlDB. It
	// must therefore run while sqlDB is open, between onCreate or onRestart and onStop. The cursor
	// is closed after the loop.
	private List<RecordCourse> getListRecors(String s) {
		List<RecordCourse> list = new ArrayList<RecordCourse>();
		Cursor c = sqlDB
				.query("RecordCourse", null, s, null, null, null,
						"exitTimeStr desc");
		while (c.moveToNext()) {
			RecordCourse r = new RecordCourse();
			System.out.println("测试--uri"
					+ c.getString(c.getColumnIndex("courseId")));
			r.setCourseId(c.getString(c.getColumnIndex("courseId")));
			r.setCourseName(c.getString(c.getColumnIndex("courseName")));
			r.setCoursePlayBreakpointRecord(c.getString(c
					.getColumnIndex("coursePlayBreakpointRecord")));
			r.setExitTimeStr(c.getString(c.getColumnIndex("exitTimeStr")));
			r.setResourceID(c.getString(c.getColumnIndex("resourceID")));
			r.setSpeaker(c.getString(c.getColumnIndex("speaker")));
			r.setCourseType(c.getString(c.getColumnIndex("courseType")));
			r.setCourseReleaseType(c.getString(c
					.getColumnIndex("courseReleaseType")));
			list.add(r);
		}
		if (c != null) {
			c.close();
		}
		return list;
	}

	// Message codes for the handler; the upload thread uses the literal codes 111, 222 and 333
	// instead.
	private static final int SUCCEED = 1;
	private static final int ERROR = 2;
	private static final int SERVER_ERROR = 3;
	private static final int CERTIFICATE_LIST_SUCCESS = 4;
	private static final int CERTIFICATE_LIST_ERROR = 5;
	private static final int ZX_SUCCESS = 16;
	private static final int TRAINING_LIST_SUCCESS = 6;
	private static final int TRAINING_LIST_ERROR = 7;

	private Runnable mRunnable = new Runnable() {

		// Refreshes the profile. "true" leads to SUCCEED and DataInit, and "false" to ERROR with
		// the server message. The no-response text or any exception, including a count that fails
		// Integer.parseInt, leads to SERVER_ERROR.
		public void run() {
			Message msg = new Message();
			try {
				String isSucceed = getUserInfoByUserId(userId);
				System.out.println("个人中心信息查询uri:" + isSucceed);
				if (isSucceed.equals("服务器无响应")) {
					msg.what = SERVER_ERROR;
					handler.sendMessage(msg);
				}
				if (isSucceed.equals("true")) {
					msg.what = SUCCEED;
					handler.sendMessage(msg);
				}
				if (isSucceed.equals("false")) {
					msg.what = ERROR;
					handler.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
				msg.what = SERVER_ERROR;
				handler.sendMessage(msg);
			}
		}
	};

	@Override
	public void onClick(View v) {

		Map<String, String> map = new HashMap<String, String>();

		// The tab taps only move the pager; the page-change listener then recolors the headers.
		switch (v.getId()) {

		case R.id.btn_zx:
			logoutDialog(this, "你确定要注销吗?");
			break;
		case R.id.r_tv_1:
			lPager.setCurrentItem(0);
			break;
		case R.id.r_tv_2:
			lPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		// Runs on the main thread, where every view change driven by worker results happens.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Closes the dialog unless the screen is already finishing, then shows the no-response
			// toast.
			case SERVER_ERROR:

				if (TabUserCentreActivity.class != null) {
					if (TabUserCentreActivity.this.isFinishing()) {

					} else {
						if (pd != null) {
							pd.dismiss();
						}
					}
				}
				Toast.makeText(TabUserCentreActivity.this, "服务器无响应",
						Toast.LENGTH_LONG).show();
				break;

			case ERROR:

				if (TabUserCentreActivity.class != null) {
					if (TabUserCentreActivity.this.isFinishing()) {

					} else {
						if (pd != null) {
							pd.dismiss();
						}

					}
				}
				Toast.makeText(TabUserCentreActivity.this, server_msg,
						Toast.LENGTH_LONG).show();
				break;
			// The profile is now in userInfo. Rendering it starts the certificate and training
			// threads, and the dialog stays up until the training result arrives.
			case SUCCEED:

				if (TabUserCentreActivity.class != null) {
					if (TabUserCentreActivity.this.isFinishing()) {

					} else {

					}
				}
				DataInit(userInfo);
				break;
			case CERTIFICATE_LIST_SUCCESS:

				// Gives the adapter the list the certificate thread just built.
				adapter.setList(personalCertificateList);
				adapter.notifyDataSetChanged();
				break;

			case CERTIFICATE_LIST_ERROR:
				// Empties the list the field points to so previously shown certificates disappear.
				personalCertificateList.clear();
				adapter.setList(personalCertificateList);
				adapter.notifyDataSetChanged();
				Toast.makeText(TabUserCentreActivity.this, "暂时未获得任何证书",
						Toast.LENGTH_LONG).show();
				break;

			// Reads the freshly written classes for this student and rebuilds the training page
			// from scratch.
			case TRAINING_LIST_SUCCESS:
				linear.removeAllViews();
				List<ZTBLearningCourse> pList = new ArrayList<ZTBLearningCourse>();
				List<ZTBLearningClass> listClass = db.queryForAll(
						ZTBLearningClass.class, "studentId", userId);
				getListZtb(listClass);
				if (pd != null) {
					pd.dismiss();
				}
				break;

			case TRAINING_LIST_ERROR:
				if (pd != null) {
					pd.dismiss();
				}
				break;

			case ZX_SUCCESS: // 注销

				// Opens login, finishes this screen, then deletes the local user row and blanks
				// the stored name, id and login id.
				String getStr = "PERSINAL";
				zxIntent = new Intent();
				zxIntent.setClass(TabUserCentreActivity.this,
						LoginActivity.class);
				zxIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				zxIntent.putExtra("getStr", getStr);
				startActivity(zxIntent);
				finish();
				userInfo = new UserInfo();
				userInfo = (UserInfo) db.query(UserInfo.class, "userId", userId);
				if (userInfo != null) {
					db.remove(userInfo);
				}
				SharedPreferences.Editor zxEditor = sp.edit();
				zxEditor.putString("userName", "");
				zxEditor.putString("userId", "");
				zxEditor.putString("loginId", "");
				zxEditor.commit();

				break;
			// The upload was accepted. The old dialog is replaced by a fresh one for the profile
			// refresh, or a toast is shown when there is no network.
			case 111:
				// 学习记录上传成功后刷新用户信息
				if (pd != null) {
					pd.dismiss();
				}
				int netType = WebDataUtil
						.getAPNType(TabUserCentreActivity.this);
				if (netType != WebDataUtil.NONET) {
					pd = new CustomProgressDialog(TabUserCentreActivity.this);
					pd.show();
					pd.setCanceledOnTouchOutside(false);
					pd.setCancelable(false);
					new Thread(mRunnable).start();

				} else {
					Toast.makeText(TabUserCentreActivity.this,
							R.string.toast_no_net, Toast.LENGTH_LONG).show();
				}

				break;
			// The server gave no reply to the upload. The records stay queued and the profile
			// refresh still proceeds.
			case 222:
				int netType1 = WebDataUtil
						.getAPNType(TabUserCentreActivity.this);
				if (pd != null) {
					pd.dismiss();
				}
				if (netType1 != WebDataUtil.NONET) {
					pd = new CustomProgressDialog(TabUserCentreActivity.this);
					pd.show();
					pd.setCanceledOnTouchOutside(false);
					pd.setCancelable(false);
					new Thread(mRunnable).start();// 获取用户中心信息

				} else {
					Toast.makeText(TabUserCentreActivity.this,
							R.string.toast_no_net, Toast.LENGTH_LONG).show();
				}
				break;
			// The upload was rejected or nothing was queued; the profile refresh proceeds the same
			// way.
			case 333:
				int netType2 = WebDataUtil
						.getAPNType(TabUserCentreActivity.this);

				if (pd != null) {
					pd.dismiss();
				}
				if (netType2 != WebDataUtil.NONET) {
					pd = new CustomProgressDialog(TabUserCentreActivity.this);
					pd.show();
					pd.setCanceledOnTouchOutside(false);
					pd.setCancelable(false);

					new Thread(mRunnable).start();

				} else {
					Toast.makeText(TabUserCentreActivity.this,
							R.string.toast_no_net, Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	// Sums each row's measured height under unspecified measure specs, adds one divider between
	// each pair of rows, and fixes the total as the list's height. Example: three rows of 60 px
	// with a 2 px divider give 180 + 2 × 2 = 184 px. Without an adapter the layout is left
	// untouched.
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		Adapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight()
				* (listAdapter.getCount() - 1);
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	// 学习记录列表适配器
	public class MyLishiAdapter extends BaseAdapter {

		/**
		 * Inflater taken from the constructor's context and used for every row.
		 */
		private LayoutInflater mInflater;
		private List<RecordCourse> re_list;

		public List<RecordCourse> getRe_list() {
			return re_list;
		}

		public void setRe_list(List<RecordCourse> re_list) {

			this.re_list = re_list;
		}

		public MyLishiAdapter(Context context, List<RecordCourse> re_list) {
			this.mInflater = LayoutInflater.from(context);
			this.re_list = re_list;
		}

		@Override
		public int getCount() {
			return re_list.size();
		}

		@Override
		public Object getItem(int position) {
			return re_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through ViewHolder tags. Each call queries db for a RecordDownload row
		 * with this course id, userId and DownState "0", and shows the download badge only when
		 * one exists.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.record_ls_item, null);

				viewHolder.kjTitle = (TextView) convertView
						.findViewById(R.id.lishiTiele);
				viewHolder.kjDate = (TextView) convertView
						.findViewById(R.id.lishiDate);
				viewHolder.kjZhuJiangRen = (TextView) convertView
						.findViewById(R.id.lishiZhuJianRen);
				viewHolder.kjImage = (ImageView) convertView
						.findViewById(R.id.lishiImage);
				viewHolder.kjDownloadImage = (ImageView) convertView
						.findViewById(R.id.lishiDownloadImage);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Map<String, String> map = new HashMap<String, String>();
			map.put("courseID", re_list.get(position).getCourseId());
			map.put("userId", userId);
			map.put("DownState", "0");
			List<RecordDownload> dList = db.queryForAll(RecordDownload.class,
					(Map<String, Object>) (Map) map);
			if (dList != null && dList.size() > 0) {
				viewHolder.kjDownloadImage.setVisibility(View.VISIBLE);
			} else {
				viewHolder.kjDownloadImage.setVisibility(View.GONE);
			}

			String titleStr = "";
			// Course type "1" and "2" each add their own bracketed tag before the name; any other
			// type adds none.
			if (re_list.get(position).getCourseType().equals("1")) {
				titleStr += "【选修】";
			} else if (re_list.get(position).getCourseType().equals("2")) {
				titleStr += "【必修】";
			}
			// The breakpoint is stored as text in milliseconds; for example "90000" becomes 90
			// before ToolsUtil.getTime formats it. Non-numeric text throws NumberFormatException.
			viewHolder.kjDate.setText("上次播放至："
					+ ToolsUtil
							.getTime(Integer.parseInt(re_list.get(position)
									.getCoursePlayBreakpointRecord()) / 1000));
			viewHolder.kjTitle.setText(titleStr
					+ re_list.get(position).getCourseName());
			viewHolder.kjZhuJiangRen.setText("主讲人："
					+ re_list.get(position).getSpeaker());

			return convertView;
		}

		class ViewHolder {
			TextView kjTitle;
			TextView kjZhuJiangRen;
			TextView kjDate;
			TextView kjSize;
			ImageView kjImage;
			ImageView kjDownloadImage;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two back presses within waitTime exit the app. For example, a press at 10000 ms with
		// touchTime 0 differs by at least 2000, so it shows the hint and sets touchTime to 10000.
		// A press at 11500 differs by 1500, so it closes every registered screen.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				long currentTime = System.currentTimeMillis();
				if ((currentTime - touchTime) >= waitTime) {
					Toast.makeText(TabUserCentreActivity.this, "再按一次退出系统",
							Toast.LENGTH_SHORT).show();
					touchTime = currentTime;
				} else {
					ActivityUtils appState = ((ActivityUtils) getApplicationContext());
					appState.finishAll();
					finish();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void logoutDialog(Context context, String message) {
		// The positive slot carries the cancel label and only dismisses; the negative slot carries
		// the confirm label and performs the logout.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle("提示");

		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unlike the ZX_SUCCESS branch, this path also blanks the area code, area
						// name and info flag, and it finishes this screen only after committing.
						String getStr = "PERSINAL";
						zxIntent = new Intent();
						zxIntent.setClass(TabUserCentreActivity.this,
								LoginActivity.class);
						zxIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						zxIntent.putExtra("getStr", getStr);
						startActivity(zxIntent);
						userInfo = new UserInfo();
						userInfo = (UserInfo) db.query(UserInfo.class, "userId",
								userId);
						if (userInfo != null) {
							db.remove(userInfo);
						}
						SharedPreferences.Editor zxEditor = sp.edit();
						zxEditor.putString("userName", "");
						zxEditor.putString("userId", "");
						zxEditor.putString("loginId", "");
						zxEditor.putString("areaCode", "");
						zxEditor.putString("areaName", "");
						zxEditor.putString("isFinshInfo", "");
						zxEditor.commit();

						dialog.dismiss();
						finish();
					}
				});
		builder.create().show();

	}

	protected void exitDialog(Context context, String message, boolean isSuccess) {
		// When isSuccess is true, the dialog offers cancel and a confirm that closes every
		// registered screen. Otherwise it shows a single confirm that only dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle("提示");
		if (isSuccess) {
			builder.setPositiveButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityUtils appState = ((ActivityUtils) getApplicationContext());
							appState.finishAll();
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else {
			builder.setNegativeButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}

	}

	private String getZxRun(String loginId, String EndTime)
			throws ClientProtocolException, IOException, JSONException {
		// Sends the login record id and the URL-encoded end time as query parameters to the logout
		// endpoint. It returns the no-response text as is, otherwise the reply's "success" field;
		// JSON and I/O errors propagate to the caller.
		String searchUserLoginRecordId = loginId;
		String serachUserEndTime = URLEncoder.encode(EndTime);
		String uri = "http://www.training-portal.example/mobile/module/mobile/mobileinterface/userinfo/logOut.json?"
				+ "searchUserLoginRecordId=" + searchUserLoginRecordId + "&"
				+ "serachUserEndTime=" + serachUserEndTime;
		String state = "";
		String getContent = WebDataUtil.getResultForHttpGet(uri);

		if (getContent.equals("服务器无响应")) {
			return "服务器无响应";
		}
		JSONObject jsonObj = new JSONObject(getContent);
		state = jsonObj.getString("success");
		return state;
	}

	/**
	 * 根据用户ID查询用户信息，请求参数：userId
	 */
	public String getUserInfoByUserId(String userId) throws Exception {
		// Fetches the profile for userId. When the reply has a result, it is copied into the
		// userInfo field, the "userInfo" preferences and the local user row matched by the passed
		// userId. Returns "true", returns "false" when the result is missing, or passes on the
		// no-response text. server_msg is set from every parsed reply so the ERROR branch can show
		// it.
		String isSucceed = "";
		String userIdstr = "";
		String userNamestr = "";
		String loginId = "";
		String password = "";
		String sex = "";
		String photoURLstr = "";
		String areaNamestr = "";
		String areaCodestr = "";
		String isFinishInfo = "";
		int certificateNum = 0;
		int traningClassNum = 0;
		String uri = "https://www.training-portal.example/module/mobile/userInfo/findUserInfo.json?"
				+ "userId=" + userId;
		System.out.println("信息查询返回JSON-uri: " + uri);
		String getContent = WebDataUtil.getResultForHttpGet(uri);
		if (getContent.equals("服务器无响应")) {

			isSucceed = "服务器无响应";
		} else {
			loginObj = new JSONObject(getContent);

			UserInfo_Model um = (UserInfo_Model) ReflectUtil.init(
					loginObj, UserInfo_Model.class, new UserInfo_Model_Result(),
					new BaseUserInfo());
			server_msg = um.getMsg();
			UserInfo_Model_Result umr = (UserInfo_Model_Result) um.getResult();

			if (umr != null) {
				userIdstr = umr.getBaseUser().getUserId();
				userNamestr = umr.getBaseUser().getUserName();
				loginId = umr.getBaseUser().getLoginID();
				password = umr.getBaseUser().getPassword();
				sex = umr.getBaseUser().getSexCode();
				photoURLstr = umr.getBaseUser().getHeaderPhoto();
				areaCodestr = umr.getAreaCode();
				areaNamestr = umr.getAreaName();
				isFinishInfo = umr.getExtUser().getIsInfoFinish();
				// Counts arrive as text; non-numeric values throw, and mRunnable turns that into
				// SERVER_ERROR.
				certificateNum = Integer.parseInt(umr.getCertificateNum());
				traningClassNum = Integer.parseInt(umr.getTraningClassNum());

				// The in-memory copy stores absent text fields as empty strings and an absent info
				// flag as "2".
				userInfo.setUserId(userIdstr == null ? "" : userIdstr);
				userInfo.setUserName(userNamestr == null ? "" : userNamestr);
				userInfo.setLoginId(loginId == null ? "" : loginId);
				userInfo.setPassword(password == null ? "" : password);
				userInfo.setSex(sex == null ? "" : sex);
				userInfo.setPhotoURL(photoURLstr == null ? "" : photoURLstr);
				userInfo.setAreaName(areaNamestr == null ? "" : areaNamestr);
				userInfo.setAreaCode(areaCodestr == null ? "" : areaCodestr);
				userInfo.setCertificateNum(certificateNum);
				userInfo.setTraningClassNum(traningClassNum);
				userInfo.setIsFinishInfo(isFinishInfo == null ? "2"
						: isFinishInfo);

				// Preferences and the db row receive the raw values, not the defaulted ones used
				// on userInfo above.
				SharedPreferences spEdit = getSharedPreferences("userInfo", MODE_PRIVATE);
				SharedPreferences.Editor spPut = spEdit.edit();
				spPut.putString("userName", userNamestr);
				spPut.putString("userId", userIdstr);
				spPut.putString("loginId", loginId);
				spPut.putString("areaCode", areaCodestr);
				spPut.putString("areaName", areaNamestr);
				spPut.putString("isFinshInfo", isFinishInfo);
				spPut.commit();

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userId", userIdstr);
				map.put("userName", userNamestr);
				map.put("loginId", loginId);
				map.put("password", password);
				map.put("sex", sex);
				map.put("photoURL", photoURLstr);
				map.put("areaName", areaNamestr);
				map.put("areaCode", areaCodestr);
				map.put("certificateNum", certificateNum + "");
				map.put("traningClassNum", traningClassNum + "");
				map.put("isFinishInfo", isFinishInfo + "");
				db.update(UserInfo.class, map, "userId", userId);
				isSucceed = "true";
			} else {
				isSucceed = "false";
			}
		}
		return isSucceed;

	}

	// Throws when the package lookup fails; DataInit catches that and keeps the old label.
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}

	// Serves the fixed page views. instantiateItem attaches the stored view and returns it as the
	// page key, so isViewFromObject is an identity check. destroyItem detaches that same view,
	// which stays in the list for reuse.
	public class MyPagerAdapter extends PagerAdapter {

		private List<View> views;

		public MyPagerAdapter(List<View> views) {
			super();
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	// Mirrors the current pager page onto the tab headers; scroll events are ignored.
	private class MyOnPagerChangerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Resets both tabs first so only the selected one ends up red with the active
			// indicator.
			initTextColor();
			switch (position) {
			case 0:
				tv_1.setTextColor(getResources().getColor(R.color.red));
				r_tv_img_1.setBackgroundResource(R.drawable.pager_true);
				break;

			case 1:
				tv_2.setTextColor(getResources().getColor(R.color.red));
				r_tv_img_2.setBackgroundResource(R.drawable.pager_true);
				break;

			}
		}
	}

	// Puts both tab headers into the unselected look: black text and the inactive indicator.
	private void initTextColor() {
		tv_1.setTextColor(getResources().getColor(R.color.black));
		tv_2.setTextColor(getResources().getColor(R.color.black));
		r_tv_img_1.setBackgroundResource(R.drawable.pager_false);
		r_tv_img_2.setBackgroundResource(R.drawable.pager_false);
	}

}
