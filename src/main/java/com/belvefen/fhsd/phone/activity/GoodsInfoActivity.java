/*
 * Shows the detail screen for a goods item passed in the intent under "goods", loading its course
 * list and extra details from the server on a background thread. onCreate builds the views first.
 * Then, if a network is available, it shows a progress dialog and starts getGoodsInfoListRunnable,
 * which fills goods and goodsInfoCourseList and posts a result code to handler. On the main
 * thread, handler reports failure or, on success, refreshes the list, fills the labels via
 * addGoodInfo and installs the two-page ViewPager. The tab labels and the page-change listener
 * keep the highlighted tab in step with the visible page.
 */
package com.belvefen.fhsd.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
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
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.model.traininfo.ClassCertBean;
import com.belvefen.fhsd.phone.model.traininfo.Contributor_List_Item;
import com.belvefen.fhsd.phone.model.traininfo.Course_List_Item;
import com.belvefen.fhsd.phone.model.traininfo.GoodsInfo_Model_List;
import com.belvefen.fhsd.phone.model.traininfo.TrainInfo_Model;
import com.belvefen.fhsd.phone.po.Goods;
import com.belvefen.fhsd.phone.po.GoodsInfoCourse;
import com.belvefen.fhsd.phone.util.ReflectUtil;
import com.belvefen.fhsd.phone.util.WebDataUtil;
import com.belvefen.fhsd.phone.widget.CustomProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页商品列表项详情页
 *
 */
@SuppressLint("HandlerLeak")
public class GoodsInfoActivity extends Activity implements View.OnClickListener { 
	private ViewPager mxuexi_bj_viewpager;
	private RelativeLayout mxuexi_bj_rv_return;//返回按钮
	private TextView xuexi_bj_tv_index_title;// 中间的标题
	private TextView mxuexi_bj_lesson_list_tv, mxuexi_bj_description_tv;// 课程列表选项，介绍选项
	private ImageView mxuexi_bj_lesson_list_iv, mxuexi_bj_description_iv;// 课程列表选项icon，介绍选项icon
	private TextView mxuexi_bj_title, mxuexi_bj_diqu, mxuexi_bj_lingyu, mxuexi_bj_train_time, mxuexi_bj_train_type, mxuexi_bj_zhengshu;
	private LinearLayout mxuexi_bj_train_cost_ll;// 是否显示培训费用
	private TextView mxuexi_bj_train_cost;// 培训费用
	private LinearLayout mxuexi_bj_check_hint_ll;// 审核提示

	private WebView goods_or_ol_description_wv;// 获取商品简介显示
	private ListView goods_or_ol_lesson_lv;// 获取商品课程列表
	private List<GoodsInfoCourse> goodsInfoCourseList;

	private View lessonView;// 课程列表视图
	private View descriptingView;// 课程描述视图
	private List<View> viewList;/* 解析布局文件的集合 */
	private OnlineStudyOrGoodsInfoPagerAdapter viewPagerAdapter;/* 绑定viewpager的adapter */
	private OnlineStudyOrGoodsInfoListAdpter listAdapter;// 显示课程列表listview的适配器
	private Goods goods;
	private CustomProgressDialog pd;

