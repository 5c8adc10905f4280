/*
 * Shows one online study class and its course list, and uploads locally stored study records when
 * a video screen returns. onCreate reads the OnlineStudy passed under the "online" extra and
 * starts a worker thread. The worker fetches the class with WebDataUtil, maps the JSON with
 * ReflectUtil, writes the class fields into os and builds GoodsInfoCourse items. The result goes
 * to the handler on the main thread as a Message, and the handler fills the list adapter, the
 * header texts, the description WebView and the two-page ViewPager. After a Constant.VIDEO result,
 * the stored RecordReturn rows are sent as a Base64-encoded JSON array and deleted once the server
 * reports success, and the course list is then loaded again.
 */
package com.belvefen.fhsd.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.adapter.OnlineStudyOrGoodsInfoListAdpter;
import com.belvefen.fhsd.phone.adapter.OnlineStudyOrGoodsInfoPagerAdapter;
import com.belvefen.fhsd.phone.comm.Constant;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.model.traininfo.Contributor_List_Item;
import com.belvefen.fhsd.phone.model.traininfo.Course_List_Item;
import com.belvefen.fhsd.phone.model.traininfo.OnlineInfo_Model_List;
import com.belvefen.fhsd.phone.model.traininfo.TrainInfo_Model;
import com.belvefen.fhsd.phone.po.GoodsInfoCourse;
import com.belvefen.fhsd.phone.po.OnlineStudy;
import com.belvefen.fhsd.phone.po.RecordReturn;
import com.belvefen.fhsd.phone.util.Base64Util;
import com.belvefen.fhsd.phone.util.ReflectUtil;
import com.belvefen.fhsd.phone.util.WebDataUtil;
import com.belvefen.fhsd.phone.widget.CustomProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 课程列表页
 * </p>
 */
public class OnlineSdudyInfoActivity extends Activity implements View.OnClickListener {

	private static final String GOODS = "goods";
	/**
	 * Serves both as the intent extra key for the class and as the mode string given to the list
	 * adapter.
	 */
	private static final String ONLINESTUDY = "online";
	private DbHelper db;
	private CustomProgressDialog pd;
	/**
	 * Message.what starts at 0, so a message whose code is never set is handled as SERVICE_ERROR.
	 */
	private static final int SERVICE_ERROR = 0;// 服务器无响应
	private static final int TRAIN_INFO_SUCCESS = 1; // 数据成功
	private static final int TRAIN_INFO_ERROR = 2; // 数据失败
	// 商品详情
	private TextView mxuexi_bj_title, mxuexi_bj_diqu, mxuexi_bj_lingyu, mxuexi_bj_train_time, mxuexi_bj_train_type,
			mxuexi_bj_zhengshu, mxuexi_bj_lesson_list_tv, mxuexi_bj_description_tv, mxuexi_bj_check_hint,
			mxuexi_bj_train_cost;
	private ImageView mxuexi_bj_lesson_list_iv, mxuexi_bj_description_iv;
	// check_hint = 考核提示,课程列表，课程介绍,培训费用
	private RelativeLayout mxuexi_bj_rv_return;
	// 在线学习有
	private LinearLayout mxuexi_bj_check_hint_ll, mxuexi_bj_train_cost_ll;
	// 视图数据
	private View lessonView, descriptingView;

	private ListView goods_or_ol_lesson_lv;

	/**
	 * The list the list adapter shows. The handler changes it on the main thread; the worker
	 * builds its own list and never touches this one.
	 */
	private List<GoodsInfoCourse> goodsInfoCourseList;

	private OnlineStudyOrGoodsInfoListAdpter listAdapter;

	private ViewPager mxuexi_bj_viewpager;

	private WebView goods_or_ol_description_wv;

	private List<View> viewList;

	private OnlineStudyOrGoodsInfoPagerAdapter viewPagerAdapter;

	private String userId;// 用户账号

	
	private SharedPreferences sp;

	/**
	 * Comes from the intent. The worker fills its area, industry, category, description,
	 * certificate and hint fields, and addGoodInfo reads them on the main thread after the message
	 * arrives.
	 */
	private OnlineStudy os;

	/**
	 * Shown in place of an empty begin or end date in the training-time line.
	 */
	private String DataNull = "无限期";

