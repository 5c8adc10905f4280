/*
 * Hosts the app's bottom tab bar. Four pages live in a TabHost, and five radio buttons switch
 * between them or start other screens. At startup the "Tag" value in the "userInfo" preferences
 * picks the tab to show, and every switch writes that value back, so the next launch reopens the
 * same place. The home button, or an empty or INDEX tag, starts the index screen and finishes this
 * one. The WEIKE and PERSINAL buttons need a logged-in user whose isFinshInfo is "1"; otherwise
 * the checked button goes back to oldSelect and the user gets a toast or, on wifi, the login
 * screen.
 */
package com.belvefen.fhsd.phone.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.UserInfo;
import com.belvefen.fhsd.phone.util.ActivityUtils;
import com.belvefen.fhsd.phone.util.WebDataUtil;

import java.io.File;

/**
 * The anonymous Handler below holds a reference to this activity, and the annotation silences the
 * lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class TabPageActivity extends TabActivity implements View.OnClickListener {
	private TabHost tabHost;
	private RadioGroup main_radio;
	private RadioButton index, weike, query, service, personal;
	/**
	 * These message codes are matched in handleMessage: SERVER_ERROR shows a fixed toast and ERROR
	 * shows server_msg.
	 */
	private static final int SERVER_ERROR = 3;
	private static final int ERROR = 5;
	private String deleteMcourseIds;
	private int width;// 用户终端手机宽度：像素
	private int height;// 用户终端手机高度：像素
	private DbHelper db;
	private UserInfo userInfo;
	private RadioButton oldSelect;
	private SharedPreferences sp;
	private String userId;
	private String server_msg;
	private boolean isLogin;
	private long waitTime = 2000;
	private long touchTime = 0;

	/**
	 * The Handler is created with the activity, so handleMessage runs on the main thread. For
	 * ERROR it reads server_msg when the message is handled, so the field must be set before the
	 * message is sent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVER_ERROR:
				Toast.makeText(TabPageActivity.this, "服务器无响应", Toast.LENGTH_LONG).show();
				break;
			case ERROR:
				Toast.makeText(TabPageActivity.this, server_msg, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast needs the application class to be ActivityUtils. Registering here lets
		// finishAll close this screen as well.
		ActivityUtils appState = ((ActivityUtils) this.getApplication());
		appState.addActivity(this);
		setContentView(R.layout.activity_tab_page);

		// userId defaults to "" when it has never been stored.
		sp = this.getSharedPreferences("userInfo", MODE_PRIVATE);
		userId = sp.getString("userId", "");
		DisplayMetrics metric = new DisplayMetrics();
		// Stores the screen size in pixels into width and height.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels;

		// 初始化界面控件
		UiInit();
		// 初始化tab的内容
		TabInit();

		// 对Tag的值进行软件初始化的判断
		String Tag = sp.getString("Tag", "");
		String loginId = sp.getString("loginId", "");
		// 判断Tag的值没有也切换至首页
		if (Tag.trim().length() == 0) {
			Intent intent = new Intent(this, TabFhsdIndexActivity.class);
			startActivity(intent); // 点击首页图标跳转至首页activity
			setRBTextColor(); // 修改字体颜色
			main_radio.setVisibility(View.GONE); // 下底部导航条隐藏
			index.setChecked(true);
			index.setTextColor(getResources().getColor(R.color.tab_rb_text_color_select)); // 修改选中后按钮字体颜色
			finish();
		}
		// 判断Tag的值为index切换至首页
		if ("INDEX".equals(Tag)) {
			Intent intent = new Intent(this, TabFhsdIndexActivity.class);
			startActivity(intent); // 点击首页图标跳转至首页activity
			setRBTextColor(); // 修改字体颜色
			main_radio.setVisibility(View.GONE); // 下底部导航条隐藏
			index.setChecked(true);
			index.setTextColor(getResources().getColor(R.color.tab_rb_text_color_select)); // 修改选中后按钮字体颜色
			finish();
		}
		// 判断Tag的值为query切换至查询
		if ("QUERY".equals(Tag)) {
			oldSelect = query;
			query.setChecked(true);
			setRBTextColor(); // 修改字体颜色
			main_radio.setVisibility(View.VISIBLE); // 下底部导航条显示
			query.setTextColor(getResources().getColor(R.color.tab_rb_text_color_select)); // 修改选中后按钮字体颜色
			tabHost.setCurrentTabByTag("QUERY");
		}
		// 判断Tag的值为WEIKE切换至网课
		if ("WEIKE".equals(Tag)) {
			weike.setChecked(true);
			setRBTextColor(); // 修改字体颜色
			main_radio.setVisibility(View.VISIBLE); // 下底部导航条显示
			weike.setTextColor(getResources().getColor(R.color.tab_rb_text_color_select));
			tabHost.setCurrentTabByTag("WEIKE");
		}
		// 判断Tag的值为SERVICE切换至微客服
		if ("SERVICE".equals(Tag)) {
			oldSelect = service;
			service.setChecked(true);
			setRBTextColor(); // 修改字体颜色
			main_radio.setVisibility(View.VISIBLE); // 下底部导航条显示
			service.setTextColor(getResources().getColor(R.color.tab_rb_text_color_select)); // 修改选中后按钮字体颜色
			tabHost.setCurrentTabByTag("SERVICE");
		}
		// 判断Tag的值为persinal切换至个人中心
		if ("PERSINAL".equals(Tag)) {
			personal.setChecked(true);
			setRBTextColor(); // 修改字体颜色
			personal.setTextColor(getResources().getColor(R.color.tab_rb_text_color_select)); // 修改选中后按钮字体颜色
			main_radio.setVisibility(View.VISIBLE); // 下底部导航条显示
			personal.setTextColor(getResources().getColor(R.color.tab_rb_text_color_select)); // 修改选中后按钮字体颜色
			tabHost.setCurrentTabByTag("PERSINAL");
		}
		// All five buttons go through onClick below.
		index.setOnClickListener(this);// 首页
		weike.setOnClickListener(this); // 网课
		query.setOnClickListener(this); // 查询
		service.setOnClickListener(this); // 微客服
		personal.setOnClickListener(this); // 个人中心
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 修改底部tab字体颜色
	 */
	private void setRBTextColor() {
		// Resets all five buttons to the normal colour; each caller then highlights the one it
		// selected.
		index.setTextColor(getResources().getColor(R.color.tab_rb_text_color));
		weike.setTextColor(getResources().getColor(R.color.tab_rb_text_color));
		query.setTextColor(getResources().getColor(R.color.tab_rb_text_color));
		service.setTextColor(getResources().getColor(R.color.tab_rb_text_color));
		personal.setTextColor(getResources().getColor(R.color.tab_rb_text_color));
	}



	/**
	 * 检查是否安装某包名软件
	 * */
	public boolean checkPackage(String packageName) {
		// Null or empty names return false without asking the package manager.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// The GET_UNINSTALLED_PACKAGES flag also finds packages that were removed but kept
			// their data. NameNotFoundException means the package is unknown.
			getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 卸载应用程序
	 * 
	 * @param packageName
	 *            应用程序的包名
	 */
	public void unInstallApp(String packageName) {
		// Both folders under external storage are deleted before the system uninstall prompt
		// opens, so they are gone even if the user cancels.
		Uri uri = Uri.fromParts("package", packageName, null);
		Intent it = new Intent(Intent.ACTION_DELETE, uri);
		File weike = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cela/weike/");
		DeleteFile(weike);
		File books = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cela/books/");
		DeleteFile(books);
		startActivity(it);
	}

	/**
	 * Deletes depth-first, because File.delete fails on a directory that still has children. A
	 * path that does not exist is ignored. If listFiles returns null, a delete is tried directly.
	 * The results of delete are not checked, so failures pass silently.
	 */
	public void DeleteFile(File file) {
		if (file.exists()) {

			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] childFile = file.listFiles();

				if (childFile == null || childFile.length == 0) {
					file.delete();
					return;
				}

				for (File f : childFile) {
					DeleteFile(f);
				}
				file.delete();
			}
		}
	}

	/**
	 * 界面初始化
	 */
	private void UiInit() {
		// 数据库实例化
		db = new DbHelper();
		// 用户信息实例化
		userInfo = new UserInfo();

		// 创建选框
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		// These ids must exist in activity_tab_page, or the later calls on these buttons throw
		// NullPointerException.
		index = (RadioButton) findViewById(R.id.rb_index);
		weike = (RadioButton) findViewById(R.id.rb_weike);
		query = (RadioButton) findViewById(R.id.rb_query);
		service = (RadioButton) findViewById(R.id.rb_service);
		personal = (RadioButton) findViewById(R.id.rb_personal);
	}

	/**
	 * 初始化Tab
	 */
	private void TabInit() {
		// TabActivity requires the layout to hold a TabHost with the platform tabhost id. The tags
		// added here are the strings that setCurrentTabByTag and the stored Tag must match.
		// SERVICE is added first, so it is the tab shown when no tag selects another.
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("SERVICE").setIndicator("SERVICE")
				.setContent(new Intent(this, TabServiceActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost.newTabSpec("WEIKE").setIndicator("WEIKE")
				.setContent(new Intent(this, TabOnlineStudyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost.newTabSpec("QUERY").setIndicator("QUERY")
				.setContent(new Intent(this, TabQueryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost.newTabSpec("PERSINAL").setIndicator("PERSINAL")
				.setContent(new Intent(this, TabUserCentreActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
	}

	@Override
	public void onClick(View v) {
		// Each branch that shows a tab stores its name as Tag, resets the button colours, shows
		// the bar and highlights the chosen button.
		switch (v.getId()) {
		// 点击首页按钮跳转至首页activity
		case R.id.rb_index:
			// 存储Tag的值方便判断
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("Tag", "INDEX");
			// commit writes the value synchronously, so it is stored before finish() below.
			editor.commit();
			Intent intentIndex = new Intent(this, TabFhsdIndexActivity.class);
			startActivity(intentIndex); // 点击首页图标跳转至首页activity
			overridePendingTransition(-1, -1);
			setRBTextColor(); // 修改字体颜色
			main_radio.setVisibility(View.GONE); // 下底部导航条隐藏
			index.setChecked(true);
			index.setTextColor(getResources().getColor(R.color.tab_rb_text_color_select)); // 修改选中后按钮字体颜色

			finish();

			break;
		// 点击网课按钮跳转至网页tabhost, 现在包括登录功能
		case R.id.rb_weike:
			SharedPreferences.Editor weikeEditor = sp.edit();
			String userNamestr = sp.getString("userName", "");
			String userIdstr = sp.getString("userId", "");// 用于判断注销登录操作
			String isFinshInfo = sp.getString("isFinshInfo", "");
			// The user counts as logged in if either userName or userId is non-blank. For example,
			// userName "" with userId "42" gives isLogin true.
			if (userNamestr.trim().length() == 0 && userIdstr.trim().length() == 0) {
				isLogin = false;
			} else {
				isLogin = true;

			}

			/*
			 * 判断登录
			 */
			if (isLogin) {
				// Only the exact string "1" opens the tab; "" or any other value is refused.
				if (isFinshInfo.equals("1")) {
					// 存储Tag的值方便判断
					weikeEditor.putString("Tag", "WEIKE");
					weikeEditor.commit();
					tabHost.setCurrentTabByTag("WEIKE");
					setRBTextColor(); // 修改字体颜色
					main_radio.setVisibility(View.VISIBLE); // 下底部导航条显示
					weike.setTextColor(getResources().getColor(R.color.tab_rb_text_color_select)); // 修改选中后按钮字体颜色
				} else {
					// The RadioGroup has already checked weike by the time of the click, so the
					// check is moved back. If oldSelect is null, weike stays checked while another
					// page is shown.
					if (oldSelect != null) {
						oldSelect.setChecked(true);
					}
					Toast.makeText(this, "请去网页完善个人信息，并重新登录！", Toast.LENGTH_LONG).show();// 提示用户去网页完善个人信息
				}

			} else {
				if (oldSelect != null) {
					oldSelect.setChecked(true);
				}
				// Login opens only on wifi; any other network type gets the no-network toast.
				int status = WebDataUtil.getAPNType(this);
				if (status != WebDataUtil.WIFINET) {
					Toast.makeText(this, R.string.toast_no_net, Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Passes the requested tab name to LoginActivity in the Tag extra.
					intent.putExtra("Tag", "WEIKE");
					startActivity(intent);
					finish();// 销毁此activity
				}

			}
			break;
		// 点击查询跳转至查询tabhost
		case R.id.rb_query:
			oldSelect = query;
			// 存储Tag的值方便判断
			SharedPreferences.Editor queryEditor = sp.edit();
			queryEditor.putString("Tag", "QUERY");
			queryEditor.commit();
			tabHost.setCurrentTabByTag("QUERY");
			setRBTextColor(); // 修改字体颜色
			main_radio.setVisibility(View.VISIBLE); // 下底部导航条显示
			query.setTextColor(getResources().getColor(R.color.tab_rb_text_color_select)); // 修改选中后按钮字体颜色

			break;
		// 点击微客服跳转至微客服tabhost
		case R.id.rb_service:
			oldSelect = service;
			SharedPreferences.Editor serviceEditor = sp.edit();
			serviceEditor.putString("Tag", "SERVICE");
			serviceEditor.commit();
			tabHost.setCurrentTabByTag("SERVICE");
			setRBTextColor(); // 修改字体颜色
			main_radio.setVisibility(View.VISIBLE); // 下底部导航条显示
			service.setTextColor(getResources().getColor(R.color.tab_rb_text_color_select)); // 修改选中后按钮字体颜色
			break;
		// 点击个人中心跳转至个人中心tabhost
		case R.id.rb_personal:
			// This local shadows the userId field. Only userId is checked here, not userName; for
			// example, userId "  " trims to length 0 and takes the login path.
			String userId = sp.getString("userId", "");
			String isFinshInfostr = sp.getString("isFinshInfo", "");

			SharedPreferences.Editor personalEditor = sp.edit();
			if (userId.trim().length() > 0) {
				if (isFinshInfostr.equals("1")) {
					tabHost.setCurrentTabByTag("PERSINAL");
					personalEditor.putString("Tag", "PERSINAL");
					personalEditor.commit();
					setRBTextColor(); // 修改字体颜色
					main_radio.setVisibility(View.VISIBLE); // 下底部导航条显示
					personal.setTextColor(getResources().getColor(R.color.tab_rb_text_color_select)); // 修改选中后按钮字体颜色
				} else {
					if (oldSelect != null) {
						oldSelect.setChecked(true);
					}
					Toast.makeText(TabPageActivity.this, "请去网页完善个人信息，并重新登录！", Toast.LENGTH_LONG).show();// 提示用户去网页完善个人信息
				}
			} else {
				if (oldSelect != null) {
					oldSelect.setChecked(true);
				}
				int status = WebDataUtil.getAPNType(this);
				if (status != WebDataUtil.WIFINET) {
					Toast.makeText(this, R.string.toast_no_net, Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("Tag", "PERSINAL");
					startActivity(intent);
					finish();// 销毁此activity
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 通过包信息获取版本号
	 * 
	 * @return 版本号字符串
	 * @throws Exception
	 */
	private String getVersionName() throws Exception {
		// Flag 0 asks for basic package info only; versionName is read from it.
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}
}