	private DbHelper db;
	/**
	 * Text shown in place of a begin or end date that is an empty string.
	 */
	private String DataNull = "无限期";
	/**
	 * Read from the intent in UiInit and set to false in onCreate when there is no network; it
	 * decides whether the fee row is shown and whether the price text is filled.
	 */
	private boolean islogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ztb_banji);
		// Must run before the fetch: it creates pd, the list adapter and the list that the worker
		// thread appends to.
		UiInit();

		// With no network no fetch starts, so the dialog is never shown and the pager never gets
		// an adapter.
		if (WebDataUtil.getAPNType(this) == WebDataUtil.NONET) {
			islogin = false;
			Toast.makeText(this, "网络似乎不通哦，请检查网络！", Toast.LENGTH_SHORT).show();
		} else {
			pd.show();
			// Touches outside the dialog do not close it; every handler branch dismisses it
			// instead. goods must be read before the thread starts because the runnable reads
			// goods.getCommodityId().
			pd.setCanceledOnTouchOutside(false);
			// 取上一个intent的值，该值为课程集合中选中某个课程获取的商品数据内容
			goods = (Goods) getIntent().getSerializableExtra("goods");
			// 线程
			new Thread(getGoodsInfoListRunnable).start();
		}
	}

	/**
	 * 初始化的方法
	 */
	private void UiInit() {
		mxuexi_bj_rv_return = (RelativeLayout) findViewById(R.id.xuexi_bj_rv_return);
		mxuexi_bj_rv_return.setOnClickListener(this);
		xuexi_bj_tv_index_title = (TextView) findViewById(R.id.xuexi_bj_tv_index_title);
		xuexi_bj_tv_index_title.setText("详情");

		// 标题，地区，领域，培训时间，培训类型，证书
		mxuexi_bj_title = (TextView) findViewById(R.id.xuexi_bj_title);
		mxuexi_bj_diqu = (TextView) findViewById(R.id.xuexi_bj_diqu);
		mxuexi_bj_lingyu = (TextView) findViewById(R.id.xuexi_bj_lingyu);
		mxuexi_bj_train_time = (TextView) findViewById(R.id.xuexi_bj_train_time);
		mxuexi_bj_train_type = (TextView) findViewById(R.id.xuexi_bj_train_type);
		mxuexi_bj_zhengshu = (TextView) findViewById(R.id.xuexi_bj_zhengshu);
		// The certificate row stays hidden, although addGoodInfo still writes its text.
		mxuexi_bj_zhengshu.setVisibility(View.GONE);
		// 培训费用
		mxuexi_bj_check_hint_ll = (LinearLayout) findViewById(R.id.xuexi_bj_check_hint_ll);
		mxuexi_bj_train_cost_ll = (LinearLayout) findViewById(R.id.xuexi_bj_train_cost_ll);
		mxuexi_bj_train_cost = (TextView) findViewById(R.id.xuexi_bj_train_cost);

		mxuexi_bj_check_hint_ll.setVisibility(View.GONE);
		// 获取是否登录的传值
		islogin = getIntent().getBooleanExtra("islogin", false);
		// The fee row is visible only when the caller passed islogin as true; its text is set
		// later in addGoodInfo.
		if (islogin) {
			mxuexi_bj_train_cost_ll.setVisibility(View.VISIBLE);

		} else {
			mxuexi_bj_train_cost_ll.setVisibility(View.GONE);
		}

		// 加载页面下面的左右滑动的viewpager内容页面
		mxuexi_bj_viewpager = (ViewPager) findViewById(R.id.xuexi_bj_viewpager);
		// 显示当前选中页面即页面上面的两个，课程列表和介绍信息选项
		mxuexi_bj_lesson_list_tv = (TextView) findViewById(R.id.xuexi_bj_lesson_list_tv);
		mxuexi_bj_lesson_list_tv.setOnClickListener(this);
		mxuexi_bj_description_tv = (TextView) findViewById(R.id.xuexi_bj_description_tv);
		mxuexi_bj_description_tv.setOnClickListener(this);
		// 课程和相关的图标
		mxuexi_bj_lesson_list_iv = (ImageView) findViewById(R.id.xuexi_bj_lesson_list_iv);
		mxuexi_bj_description_iv = (ImageView) findViewById(R.id.xuexi_bj_description_iv);
		// 加载viewpager的视图
		mxuexi_bj_lesson_list_tv.setTextColor(this.getResources()
				.getColor(R.color.red));
		// Highlights the course-list tab up front because page 0 is shown first, and
		// onPageSelected does not fire for the initial page.
		mxuexi_bj_lesson_list_iv.setBackgroundResource(R.drawable.pager_true);

		lessonView = getLayoutInflater().inflate(R.layout.audio_lesson_list,
				null);
		goods_or_ol_lesson_lv = (ListView) lessonView.findViewById(R.id.goods_or_ol_lesson_lv);
		descriptingView = getLayoutInflater().inflate(R.layout.audio_description, null);
		goods_or_ol_description_wv = (WebView) descriptingView.findViewById(R.id.goods_or_ol_description_wv);

		// The order in this list defines the page indices: 0 is the course list and 1 is the
		// description, which onClick and onPageSelected rely on.
		viewList = new ArrayList<>();
		viewList.add(lessonView);
		viewList.add(descriptingView);
		goodsInfoCourseList = new ArrayList<>();
		// The adapter starts with the same list instance that getTrainInfoList appends to; the
		// success branch of handler passes it in again and refreshes it.
		listAdapter = new OnlineStudyOrGoodsInfoListAdpter(getLayoutInflater(), goodsInfoCourseList, "goods");
		goods_or_ol_lesson_lv.setAdapter(listAdapter);

		db = new DbHelper<>();
		// 加载dialog
		pd = new CustomProgressDialog(this, "加载首页课程", "正在读取服务端数据, 请稍等...");
	}

	@Override
	public void onClick(View view) {
		// Each tab label switches the pager to the index fixed by the order of viewList.
		switch (view.getId()) {
			case R.id.xuexi_bj_rv_return: {
				this.finish();
				break;
			}
			case R.id.xuexi_bj_lesson_list_tv: {
				mxuexi_bj_viewpager.setCurrentItem(0);
				break;
			}
			case R.id.xuexi_bj_description_tv: {
				mxuexi_bj_viewpager.setCurrentItem(1);
				break;
			}
		}
	}
	/**
	 * Called only from the success branch, so the pager stays empty until data arrives. The
	 * listener swaps red and black text and the pager_true and pager_false icons between the two
	 * tabs.
	 */
	private void setViewPagerAdapter() {
		mxuexi_bj_viewpager.setAdapter(viewPagerAdapter);
		mxuexi_bj_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/**
			 * 当页面被选中监听时
			 */
			@Override
			public void onPageSelected(int postion) {
				switch (postion) {
					case 0: {
						mxuexi_bj_description_tv.setTextColor(Color.BLACK);
						mxuexi_bj_lesson_list_tv.setTextColor(getResources().getColor(R.color.red));
						mxuexi_bj_description_iv.setBackgroundResource(R.drawable.pager_false);
						mxuexi_bj_lesson_list_iv.setBackgroundResource(R.drawable.pager_true);
						break;
					}
					case 1: {
						mxuexi_bj_description_tv.setTextColor(getResources().getColor(R.color.red));
						mxuexi_bj_lesson_list_tv.setTextColor(Color.BLACK);
						mxuexi_bj_description_iv.setBackgroundResource(R.drawable.pager_true);
						mxuexi_bj_lesson_list_iv.setBackgroundResource(R.drawable.pager_false);
						break;
					}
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

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs on the UI thread, where the views may be touched safely.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SERVICE_ERROR: {// 无网络或者服务器无响应
					Toast.makeText(GoodsInfoActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();

					if (pd != null) {
						pd.dismiss();
					}
					break;
				}
				// The order matters: the list is refreshed, then the labels are filled from goods
				// (which the worker thread has already enriched), then the pager adapter is built
				// and bound.
				case TRAIN_INFO_SUCCESS: {// 获取商品详情成功
					listAdapter.setList(goodsInfoCourseList);
					listAdapter.notifyDataSetChanged();
					addGoodInfo();
					viewPagerAdapter = new OnlineStudyOrGoodsInfoPagerAdapter(GoodsInfoActivity.this, viewList);
					setViewPagerAdapter(); // 绑定适配器给viewpager

					if (pd != null) {
						pd.dismiss();
					}
					break;
				}
				case TRAIN_INFO_ERROR: {// 获取商品详情失败
					Toast.makeText(GoodsInfoActivity.this, "信息载入失败，请退出重试!", Toast.LENGTH_SHORT).show();
					if (pd != null) {
						pd.dismiss();
					}
					break;
				}
			}
		}
	};

	/**
	 * Result codes sent from the worker thread; for example, the string "true" from
	 * getTrainInfoList becomes TRAIN_INFO_SUCCESS (1).
	 */
	private static final int SERVICE_ERROR = 0;// 表示无网络或者服务器无响应
	private static final int TRAIN_INFO_SUCCESS = 1;// 表示获取商品详情成功
	private static final int TRAIN_INFO_ERROR = 2;// 表示获取商品详情失败
	/**
	 * 获取商品集合
	 */
	private Runnable getGoodsInfoListRunnable = new Runnable() {
		@Override
		public void run() {

			// "true" maps to success and "false" to error; anything else, such as the no-response
			// text or an empty string left after an exception, maps to SERVICE_ERROR.
			Message msg = new Message();
			String isSucceed = getTrainInfoList(goods.getCommodityId());
			System.out.println("培训类别uri:" + isSucceed);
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
	 * 获取商品信息的方法
	 */
	protected String getTrainInfoList(String id) {
		// If an exception is caught, state keeps its last value. It stays "" if the request
		// throws, and it holds the raw response if JSON parsing throws; either value ends up as
		// SERVICE_ERROR.
		String state = "";
		try {
			state = WebDataUtil.findTrainInfoList(id);

			// The no-response text from WebDataUtil is returned unchanged, so the runnable treats
			// it as neither "true" nor "false".
			if (state.equals("服务器无响应")) {
				state = "服务器无响应";

			} else {
				JSONObject jo = new JSONObject(state);
				TrainInfo_Model gm = (TrainInfo_Model) ReflectUtil.init(jo, TrainInfo_Model.class, new GoodsInfo_Model_List(), null);
				// 获取商品列表对象的类
				GoodsInfo_Model_List tml = (GoodsInfo_Model_List) gm.getResult();
				// A null result object yields "false", which the handler reports as a load
				// failure.
				if (tml != null) {
					ClassCertBean ccb = tml.getClassCertBean();
					if (ccb == null) {
						ccb = new ClassCertBean();
					}
					// Null fields become empty strings, so the labels built later never show
					// "null"; a missing certificate bean is treated as an empty one.
					String certificateID = ccb.getCertificateID() == null ? "" : ccb.getCertificateID();
					String certificateName = ccb.getCertificateName() == null ? "" : ccb.getCertificateName();

					String commodityCategoryId = tml.getCommodityCategoryId() != null ? tml.getCommodityCategoryId() : "";
					String commodityCategoryName = tml.getCommodityCategoryName() == null ? "" : tml.getCommodityCategoryName();

					goods.setCertificateID(certificateID);
					goods.setCertificateName(certificateName);
					goods.setCategoryName(commodityCategoryName);
					// Each course item becomes one GoodsInfoCourse appended to the list shared
					// with the adapter.
					List<Course_List_Item> cl = tml.getCourseList();
					for (Course_List_Item cli : cl) {
						String courseID = cli.getCourseID() == null ? "" : cli.getCourseID();// id
						String courseName = cli.getCourseName() == null ? "" : cli.getCourseName();// 课程名字
						String courseType = cli.getCourseType() == null ? "" : cli.getCourseType();// 课程类别
						// A missing course duration defaults to "0", not an empty string.
						String courseTime = cli.getCourseTime() == null ? "0" : cli.getCourseTime();// 课程时长
						// Builds the names with a space after each one; for example, contributors
						// A and B give "A B " with a trailing space.
						String contributorNameList = "";
						List<Contributor_List_Item> col = cli.getContributorList();
						for (Contributor_List_Item coli : col) {
							contributorNameList = contributorNameList + coli.getContributorName() + " ";// 排列所有老师名字，空格分离
						}
						// The study score is copied as is, with no default for null.
						String studyScore = cli.getStudyScore();// 学分
						GoodsInfoCourse gic = new GoodsInfoCourse();
						gic.setCourseID(courseID);
						gic.setCourseName(courseName);
						gic.setCourseTime(courseTime);
						gic.setContributorNameList(contributorNameList);
						gic.setCourseType(courseType);
						gic.setStudyScore(studyScore);
						goodsInfoCourseList.add(gic);
					}

					// "true" is returned even when the course list has no items.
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

	/**
	 * 添加商品的内容(将商品的详情传输到控件中进行展示)
	 */
	protected void addGoodInfo() {

		// If goods is null, none of the labels or the description are filled.
		if (goods != null) {

			mxuexi_bj_title.setText(goods.getCommodityName());
			mxuexi_bj_diqu.setText("适用地区：" + goods.getCommodityAreaName());
			mxuexi_bj_lingyu.setText("适用领域：" + (goods.getDomain() == null ? "" : goods.getDomain()));
			// Both dates empty gives just 无限期; if only one is empty, that side is replaced, so
			// begin X with an empty end gives X至无限期.
			if (goods.getBeginDateStr().equals("") && goods.getEndDateStr().equals("")) {
				mxuexi_bj_train_time.setText("培训时间：" + DataNull);
			} else {
				mxuexi_bj_train_time.setText("培训时间：" + (goods.getBeginDateStr().equals("") ? DataNull : goods.getBeginDateStr()) + "至"
						+ (goods.getEndDateStr().equals("") ? DataNull : goods.getEndDateStr()));

			}
			mxuexi_bj_train_type.setText("培训班类别：" + goods.getCategoryName());
			mxuexi_bj_zhengshu.setText("证书名称：" + goods.getCertificateName());
			// The price is written only for a logged-in caller, which matches the fee row being
			// visible.
			if (islogin) {
				mxuexi_bj_train_cost.setText(goods.getPrice());
			}

			// The description string is rendered as HTML with no base URL, so any relative links
			// in it have nothing to resolve against.
			goods_or_ol_description_wv.loadDataWithBaseURL(null, goods.getDescription(), "text/html", "utf-8",null);
			// 启用WebView内置缩放控件
			goods_or_ol_description_wv.getSettings().setBuiltInZoomControls(true);
		}
	}

}
