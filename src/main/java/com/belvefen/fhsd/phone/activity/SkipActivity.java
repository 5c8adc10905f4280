/*
 * Runs the launch screen: it reads the installed version, then on background threads reports the
 * device, checks the server for a newer release and refreshes the stored city, year and field
 * lists, and finally opens TabPageActivity. Worker threads reach the UI only through the single
 * Handler, whose message codes decide whether to move on, prompt for an update, show download
 * progress or open the installer. With a network and a numeric version, the version check alone
 * decides when to move on; otherwise a plain three-second delay does. The general-info refresh
 * runs alongside and never holds up navigation.
 */
package com.belvefen.fhsd.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.comm.Constant;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.model.general.City_List_Item;
import com.belvefen.fhsd.phone.model.general.General_Model;
import com.belvefen.fhsd.phone.model.general.General_Model_List;
import com.belvefen.fhsd.phone.model.general.Year_or_Field_List_Item;
import com.belvefen.fhsd.phone.po.General;
import com.belvefen.fhsd.phone.util.ActivityUtils;
import com.belvefen.fhsd.phone.util.HttpDownLoader;
import com.belvefen.fhsd.phone.util.ReflectUtil;
import com.belvefen.fhsd.phone.util.WebDataUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SkipActivity extends Activity {
	/**
	 * Message codes for handler; the progress code 4 and the delay code 999 are used as bare
	 * numbers instead of named constants.
	 */
	private static final int LOAD_SERVER_ERROR = 1;
	private static final int VERSIONS_NEW = 3;
	private static final int VERSIONS_NO_NEW = 2;
	private static final int LOAD_GENERAL_SUCCESS = 5;
	private static final int LOAD_GENERAL_ERROR = 6;
	private static final int DOWNLOAD_ERROR = 7;
	private SharedPreferences sp;
	/**
	 * Stays 0.0 when versionName cannot be read or is not numeric, which sends onCreate down the
	 * path with no version check.
	 */
	private double visionCode;
	private DbHelper db;
	private URL url;
	private ProgressDialog pd;
	/**
	 * downloadURL is written by checkVersions on a worker thread before VERSIONS_NEW is posted, so
	 * the handler reads the value from this check.
	 */
	private String imei, equipmentType, downloadURL = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils appState = ((ActivityUtils) getApplication());
		appState.addActivity(this);
		setContentView(R.layout.activity_skip);
		db = new DbHelper();
		try {
			// Example: versionName "1.2" gives 1.2, while "1.2.3" throws NumberFormatException and
			// leaves visionCode at 0.0; the outer catch covers a failed package lookup in
			// getVersionName.
			try {
				visionCode = Double.parseDouble(getVersionName());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(WebDataUtil.getAPNType(SkipActivity.this)
				+ "     =====");
		// -1 表示当前没有网络连接
		if (WebDataUtil.getAPNType(SkipActivity.this) != WebDataUtil.NONET) {
			try {
				// Only a positive version can be compared with the server's versionNum, so only
				// then does the version check run and decide navigation; otherwise a fixed delay
				// does.
				if (visionCode > 0) {
					new Thread(firstRunnable).start();
					new Thread(checkRunnable).start();
					new Thread(generalRunnable).start();
				} else {
					new Thread(generalRunnable).start();
					new Thread(sleepRunnable).start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Without a network only the delay runs, so the user still reaches the next screen
			// after three seconds.
			new Thread(sleepRunnable).start();
			Toast.makeText(SkipActivity.this, "网络似乎不通哦，请连接网络", Toast.LENGTH_LONG)
					.show();
		}
	}

	// 获取手机唯一标识码
	private String getMyUUID() {
		// The ANDROID_ID hash forms the high 64 bits, and the device ID hash shifted left 32 bits,
		// OR'd with the SIM serial hash, forms the low 64 bits. Prefixing with "" turns a null
		// identifier into the text "null", so hashCode never meets a null.
		final TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, phoneNum, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		phoneNum = tm.getLine1Number();
		System.out.println("------电话号" + phoneNum + "------");
		androidId = ""
				+ android.provider.Settings.Secure.getString(getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uniqueId = deviceUuid.toString();
		return uniqueId;
	}

	// 首次接口，上报版本号和设备标识
	private String firstWeb() throws ClientProtocolException, IOException {
		// visionCode is sent as text, so 1.2 becomes "1.2"; firstRunnable ignores the returned
		// response.
		return WebDataUtil.firstWeb(visionCode + "", getMyUUID());
	}

	// 获取通用信息（城市组织、年份、领域）并写入本地数据库
	private String getGrneralInfo() throws ClientProtocolException,
			IOException, JSONException {
		String jsonStr = WebDataUtil.getGrneralInfo();
		System.out.println("通用信息获取JSON---uri:" + jsonStr);
		// The sentinel text from WebDataUtil marks a failed request and is passed back unchanged,
		// so generalRunnable maps it to LOAD_GENERAL_ERROR.
		if (!jsonStr.equals("服务器无响应")) {
			JSONObject obj = new JSONObject(jsonStr);
			General_Model_List gml = (General_Model_List) ((General_Model) ReflectUtil.init(obj,
					General_Model.class, new General_Model_List(), null))
					.getResult();
			// When parsing yields no result the stored rows are left untouched, yet the method
			// still returns "true".
			if (gml != null) {
				// All General rows are removed first so the table holds only what this response
				// contains.
				List<General> gList = db.queryForAll(General.class);
				Iterator<General> it = gList.iterator();
				while (it.hasNext()) {
					db.remove(it.next());
				}
				List<City_List_Item> city_list = gml.getCityAreaList();
				General general = null;
				// Cities and their child areas share one table and keep the server's parentID;
				// only two levels are walked, so deeper children are not stored.
				for (City_List_Item city_List_Item : city_list) {
					general = new General();
					general.setDeptID(city_List_Item.getDeptID());
					general.setDeptName(city_List_Item.getDeptName());
					general.setDeptCode(city_List_Item.getDeptCode());
					general.setParentID(city_List_Item.getParentID());
					general.setOrderNum(city_List_Item.getOrderNum());
					db.createOrUpdate(general);
					List<City_List_Item> child_city_list = city_List_Item
							.getChildAreaList();
					General general_city = null;
					for (City_List_Item city_List_Item2 : child_city_list) {
						general_city = new General();
						general_city.setDeptID(city_List_Item2.getDeptID());
						general_city.setDeptName(city_List_Item2.getDeptName());
						general_city.setDeptCode(city_List_Item2.getDeptCode());
						general_city.setParentID(city_List_Item2
								.getParentID());
						general_city.setOrderNum(city_List_Item2.getOrderNum());
						db.createOrUpdate(general_city);
					}
				}
				List<Year_or_Field_List_Item> year_list = gml.getYearList();
				for (Year_or_Field_List_Item year_or_Field_List_Item : year_list) {
					general = new General();
					general.setDeptID(year_or_Field_List_Item.getDataID());
					general.setDeptName(year_or_Field_List_Item.getDataName());
					general.setDeptCode(year_or_Field_List_Item.getDataCode());
					// Years get the fixed parentID "2" and fields below get "3", which is how they
					// are told apart from areas in the same table.
					general.setParentID("2");
					general.setOrderNum(year_or_Field_List_Item.getOrderNum());
					db.createOrUpdate(general);
				}
				List<Year_or_Field_List_Item> field_list = gml.getFieldList();
				for (Year_or_Field_List_Item year_or_Field_List_Item : field_list) {
					general = new General();
					general.setDeptID(year_or_Field_List_Item.getDataID());
					general.setDeptName(year_or_Field_List_Item.getDataName());
					general.setDeptCode(year_or_Field_List_Item.getDataCode());
					general.setParentID("3");
					general.setOrderNum(year_or_Field_List_Item.getOrderNum());
					db.createOrUpdate(general);
				}
			}
			return "true";
		} else {
			return "服务器无响应";
		}

	}

	private Runnable firstRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				firstWeb();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 获取本当前应用版本号
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0表示不附加额外信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}

	// 版本更新检查
	private String checkVersions(double visionCode, String imei,
			String equipmentType) throws Exception {
		String state = "";
		String jsonStr = WebDataUtil.checkVersions();
		System.out.println("uri-----版本更新接口获取到的JSON：" + jsonStr);
		if (jsonStr.equals("服务器无响应")) {
			state = "服务器无响应";
		} else {
			JSONObject obj = new JSONObject(jsonStr);
			if (obj.optString("success").equals("true")) {
				JSONObject versionObj = obj.getJSONObject("MVersionValidCommond");
				// optDouble gives NaN when versionNum is missing, and NaN > visionCode is false,
				// so a missing number counts as no update; e.g. 1.3 against 1.2 gives "true".
				if (versionObj.optDouble("versionNum") > visionCode) {
					state = "true";
					downloadURL = versionObj.optString("versionDowloadUrl");
				} else {
					state = "false";
				}
			}
		}
		return state;
	}

	// 版本更新检查线程
	private Runnable checkRunnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			String state = "";
			try {
				state = checkVersions(visionCode, imei, equipmentType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Anything but "true" or "false", including the "" left by an exception or a reply
			// whose success is not "true", goes to LOAD_SERVER_ERROR. The three tests exclude each
			// other, so msg is sent at most once.
			if (!state.equals("true") && !state.equals("false")) {
				msg.what = LOAD_SERVER_ERROR;
				handler.sendMessage(msg);
			}
			if (state.equals("false")) {
				msg.what = VERSIONS_NO_NEW;
				try {
					// The wait keeps the splash visible for three seconds before moving on when no
					// update exists.
					Thread.sleep(3000);
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (state.equals("true")) {
				msg.what = VERSIONS_NEW;
				handler.sendMessage(msg);
			}
		}
	};

	// 直接执行延时
	private Runnable sleepRunnable = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			try {
				Thread.sleep(3000);
				msg.what = 999;
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	};

	// 获取通用信息
	private Runnable generalRunnable = new Runnable() {

		@Override
		public void run() {
			// If getGrneralInfo throws, msg.what stays 0, which the handler's default case
			// ignores.
			Message msg = new Message();
			try {
				String state = getGrneralInfo();
				if (state.equals("true")) {
					msg.what = LOAD_GENERAL_SUCCESS;
				} else if (state.equals("服务器无响应")) {
					msg.what = LOAD_GENERAL_ERROR;
				} else {
					msg.what = LOAD_GENERAL_ERROR;
				}
			} catch (Exception e) {
			}
			handler.sendMessage(msg);
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_SERVER_ERROR:
				// A failed check is not shown to the user; it falls through to the three-second
				// delay and then TabPageActivity.
				new Thread(sleepRunnable).start();
				break;
			case VERSIONS_NO_NEW:
				LoginIntent();
				finish();
				break;
			case VERSIONS_NEW:
				Toast.makeText(SkipActivity.this, "发现新版本", Toast.LENGTH_LONG)
						.show();
				updateVersionDialog(SkipActivity.this, downloadURL);
				break;
			// General-info results are ignored, so navigation never waits on them.
			case LOAD_GENERAL_ERROR:
				break;
			case LOAD_GENERAL_SUCCESS:
				break;
			case 4:
				// arg1 is read as a percentage; at 100 the installer opens on Constant.SDPATH +
				// "otms.apk", the same path downLoadApk was given, and only then does the progress
				// dialog close.
				pd.setProgress(msg.arg1);
				if (msg.arg1 == 100) {
					// 在下载对话框隐藏前,直接安装应用
					Intent notify_Intent = new Intent(Intent.ACTION_VIEW);
					notify_Intent.setDataAndType(Uri.fromFile(new File(
							Constant.SDPATH + "otms.apk")),
							"application/vnd.android.package-archive");
					startActivity(notify_Intent);
					overridePendingTransition(-1, -1);
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
				}
				break;
			case DOWNLOAD_ERROR:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(SkipActivity.this, "下载失败,请稍后重试", Toast.LENGTH_LONG)
						.show();
				// After a failed download the app still continues to TabPageActivity.
				LoginIntent();
				break;
			case 999:
				LoginIntent();
				finish();
				break;
			default:
				break;
			}
		}
	};

	protected void updateVersionDialog(final Context context,
			final String downloadURL) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("发现新版本,是否更新?");
		builder.setTitle("提示");
		// The positive button is labelled cancel and skips the update, while the negative button
		// labelled update starts the download.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				LoginIntent();
				// 将主页面finish
				finish();
			}
		});

		builder.setNegativeButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(context, "正在更新请稍后...", Toast.LENGTH_LONG).show();
				pd = new ProgressDialog(context);
				pd.setCancelable(false);// 必须一直下载完,不可取消
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.setMessage("正在下载更新...");
				pd.show();

				new Thread() {
					public void run() {
						// HttpDownLoader.state is a static flag shared with the download code: set
						// to 0 before each download and to 1 when the user confirms cancelling.
						HttpDownLoader.state = 0;
						// downLoadApk returns 0 on any exception, which becomes DOWNLOAD_ERROR on
						// the handler.
						if (downLoadApk(downloadURL, Constant.SDPATH, "otms.apk", "", handler) == 0) {
							handler.sendEmptyMessage(DOWNLOAD_ERROR);
						}
					};
				}.start();

				pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Because the progress dialog is not cancelable, Back is caught here to
						// ask for confirmation instead of closing it.
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getAction() == KeyEvent.ACTION_DOWN) {
							new AlertDialog.Builder(context)
									.setTitle("正在下载,是否取消下载？")
									.setIcon(
											android.R.drawable.ic_dialog_info)
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// 点击确定取消下载,结束下载线程
													if (!isFinishing()) {
														// isFinishing stops a second navigation when the
														// activity has already been finished, such as after
														// DOWNLOAD_ERROR moved on.
														if (pd != null
																&& pd.isShowing()) {
															pd.dismiss();
														}

														HttpDownLoader.state = 1;
														// 取消更新后照常进入首页
														LoginIntent();
													}
												}
											}).setNegativeButton("取消", null)
									.show();
						}
						// Returning false leaves the key event unconsumed; the dialog still stays
						// open because it is not cancelable.
						return false;
					}
				});
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 文件下载
	 * 
	 * @param strurl
	 *            网络文件路径
	 * @param path
	 *            本地保存目录
	 * @param fileName
	 *            保存文件名
	 * @param md5
	 *            md5
	 * @return 0:发生错误, 1:加载成功
	 */
	public int downLoadApk(String strurl, String path, String fileName,
			String md5, Handler handler) {
		int dowState = 0;
		InputStream inputstream = null;
		HttpURLConnection urlConn = null;
		// An existing file of the same name is only scheduled for deletion when the process exits,
		// not removed now.
		if (new File(path + fileName).exists()) {
			new File(path + fileName).deleteOnExit();
		}
		try {
			url = new URL(strurl);
			urlConn = (HttpURLConnection) url
					.openConnection();
			inputstream = urlConn.getInputStream();
			// getContentLength is -1 when the server sends no length; it is passed on with the
			// stream and the handler, and returning without an exception is what counts as
			// success.
			HttpDownLoader.inputSDApk(path, fileName, inputstream, handler,
					urlConn.getContentLength());
			dowState = 1;
		} catch (Exception e) {
			e.printStackTrace();
			dowState = 0;
		} finally {
			// The stream and the connection are released on both success and failure.
			if (null != inputstream) {
				try {
					inputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			// 关闭网络资源
			if (null != urlConn) {
				urlConn.disconnect();
			}
		}
		return dowState;
	}

	// 跳转到登入页面
	public void LoginIntent() {
		// Finishing after the start removes this screen from the back stack, so Back from
		// TabPageActivity does not return here.
		Intent intent = new Intent(this, TabPageActivity.class);
		startActivity(intent);
		overridePendingTransition(-1, -1);
		finish();
	}
}
