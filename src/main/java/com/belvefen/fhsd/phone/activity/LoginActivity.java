/*
 * Shows the login screen, sends the typed account and password with device details to a login
 * service, then fetches the user's full profile and opens the main tab page. A tap on the login
 * button starts mRunnable on a worker thread, which calls login and reports the outcome to handler
 * as a message. On success, handler starts getUserInfoRunable, whose result comes back to handler
 * again. Both worker threads and the UI thread share the userInfo, loginSuccess and tag fields,
 * the DbHelper and the SharedPreferences editor. UiInit must run before any click, since it sets
 * the views, helpers and device fields that login and the handler read.
 */
package com.belvefen.fhsd.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.model.userinfo.UserInfo_Model;
import com.belvefen.fhsd.phone.model.userinfo.UserInfo_Model_Result;
import com.belvefen.fhsd.phone.po.General;
import com.belvefen.fhsd.phone.po.UserInfo;
import com.belvefen.fhsd.phone.util.ActivityUtils;
import com.belvefen.fhsd.phone.util.Base64Util;
import com.belvefen.fhsd.phone.util.DensityUtil;
import com.belvefen.fhsd.phone.util.ReflectUtil;
import com.belvefen.fhsd.phone.util.WebDataUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Message codes the two worker runnables send to handler; each one selects a branch of
	 * handleMessage.
	 */
	private final static int REFRESH = 1;
	private final static int ERROR = 0;
	private final static int SERVICE_ERROR = 2;
	private final static int AREA_SUCCESS = 3;
	private final static int AREA_ERROR = 4;

	/** 记录登录账号和密码 **/
	private EditText et_loginId;
	private EditText et_password;

	/** 记录登录返回的userInfo **/
	private UserInfo userInfo;

	/** uuid隐藏盒子 **/
	private String uuid;

	/**
	 * 控件
	 */
	private Button btndl;
	private LinearLayout ll_login_content;
	private ImageView iv_logo;
	private LinearLayout ll_login_name;
	private LinearLayout ll_login_pwd;
	private TextView tv_goto_index;

	/**
	 * 数据库操作类
	 */
	private DbHelper db;

	/**
	 * 数据
	 */
	private ProgressDialog pd;
	private String loginId;
	private String password;
	private String msg;
	private String tag;
	private JSONObject loginObj;
	private JSONObject userObj;
	private int width;
	private int height;
	/**
	 * App version name parsed as a number in UiInit; it stays 0.0 if parsing fails, and login
	 * sends it as text, e.g. "1.2".
	 */
	private double visionCode;

	/**
	 * 用户信息
	 */

	private String loginSuccess = "";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	private String brand;
	private String model;
	private String sdk;
	private String deptID;

	/**
	 * Runs on the UI thread that created it, so toasts, dialog dismissal, the area-step database
	 * writes and navigation all happen here rather than on the worker threads.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH:
				// The profile request is a second network call, so it runs on its own worker
				// thread instead of inside this UI-thread handler.
				if (loginSuccess.equals("true")) {
					System.out.println("=======11111==========");
					new Thread(getUserInfoRunable).start();
				} else {
					Toast.makeText(LoginActivity.this, userInfo.getMsg(), Toast.LENGTH_LONG).show();
				}
				break;
			case ERROR:
				Toast.makeText(LoginActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();

				if (pd != null) {
					pd.dismiss();
				}
				break;
			case SERVICE_ERROR:
				Toast.makeText(LoginActivity.this, "服务器无响应", Toast.LENGTH_LONG).show();
				if (pd != null) {
					pd.dismiss();
				}
				break;
			case AREA_SUCCESS:
				// When the profile's completion flag is "2", the user is told to finish their
				// details on the web and log in again, the tag is reset to INDEX and the local
				// user row is removed; getUserInfo also stores "2" when the server sends no flag.
				if (userInfo.getIsFinishInfo().equals("2")) {
					Toast.makeText(LoginActivity.this, "请去网页完善个人信息，并重新登录！", Toast.LENGTH_LONG).show();
					editor.putString("Tag", "INDEX");

					userInfo = (UserInfo) db.query(UserInfo.class, "userId", userInfo.getUserId());
					if (userInfo != null) {
						db.remove(userInfo);
					}

				} else {
					// Otherwise the page the user came from, passed in as the Tag extra, is saved
					// for the next screen, with INDEX as the fallback.
					if (StringUtils.isNotEmpty(tag)) {
						editor.putString("Tag", tag);
					} else {
						editor.putString("Tag", "INDEX");
					}

					// Looks up the area code in the General table to fill in a local area name
					// before the user row is saved.
					General deptObj = (General) db.query(General.class, "deptCode", userInfo.getAreaCode());
					System.out.println(deptObj == null ? "null" : "not null");

					if (deptObj != null) {
						userInfo.setAreaName(deptObj.getDeptName());
					}
					db.createOrUpdate(userInfo);
				}
				// Commits the tag before loginOperation, which opens its own editor on the same
				// preferences file and finishes this activity.
				editor.commit();
				loginOperation();
				if (pd != null) {
					pd.dismiss();
				}
				break;
			case AREA_ERROR:
				Toast.makeText(LoginActivity.this, "获取用户信息失败，请重新登录！", Toast.LENGTH_LONG).show();
				if (pd != null) {
					pd.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Worker for the first step: it maps login's result to REFRESH on "true", SERVICE_ERROR on the
	 * no-response text, and otherwise ERROR carrying the server's message. Any exception, such as
	 * a reply that is not JSON, is also reported as SERVICE_ERROR.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			System.out.println("登录子线程======");
			try {
				String state = login(loginId, password);
				if (state.equals("true")) {
					msg.what = REFRESH;
					handler.sendMessage(msg);
				} else if (state.equals("服务器无响应")) {
					msg.what = SERVICE_ERROR;
					handler.sendMessage(msg);
				} else {
					msg.what = ERROR;
					msg.obj = state;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = SERVICE_ERROR;
				handler.sendMessage(msg);
			}
		}
	};

	/**
	 * Worker for the second step, relying on userInfo having been set by a successful login. An
	 * empty result, which getUserInfo returns after a caught network or JSON error, falls to
	 * AREA_ERROR just like "false".
	 */
	private Runnable getUserInfoRunable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			String success = getUserInfo(userInfo.getUserId());
			if (success.equals("true")) {
				msg.what = AREA_SUCCESS;
			} else if (success.equals("服务器无响应")) {
				msg.what = SERVICE_ERROR;
			} else {
				msg.what = AREA_ERROR;
			}
			handler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils appState = ((ActivityUtils) getApplication());
		appState.addActivity(this);
		setContentView(R.layout.activity_login);
		UiInit();
		btndl.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// If the user leaves without a successful login, the saved tag goes back to INDEX so that
		// an old return page is not kept.
		if (!loginSuccess.equals("true")) {
			editor.putString("Tag", "INDEX");
			editor.commit();
		}
	}

	// 得到设备的唯一标识码
	private String getMyUUID() {
		// Prefixing each telephony value with "" turns a null result into the text "null" rather
		// than a null string, so hashCode can still be called.
		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = "" + tm.getDeviceId();
		String tmSerial = "" + tm.getSimSerialNumber();

		// The line number is only logged; it plays no part in the id.
		String phoneNum = tm.getLine1Number(); // 需增加权限
		System.out.println("------电话号" + phoneNum + "------");

		String androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// The Android id hash fills the high 64 bits; the low 64 bits combine the device id hash,
		// shifted into the top 32 bits, with the SIM serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uniqueId = deviceUuid.toString();

		return uniqueId;
	}

	private void UiInit() {
		// 获取从哪个页面跳转过来的
		tag = this.getIntent().getStringExtra("Tag");
		// 获取uuid
		uuid = getMyUUID();

		// A version name that is not a plain number, e.g. "1.2.3", throws here and leaves
		// visionCode at 0.0 instead of stopping startup.
		try {
			String verString = getVersionName();
			visionCode = Double.parseDouble(verString);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ll_login_content = (LinearLayout) findViewById(R.id.ll_login_content);

		iv_logo = (ImageView) findViewById(R.id.iv_logo);

		ll_login_name = (LinearLayout) findViewById(R.id.ll_login_name);
		ll_login_pwd = (LinearLayout) findViewById(R.id.ll_login_pwd);

		tv_goto_index = (TextView) findViewById(R.id.tv_goto_index);
		tv_goto_index.setOnClickListener(this);

		btndl = (Button) findViewById(R.id.btn_dl);

		et_loginId = (EditText) findViewById(R.id.et_loginId);
		et_password = (EditText) findViewById(R.id.et_password);

		// One DbHelper serves both UserInfo and General lookups, since query and createOrUpdate
		// each take the class or object to work on.
		db = new DbHelper<UserInfo>();

		pd = new ProgressDialog(this);

		// 存储用户信息，表名
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		// Shared editor: handleMessage and onDestroy write the Tag key through it, and each write
		// needs commit to reach the file.
		editor = sp.edit();

		/******************* 以下开始手机信息时获取 ********************/
		brand = Build.BRAND;// 手机品牌
		model = Build.MODEL; // 手机型号
		sdk = Build.VERSION.SDK; // SDK版本
		System.out.println("手机品牌：" + brand + ",手机型号：" + model + ",SDK版本：" + sdk);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		// On screens 800 pixels tall or less, the logo is fixed at 240x50 dp and the input rows at
		// 40 dp, so the form fits the shorter display.
		if (height <= 800) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 240),
					DensityUtil.dip2px(this, 50));
			lp.bottomMargin = DensityUtil.dip2px(this, 15);
			iv_logo.setLayoutParams(lp);

			LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(this, 40));
			rllp.topMargin = DensityUtil.dip2px(this, 10);
			ll_login_name.setLayoutParams(rllp);
			ll_login_pwd.setLayoutParams(rllp);
		}

	}

	/**
	 * 软键盘监听
	 * 
	 * @param root
	 *            //根视图
	 * @param scrollToView
	 *            //需要滚动到视图处
	 */
	private void controlKeyboardLayout(final View root, final View scrollToView) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				// 获取root在窗体的可视区域
				root.getWindowVisibleDisplayFrame(rect);
				// 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
				int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
				// 若不可视区域高度大于100，则键盘显示
				if (rootInvisibleHeight > 100) {
					int[] location = new int[2];
					// 获取scrollToView在窗体的坐标
					scrollToView.getLocationInWindow(location);
					// 计算root滚动高度，使scrollToView在可见区域的底部
					int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
					root.scrollTo(0, srollHeight);
				} else {
					// 键盘隐藏
					root.scrollTo(0, 0);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_dl:
			// The network check comes first, so no dialog appears without a connection; the dialog
			// can be cancelled, but not by touching outside it.
			if (WebDataUtil.getAPNType(this) != WebDataUtil.NONET) {
				pd = ProgressDialog.show(this, "登录中", "正在登录,请稍等...", true, true);// 自定义圆形进度条
				pd.setCanceledOnTouchOutside(false);
				loginId = et_loginId.getText().toString();
				password = et_password.getText().toString();

				// Input that is blank or only spaces closes the dialog and stops here; the values
				// actually sent are the untrimmed text.
				if ((!loginId.trim().equals("")) && (!password.trim().equals(""))) {
					new Thread(mRunnable).start();
				} else {
					Toast.makeText(LoginActivity.this, "账号和密码不能为空,请输入账号和密码登录!", Toast.LENGTH_LONG).show();
					if (pd != null) {
						pd.dismiss();
					}
				}
			} else {
				Toast.makeText(this, "网络似乎不通哦，请检查网络！", Toast.LENGTH_SHORT).show();
			}
			break;
		// Skips login, opens the index tab page and closes this screen.
		case R.id.tv_goto_index:
			intent = new Intent(LoginActivity.this, TabFhsdIndexActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	private String login(String loginId_, String password_) throws Exception {
		String s = "";
		Date d = new Date();
		// Every field is Base64 encoded and each '=' padding character is replaced by '$', e.g.
		// "ab" encodes to "YWI=" and is sent as "YWI$".
		String loginid = Base64Util.encryptBASE64(loginId_.getBytes());
		loginid = loginid.replace("=", "$");
		String password = Base64Util.encryptBASE64(password_.getBytes());
		password = password.replace("=", "$");

		String brand_ = Base64Util.encryptBASE64(brand.getBytes());
		brand_ = brand_.replace("=", "$");
		String model_ = Base64Util.encryptBASE64(model.getBytes());
		model_ = model_.replace("=", "$");
		String versionNumber = Base64Util.encryptBASE64((visionCode + "").getBytes());
		versionNumber = versionNumber.replace("=", "$");
		String sdkVersionNumber = Base64Util.encryptBASE64(sdk.getBytes());
		sdkVersionNumber = sdkVersionNumber.replace("=", "$");
		String uuid_ = Base64Util.encryptBASE64(uuid.getBytes());
		uuid_ = uuid_.replace("=", "$");

		// 请求的uri
		String uri = "https://sso.portal.example/sso/mobileLogin.do";
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("method", "mobileLogin"));
		list.add(new BasicNameValuePair("loginId", loginid));
		list.add(new BasicNameValuePair("password", password));
		list.add(new BasicNameValuePair("brand", brand_));
		list.add(new BasicNameValuePair("model", model_));
		list.add(new BasicNameValuePair("versionNumber", versionNumber));
		list.add(new BasicNameValuePair("sdkVersionNumber", sdkVersionNumber));
		list.add(new BasicNameValuePair("uuid", uuid_));
		// 登录接口
		uri = uri.replaceAll(" ", "%20");
		System.out.println("登录接口--uri：" + uri);
		String getContent = WebDataUtil.getResultForHttpPost(uri, list);
		System.out.println("登录接口返回的json--uri：" + getContent);
		// Both WebDataUtil's no-response text and an empty body become the no-response result,
		// which mRunnable maps to SERVICE_ERROR.
		if (getContent.equals("服务器无响应")) {
			s = "服务器无响应";
		} else if (getContent.equals("")) {
			s = "服务器无响应";
		} else {
			// A body that is not JSON, or that has no "success" key, throws here, and mRunnable
			// reports that as SERVICE_ERROR.
			loginObj = new JSONObject(getContent);
			loginSuccess = loginObj.getString("success");

			if (loginSuccess.equals("true")) {
				/** 登陆成功 **/
				userInfo = new UserInfo();

				// Fields are read with optString, so a missing key gives an empty string; a
				// literal "null" text is cleared to empty just below.
				String userId = loginObj.optString("userId");
				String userName = loginObj.optString("userName");
				String loginId = loginObj.optString("userLoginRecordId");
				String depName = loginObj.optString("depName");
				String msg = loginObj.optString("message");

				if (StringUtils.isNotEmpty(userName) && userName.equals("null")) {
					userName = "";
				}

				if (StringUtils.isNotEmpty(loginId) && loginId.equals("null")) {
					loginId = "";
				}

				if (StringUtils.isNotEmpty(password) && password.equals("null")) {
					password = "";
				}

				if (StringUtils.isNotEmpty(depName) && depName.equals("null")) {
					depName = "";
				}

				if (StringUtils.isNotEmpty(msg) && msg.equals("null")) {
					msg = "";
				}

				// Only the basic fields are set at this point; the area, completion flag and
				// counts come later from getUserInfo, which fills in this same object.
				userInfo.setUserId(userId);
				userInfo.setUserName(userName);
				userInfo.setLoginId(loginId);
				userInfo.setPassword(password);
				userInfo.setDepName(depName);
				userInfo.setMsg(msg);

				// 进行数据库记录操作
				db.createOrUpdate(userInfo);
				s = "true";
			} else {
				/** 登录失败 **/
				s = loginObj.optString("message");
			}
		}
		return s;
	}

	/**
	 * Saves the user's fields under the userInfo preferences, then opens the tab page and finishes
	 * this screen. Real values are saved only when the completion flag is "1"; any other flag,
	 * including "2", writes empty strings and so clears an earlier session.
	 */
	private void loginOperation() {
		String username = "";
		String userId = "";
		String loginId = "";
		String areaCode = "";
		String areaName = "";
		String isFinshInfo = "";

		if (userInfo.getIsFinishInfo().equals("1")) {
			username = userInfo.getUserName();
			userId = userInfo.getUserId();
			loginId = userInfo.getLoginId();
			areaCode = userInfo.getAreaCode();
			areaName = userInfo.getAreaName();
			isFinshInfo = userInfo.getIsFinishInfo();
		}
		// 存储用户信息，表名
		SharedPreferences sp = LoginActivity.this.getSharedPreferences("userInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userName", username);
		editor.putString("userId", userId);
		editor.putString("loginId", loginId);
		editor.putString("areaCode", areaCode);
		editor.putString("areaName", areaName);
		editor.putString("isFinshInfo", isFinshInfo);
		editor.commit();

		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, TabPageActivity.class);
		startActivity(intent);
		finish();

	}

	/**
	 * Throws if the package cannot be found; UiInit catches that and leaves visionCode at 0.0.
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * 获取当前用户的信息
	 */
	protected String getUserInfo(String userId) {
		// Returns "true" when a profile arrived and was saved, and "false" when the reply held no
		// result. An empty or failed reply gives the no-response text, and a caught exception
		// leaves the result empty.
		String isSucceed = "";
		try {
			String uri = "https://www.portal.example/module/mobile/userInfo/findUserInfo.json?userId=" + userId;
			System.out.println("信息查询返回JSON-uri: " + uri);
			String getContent = WebDataUtil.getResultForHttpGet(uri);
			if (getContent.equals("服务器无响应")) {

				isSucceed = "服务器无响应";
			} else if (getContent.equals("")) {
				isSucceed = "服务器无响应";
			} else {
				JSONObject userInfoObj = new JSONObject(getContent);

				// ReflectUtil maps the JSON into a UserInfo_Model, using a new
				// UserInfo_Model_Result as its result object.
				UserInfo_Model<UserInfo_Model_Result> um = (UserInfo_Model) ReflectUtil.init(userInfoObj,
						UserInfo_Model.class, new UserInfo_Model_Result(), null);
				System.out.println("====" + um.getMsg() + "====" + um.getSuccess());

				UserInfo_Model_Result umr = um.getResult();
				if (umr != null) {
					umr.getExtUser().getIsAdmin();
					String userIdstr = umr.getBaseUser().getUserId();
					String userNamestr = umr.getBaseUser().getUserName();
					String loginId = umr.getBaseUser().getLoginID();
					String password = umr.getBaseUser().getPassword();
					String sex = umr.getBaseUser().getSexCode();
					String photoURLstr = umr.getBaseUser().getHeaderPhoto();
					String isFinishInfo = umr.getExtUser().getIsInfoFinish();

					System.out.println("*********是否完善：" + isFinishInfo + "********");
					String areaCodestr = umr.getAreaCode();
					String areaNamestr = umr.getAreaName();
					// A missing count is treated as "0", so a null certificate or class count is
					// stored as 0.
					int certificateNum = Integer.parseInt(umr.getCertificateNum() == null ? "0" : umr
							.getCertificateNum());
					int traningClassNum = Integer.parseInt(umr.getTraningClassNum() == null ? "0" : umr
							.getTraningClassNum());

					// Each missing text field is stored as an empty string, and a missing
					// completion flag as "2", which handleMessage treats as an incomplete profile.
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
					userInfo.setIsFinishInfo(isFinishInfo == null ? "2" : isFinishInfo);
					// Updates the same userInfo the handler reads after AREA_SUCCESS, so the
					// handler sees the new area code and completion flag.
					db.createOrUpdate(userInfo);

					isSucceed = "true";
				} else {
					isSucceed = "false";
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return isSucceed;
	}

}