	private boolean islogin;// 用户有没有登录标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ztb_banji);
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		// Defaults to "" when no login has stored an id. It goes with every course request and to
		// the list adapter.
		userId = sp.getString("userId", "");
		// Must run before the request starts, because it creates pd and the adapter that the
		// worker's result is later fed into.
		UiInit();

		// With no network, no request is made and the page keeps its empty layout.
		if (WebDataUtil.getAPNType(this) != WebDataUtil.NONET) {
			pd.show();
			pd.setCanceledOnTouchOutside(false);
			new Thread(getosInfoListRunnable).start(); // 获取课程列表子线程运行
		} else {
			Toast.makeText(OnlineSdudyInfoActivity.this, "网络似乎不通哦，请检查网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressWarnings("unchecked")
	private void UiInit() {
		os = new OnlineStudy();
		// The first instance is replaced at once. Callers must put an OnlineStudy under the
		// "online" key, because os is used below without a null check.
		os = (OnlineStudy) getIntent().getSerializableExtra(ONLINESTUDY);
		goodsInfoCourseList = new ArrayList<GoodsInfoCourse>();
		mxuexi_bj_rv_return = (RelativeLayout) findViewById(R.id.xuexi_bj_rv_return);
		mxuexi_bj_rv_return.setOnClickListener(this);

		mxuexi_bj_title = (TextView) findViewById(R.id.xuexi_bj_title);
		mxuexi_bj_diqu = (TextView) findViewById(R.id.xuexi_bj_diqu);
		mxuexi_bj_lingyu = (TextView) findViewById(R.id.xuexi_bj_lingyu);
		mxuexi_bj_train_time = (TextView) findViewById(R.id.xuexi_bj_train_time);
		mxuexi_bj_train_type = (TextView) findViewById(R.id.xuexi_bj_train_type);
		mxuexi_bj_zhengshu = (TextView) findViewById(R.id.xuexi_bj_zhengshu);
		// The certificate name is still set in addGoodInfo, but it stays hidden.
		mxuexi_bj_zhengshu.setVisibility(View.GONE);

		mxuexi_bj_check_hint_ll = (LinearLayout) findViewById(R.id.xuexi_bj_check_hint_ll);
		mxuexi_bj_check_hint = (TextView) findViewById(R.id.xuexi_bj_check_hint);

		mxuexi_bj_train_cost_ll = (LinearLayout) findViewById(R.id.xuexi_bj_train_cost_ll);
		mxuexi_bj_train_cost = (TextView) findViewById(R.id.xuexi_bj_train_cost);

		// 在线学习显示考核提示，不显示培训费用
		mxuexi_bj_check_hint_ll.setVisibility(View.VISIBLE);
		mxuexi_bj_train_cost_ll.setVisibility(View.GONE);

		mxuexi_bj_viewpager = (ViewPager) findViewById(R.id.xuexi_bj_viewpager);

		mxuexi_bj_lesson_list_tv = (TextView) findViewById(R.id.xuexi_bj_lesson_list_tv);
		mxuexi_bj_lesson_list_tv.setOnClickListener(this);
		mxuexi_bj_description_tv = (TextView) findViewById(R.id.xuexi_bj_description_tv);
		mxuexi_bj_description_tv.setOnClickListener(this);
		mxuexi_bj_lesson_list_iv = (ImageView) findViewById(R.id.xuexi_bj_lesson_list_iv);
		mxuexi_bj_description_iv = (ImageView) findViewById(R.id.xuexi_bj_description_iv);

		lessonView = getLayoutInflater().inflate(R.layout.audio_lesson_list, null);
		goods_or_ol_lesson_lv = (ListView) lessonView.findViewById(R.id.goods_or_ol_lesson_lv);

		descriptingView = getLayoutInflater().inflate(R.layout.audio_description, null);
		goods_or_ol_description_wv = (WebView) descriptingView.findViewById(R.id.goods_or_ol_description_wv);

		viewList = new ArrayList<View>();
		// The order of this list sets the page indexes: 0 is the course list and 1 is the
		// description. onClick and onPageSelected depend on that order.
		viewList.add(lessonView);
		viewList.add(descriptingView);
		// The adapter is given the same list object that the handler later clears and refills.
		listAdapter = new OnlineStudyOrGoodsInfoListAdpter(this, this.getLayoutInflater(), goodsInfoCourseList,
				ONLINESTUDY);
		
		listAdapter.setBanJiId(os.getClassId());
		listAdapter.setUserId(userId);
		goods_or_ol_lesson_lv.setAdapter(listAdapter);
		// This adapter is attached to the ViewPager only after the course data arrives, in
		// setViewPagerAdapter.
		viewPagerAdapter = new OnlineStudyOrGoodsInfoPagerAdapter(this, viewList);
		// Holds the RecordReturn study records that getIntroService uploads and postRecordCourse
		// deletes.
		db = new DbHelper<RecordReturn>();
		pd = new CustomProgressDialog(this);// 加载等待框
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xuexi_bj_rv_return:
			finish();
			break;
		case R.id.xuexi_bj_lesson_list_tv:
			mxuexi_bj_viewpager.setCurrentItem(0);
			break;
		case R.id.xuexi_bj_description_tv:
			mxuexi_bj_viewpager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	private void setViewPagerAdapter() {
		// Called on every successful load, so a reload attaches the adapter and the page listener
		// again.
		mxuexi_bj_viewpager.setAdapter(viewPagerAdapter);
		mxuexi_bj_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int postion) {// 页面选择响应函数
				// The selected page's tab gets black text and the pager_true image, and the other
				// tab turns gray.
				switch (postion) {
				case 0:
					mxuexi_bj_description_tv.setTextColor(Color.GRAY);
					mxuexi_bj_lesson_list_tv.setTextColor(Color.BLACK);
					mxuexi_bj_description_iv.setBackgroundResource(R.drawable.pager_false);
					mxuexi_bj_lesson_list_iv.setBackgroundResource(R.drawable.pager_true);
					break;
				case 1:
					mxuexi_bj_description_tv.setTextColor(Color.BLACK);
					mxuexi_bj_lesson_list_tv.setTextColor(Color.GRAY);
					mxuexi_bj_description_iv.setBackgroundResource(R.drawable.pager_true);
					mxuexi_bj_lesson_list_iv.setBackgroundResource(R.drawable.pager_false);
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
	}

	// 在线学习数据子线程
	private Runnable getosInfoListRunnable = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			List<GoodsInfoCourse> list = new ArrayList<GoodsInfoCourse>();
			// Returns "true", "false", the no-response text, or another value on exceptions. Any
			// value other than "true" or "false" falls to SERVICE_ERROR below.
			String isSucceed = getOnlineInfoList(os.getClassId(), list);
			System.out.println("培训类别uri:" + isSucceed);
			msg.obj = list;
			if (isSucceed.equals("true")) {
				msg.what = TRAIN_INFO_SUCCESS;
			} else if (isSucceed.equals("false")) {
				msg.what = TRAIN_INFO_ERROR;
			} else {
				msg.what = SERVICE_ERROR;
			}
			handler.sendMessage(msg);
		}
	};

	/**
	 * Created during construction on the main thread, so every case below runs on the main thread
	 * and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SERVICE_ERROR:
				Toast.makeText(OnlineSdudyInfoActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
				if (pd != null) {
					pd.dismiss();
				}
				break;
			case TRAIN_INFO_SUCCESS:
				// The worker's courses replace the shown ones here on the main thread. An empty
				// course list leaves the previous entries in place.
				List<GoodsInfoCourse> list = (List<GoodsInfoCourse>) msg.obj;
				if (list.size() > 0) {
					goodsInfoCourseList.clear();
					goodsInfoCourseList.addAll(list);
				}
				// The list is already the adapter's list; the notify call makes the ListView
				// redraw.
				listAdapter.setList(goodsInfoCourseList);
				listAdapter.notifyDataSetChanged();
				// Runs only after the worker has written os, so the header shows the server's
				// area, category and description.
				addGoodInfo();
				setViewPagerAdapter();
				if (pd != null) {
					pd.dismiss();
				}
				break;
			case TRAIN_INFO_ERROR:
				Toast.makeText(OnlineSdudyInfoActivity.this, "信息载入失败，请退出重试!", Toast.LENGTH_SHORT).show();
				if (pd != null) {
					pd.dismiss();
				}
				break;
			case 111// 上传学习记录成功
					: {
				if (pd != null) {
					pd.dismiss();
				}
				pd.show();
				pd.setCanceledOnTouchOutside(false);
				Toast.makeText(OnlineSdudyInfoActivity.this, "学习记录上传成功！", 2000).show();
				// After a successful upload, the course list is fetched again from the server.
				new Thread(getosInfoListRunnable).start(); // 获取课程列表子线程运行
				break;
			}
			case 222// 上传学习记录服务器无响应
					: {
				if (pd != null) {
					pd.dismiss();
				}
				Toast.makeText(OnlineSdudyInfoActivity.this, "学习记录上传失败！", 2000).show();
				break;
			}
			case 333// 上传学习记录返回的json为false
					: {
				if (pd != null) {
					pd.dismiss();
				}
				Toast.makeText(OnlineSdudyInfoActivity.this, "学习记录上传失败！", 2000).show();
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 获取课程列表
	 */
	protected String getOnlineInfoList(String commodityId, List<GoodsInfoCourse> list) {
		// Stays "" if the request throws before returning. If JSON parsing throws, state keeps the
		// raw response text, and the caller treats both cases as SERVICE_ERROR.
		String state = "";
		try {
			state = WebDataUtil.findOnlineInfoList(userId, commodityId, os.getResourceID());
			// Only the exact no-response text from WebDataUtil bypasses parsing, and it is passed
			// through unchanged.
			if (state.equals("服务器无响应")) {
				state = "服务器无响应";
			} else {
				JSONObject jsonObj = new JSONObject(state);
				OnlineInfo_Model_List oml = new OnlineInfo_Model_List();
				// The JSON is mapped into a TrainInfo_Model with oml passed along, and the class
				// data is read back through getResult.
				TrainInfo_Model model = (TrainInfo_Model) ReflectUtil.init(jsonObj, TrainInfo_Model.class, oml,
						null);
				oml = (OnlineInfo_Model_List) model.getResult();
				// A response without a result object yields "false", which the handler reports as
				// a load failure.
				if (oml != null) {
					String area = "";
					String industries = "";
					String categoryName = "";
					String certificateID = "";
					String certificateName = "";
					String description = "";
					String hint = "";
					String courseID = "";
					String courseName = "";
					String courseType = "";
					String resourceId = "";
					String courseTime = "";
					String contributorNameList = "";
					String courseAppraisePrecent = "";
					String studyScore = "";
					// A missing breakpoint stands for position 0.
					String playBreakpoint = "0";
					if (oml.getCertificateID() == null) {
						certificateID = "";
					} else {
						certificateID = oml.getCertificateID();
					}
					if (oml.getCertificateName() == null) {
						certificateName = "";
					} else {
						certificateName = oml.getCertificateName();
					}
					if (oml.getClassExamShow() == null) {
						hint = "";
					} else {
						hint = oml.getClassExamShow();
					}
					// Null text from the server is turned into "" so that the header labels never
					// show "null".
					area = oml.getCommodityAreaName() == null ? "" : oml.getCommodityAreaName();
					
					industries   = oml.getClassFieldOfApplication() == null ? "" : oml.getClassFieldOfApplication();
					categoryName = oml.getClassType() == null ? "" : oml.getClassType();
					description = oml.getClassDescription() == null ? "" : oml.getClassDescription();
					// These fields are written on the worker thread. The handler reads them only
					// after the message is sent, which orders the writes before the reads.
					os.setArea(area);
					os.setIndustries(industries);
					os.setCategoryName(categoryName);
					os.setDescription(description);
					os.setCertificateID(certificateID);
					os.setCertificateName(certificateName);
					os.setHint(hint);
					List<Course_List_Item> cl = oml.getCourseList();
					if (cl != null && cl.size() > 0) {
						// The courses go into the worker's own list, and the handler puts them in
						// the shown list. An empty or missing list leaves the previous entries in
						// place, yet the method still returns "true".
						for (Course_List_Item cli : cl) {
							// Each item resets every field in both branches, so no value carries
							// over from the item before it.
							if (cli.getCourseID() == null) {
								courseID = "";
							} else {
								courseID = cli.getCourseID();
							}
							if (cli.getCourseName() == null) {
								courseName = "";
							} else {
								courseName = cli.getCourseName();
							}
							if (cli.getCourseType() == null) {
								courseType = "";
							} else {
								courseType = cli.getCourseType();
							}
							if (cli.getResourceID() == null) {
								resourceId = "";
							} else {
								resourceId = cli.getResourceID();
							}
							if (cli.getCourseTime() == null) {
								courseTime = "0";
							} else {
								courseTime = cli.getCourseTime();
							}
							if (cli.getCourseAppraisePrecent() == null) {
								courseAppraisePrecent = "0%";
							} else {
								courseAppraisePrecent = cli.getCourseAppraisePrecent();
							}
							// Needed because the contributor names are appended with +=. Without
							// this reset, each course would also list the names from the courses
							// before it.
							contributorNameList = "";
							List<Contributor_List_Item> col = cli.getContributorList();
							if (col != null && col.size() > 0) {
								for (Contributor_List_Item coli : col) {
									// Each name gets a trailing space, e.g. contributors A and B
									// give "A B ". A null name is appended as "null ".
									contributorNameList += coli.getContributorName() + " ";
								}
							}
							if (cli.getStudyScore() == null) {
								studyScore = "";
							} else {
								studyScore = cli.getStudyScore();
							}
							if (cli.getPlayBreakpoint() == null) {
								playBreakpoint = "0";
							} else {
								playBreakpoint = cli.getPlayBreakpoint();
							}
							GoodsInfoCourse gic = new GoodsInfoCourse();
							gic.setCourseID(courseID);
							// When the resource id is empty, the course number is used in its
							// place.
							if (!TextUtils.isEmpty(resourceId)) {
								gic.setResourceID(resourceId);
							} else {
								gic.setResourceID(cli.getCourseNumber());
							}
							gic.setCourseName(courseName);
							gic.setCourseTime(courseTime);
							gic.setContributorNameList(contributorNameList);
							gic.setCourseType(courseType);
							gic.setStudyScore(studyScore);
							gic.setCourseAppraisePrecent(courseAppraisePrecent);
							// The breakpoint must be an integer string, e.g. "120" gives 120.
							// NumberFormatException is not among the exceptions caught below.
							gic.setPlayPoint(Integer.parseInt(playBreakpoint));
							list.add(gic);
						}
					}
					// Any non-null result gives "true", even when it has no courses.
					state = "true";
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

	protected void addGoodInfo() {
		if (os != null) {
			mxuexi_bj_title.setText(os.getClassName());

			mxuexi_bj_diqu.setText("适用地区：" + os.getArea());
			mxuexi_bj_lingyu.setText("适用领域：" + (os.getIndustries() == null ? "" : os.getIndustries()));
			// Both dates empty shows only DataNull. With a begin date and an empty end date, the
			// text is the begin date, then "至", then DataNull.
			if (os.getBeginDate().equals("") && os.getEndDate().equals("")) {
				mxuexi_bj_train_time.setText("培训时间：" + DataNull);
			} else {
				mxuexi_bj_train_time.setText("培训时间：" + (os.getBeginDate().equals("") ? DataNull : os.getBeginDate())
						+ "至" + (os.getEndDate().equals("") ? DataNull : os.getEndDate()));
			}

			mxuexi_bj_train_type.setText("培训班类别：" + os.getCategoryName());
		}

		mxuexi_bj_zhengshu.setText("证书名称：" + os.getCertificateName());
		mxuexi_bj_check_hint.setText(os.getHint());

		// The description is treated as HTML text encoded as UTF-8, with no base URL for relative
		// links.
		goods_or_ol_description_wv.loadDataWithBaseURL(null, os.getDescription(), "text/html", "utf-8", null);
		goods_or_ol_description_wv.getSettings().setBuiltInZoomControls(true);
	}

	private String postRecordCourse() throws Exception {
		// Stays "false" when there are no stored records, because getIntroService then returns "".
		// The runnable maps "false" to code 333.
		String state = "false";

		String upjson = getIntroService();
		System.out.println("学习记录上传JSON-uri:" + upjson);
		if (StringUtils.isNotEmpty(upjson)) {
			List<NameValuePair> upList = new ArrayList<NameValuePair>();
			upList.add(new BasicNameValuePair("studyRecoedStr", upjson));
			String content = WebDataUtil.postRecordCourse(upList);
			System.out.println("学习记录返回json---uri:" + content);
			// An empty response gives the no-response text (code 222). A response without a
			// "success" key makes getString throw, and the exception leaves the caller's state as
			// "".
			if (StringUtils.isNotEmpty(content)) {
				JSONObject obj_json = new JSONObject(content);
				String isSuccess = obj_json.getString("success");
				if ("true".equals(isSuccess)) {
					// On success, every stored record is removed so that the same records are not
					// sent again.
					List<RecordReturn> list = db.queryForAll(RecordReturn.class);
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
	
	/**
	 * Builds a JSON array by hand from every stored record, e.g. two records give "[{...},{...}]".
	 * No records give "", not "[]". getCourseID and getStudentID must be non-null, because
	 * toString is called on them directly.
	 */
	public String getIntroService() throws Exception {
		// 课程记录
		
		StringBuffer sb = new StringBuffer();
		
		List<RecordReturn> l = new ArrayList<RecordReturn>();
		l = db.queryForAll(RecordReturn.class);
		System.out.println("学习时间记录：" + l.size());
		if (l != null && l.size() > 0) {

			sb.append("[");// 数组标识
			for (int i = 0; i < l.size(); i++) {
				RecordReturn bo = l.get(i);
				String recordId = bo.getId();
				String courseID = bo.getCourseID().toString();
				String studentID = bo.getStudentID().toString();

				if (StringUtils.isEmpty(recordId)) {
					recordId = "";
				}
				String BanjiId = "";
				if (StringUtils.isEmpty(bo.getBanJiId())) {
					BanjiId = "";
				} else {
					BanjiId = bo.getBanJiId().toString();
				}
				String playlength;
				if (StringUtils.isEmpty(bo.getPlayLength())) {
					playlength = "";
				} else {
					playlength = bo.getPlayLength();
				}
				String playTime;
				if (StringUtils.isEmpty(bo.getPlayTime())) {
					playTime = "";
				} else {
					playTime = bo.getPlayTime();
				}
				String studyBeginTimeStr;
				if (StringUtils.isEmpty(bo.getStudyBeginTimeStr())) {
					studyBeginTimeStr = "";
				} else {
					studyBeginTimeStr = bo.getStudyBeginTimeStr();
				}
				String studyEndTimeStr;
				if (StringUtils.isEmpty(bo.getStudyEndTimeStr())) {
					studyEndTimeStr = "";
				} else {
					studyEndTimeStr = bo.getStudyEndTimeStr();
				}

				// 各字段值经 Base64 编码，并将 "=" 替换为 "$"
				sb.append("{");
				// Every value is first encoded to Base64 and then each "=" is replaced with "$",
				// e.g. courseID "12" gives "MTI=" and is sent as "MTI$".
				sb.append("\"courseId\":\"" + Base64Util.encryptBASE64(courseID.getBytes()).replace("=", "$")
						+ "\",");
				sb.append("\"studentId\":\"" + Base64Util.encryptBASE64(studentID.getBytes()).replace("=", "$")
						+ "\",");
				sb.append("\"accessTimeStr\":\"" + Base64Util.encryptBASE64(studyBeginTimeStr.getBytes()).replace("=", "$") + "\",");
				sb.append("\"exitTimeStr\":\"" + Base64Util.encryptBASE64(studyEndTimeStr.getBytes()).replace("=", "$") + "\",");
				sb.append("\"playTime\":\"" + Base64Util.encryptBASE64(playTime.getBytes()).replace("=", "$") + "\",");
				sb.append("\"playlength\":\"" + Base64Util.encryptBASE64(playlength.getBytes()).replace("=", "$") + "\",");
				sb.append("\"sourceId\":\"" + Base64Util.encryptBASE64(BanjiId.getBytes()).replace("=", "$") + "\",");
				sb.append("\"sessionId\":\"" + Base64Util.encryptBASE64(recordId.getBytes()).replace("=", "$") + "\"");
				sb.append("}");
				// A comma goes after each object except the last.
				if (i < l.size() - 1) {
					sb.append(",");
				}
			}
			sb.append("]");
		}
		return sb.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a Constant.VIDEO result code starts an upload, whatever the request code, and only
		// when at least one record is stored.
		if (Constant.VIDEO == resultCode) {
			List<RecordReturn> l = new ArrayList<RecordReturn>();
			l = db.queryForAll(RecordReturn.class);
			if (l.size() > 0) {
				pd.show();
				pd.setCanceledOnTouchOutside(false);
				new Thread(runnableRecordCourse).start();
			}
		}
	}

	// 提交学习记录
	private Runnable runnableRecordCourse = new Runnable() {
		public void run() {
			String state = "";
			Message msg = new Message();
			try {
				state = postRecordCourse();
				System.out.println("state:" + state);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// No match, such as "" after an exception, leaves what at 0, and the handler shows its
			// server-no-response toast.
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

}
