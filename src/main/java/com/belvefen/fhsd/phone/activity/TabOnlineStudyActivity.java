/*
 * Lists the signed-in user's online classes. onCreate sends a user with no stored name or id to
 * LoginActivity and closes this screen; otherwise it marks the user logged in. Each online resume
 * shows a progress dialog and starts OnlineStudyRun, which fetches and converts the classes into a
 * fresh list off the main thread and posts it with a result code to handler. The handler dismisses
 * the dialog and either binds the list to the ListView or shows a toast. A second Back press
 * within two seconds calls finishAll on the application object and finishes this screen.
 */
package com.belvefen.fhsd.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.adapter.OnlineStudyListAdapter;
import com.belvefen.fhsd.phone.model.train.OnlineInfo_List_Item;
import com.belvefen.fhsd.phone.model.train.Train_Model;
import com.belvefen.fhsd.phone.po.OnlineStudy;
import com.belvefen.fhsd.phone.util.ActivityUtils;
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
 * 在线学习界面
 */
@SuppressLint("HandlerLeak")
public class TabOnlineStudyActivity extends Activity{
		
	private CustomProgressDialog pd;
	/**
	 * Set only in onCreate when online and a name or id is stored; it stays false offline, which
	 * keeps onResume from loading.
	 */
	private boolean isLogin;
	private String userId,userName,areaCode;
    private ListView mtab_weike_ztb_lv;
    private OnlineStudyListAdapter onlineAdapter;
	/**
	 * Backing list handed to the adapter; changed only on the main thread inside handler.
	 */
	private List<OnlineStudy> osList;
	private final static String ONLINESTUDY="online";
	private SharedPreferences sp;
	private final static int ONLINESTUDY_SERVICE_TRUE = 1;
	private final static int ONLINESTUDY_SERVICE_FALSE = 2;
	private final static int SERVICE_ERROR =0;
	// 第二次按下退出系统的时间
	private long touchTime = 0;
	// 退出程序的时间间隔
	private long waitTime = 2000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_online_study);
		uiInit();
		// Preferences are read only when online; offline, isLogin stays false and userId keeps the
		// value assigned in uiInit.
		int net =WebDataUtil.getAPNType(this);
		if(net!=WebDataUtil.NONET){
			sp = getSharedPreferences("userInfo", MODE_PRIVATE);
			userName = sp.getString("userName", "");
			userId = sp.getString("userId", "");
			areaCode = sp.getString("areaCode","");
			// Both name and id must be blank to count as logged out, the same rule the home screen
			// uses.
			if(userName.trim().length()==0&&userId.trim().length()==0){
				Intent intent = new Intent(TabOnlineStudyActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// finish removes this screen from the stack once login has been started.
				finish();
			}else{
				isLogin = true;
			}
		}else{
			Toast.makeText(this, "网络似乎不通哦，请检查网络！", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		int net =WebDataUtil.getAPNType(this);
		if(net!=WebDataUtil.NONET){
			// Loads on every resume, so returning from another screen refreshes the list and shows
			// the dialog again.
			if (isLogin) {
				pd.show();
				pd.setCanceledOnTouchOutside(false);
				new Thread(OnlineStudyRun).start();
			}
		}else{
			Toast.makeText(this, "网络似乎不通哦，请检查网络！", Toast.LENGTH_SHORT).show();
		}
	}
	private void uiInit(){
		pd = new CustomProgressDialog(this);
		// uiInit runs before the preferences are read, so onCreate overwrites this userId with the
		// stored one whenever the network is up.
		userId="8a2da4994c0140ba014c0175ad78001d";
		osList = new ArrayList<OnlineStudy>();
		mtab_weike_ztb_lv = (ListView) findViewById(R.id.tab_weike_ztb_lv);
		// The adapter is attached to the list view only after a TRUE result.
		onlineAdapter = new OnlineStudyListAdapter(this);
	}

	 /**
	  * Returns "true" after filling list, "false" when the data is null or empty, or the
	  * no-response text unchanged. Exceptions propagate to the caller.
	  */
	 private String getOnlineStudyList(String searchUserId, List<OnlineStudy> list) throws ClientProtocolException, IOException, JSONException{
			// The no-response text is handed back unchanged for the runnable to map to
			// SERVICE_ERROR; any other text is parsed as JSON.
			String JsonStr=WebDataUtil.getOnlineStudyList(searchUserId);
			String result;
			if(JsonStr.equals("服务器无响应")){
				result = "服务器无响应";
				return result;
			}else{
			JSONObject obj=new JSONObject(JsonStr);		
			Train_Model<List<OnlineInfo_List_Item>> tm=(Train_Model<List<OnlineInfo_List_Item>>)ReflectUtil.init(obj, Train_Model.class, new ArrayList<OnlineInfo_List_Item>(), new OnlineInfo_List_Item());
			System.out.println("===="+tm.getMsg()+"===="+tm.getTotalCount()+"===="+tm.isSuccess());
			List<OnlineInfo_List_Item> ol = tm.getData();
			if(ol!=null && ol.size() >0){
				// The classes go into the worker's own list; the handler puts them in osList, so
				// an empty response keeps the previous entries.
				for(OnlineInfo_List_Item oli : ol){
					OnlineStudy os = new OnlineStudy();
					// Each null string field becomes "" so the adapter receives no nulls; a null
					// progress becomes "0" before rounding.
					os.setClassId(oli.getClassId()==null?"":oli.getClassId());
					os.setClassName(oli.getClassName()==null?"":oli.getClassName());
					os.setClassType(oli.getClassType()==null?"":oli.getClassType());
					os.setBeginDate(oli.getBeginDate()==null?"":oli.getBeginDate());
					os.setEndDate(oli.getEndDate()==null?"":oli.getEndDate());
					os.setArea(oli.getCommodityAreaName()==null?"":oli.getCommodityAreaName());
					os.setIndustries(oli.getCommodityDomain()==null?"":oli.getCommodityDomain());
					String progressStr = oli.getLearningProgressShow()==null?"0":oli.getLearningProgressShow();
					// 按小数部分对学习进度取整
					String[] parts = progressStr.split("\\.");
					int progress = Integer.parseInt(parts[0]);
					// A fractional part of one half or more rounds up: 45.7 and 45.5 give 46, and
					// 45.12 and 45 give 45. Its first digit decides.
					if(parts.length > 1){
						if(parts[1].charAt(0) >= '5'){
							os.setLearningProgressShow(progress + 1);
						}else{
							os.setLearningProgressShow(progress);
						}
					}else{
						os.setLearningProgressShow(progress);
					}
					os.setCoverImageUrl(oli.getCoverImageUrl()==null?"":oli.getCoverImageUrl());
					os.setResourceID(oli.getResourceID()==null?"":oli.getResourceID());
					os.setHint(oli.getClassNamePeriodShow()==null?"":oli.getClassNamePeriodShow());
					list.add(os);
				}
				result = "true";
			}else{
				result = "false";
			}
				return result;
			}
		}
	 
	 
		private Runnable OnlineStudyRun = new Runnable() {

			@Override
			public void run() {

				// A new Message has what == 0, which equals SERVICE_ERROR, so an unmatched state
				// or a caught exception falls into that case.
				Message msg = new Message();
				List<OnlineStudy> list = new ArrayList<OnlineStudy>();
				// Attached before the fetch; only the TRUE branch of handler reads it.
				msg.obj = list;
				try {
					String state = getOnlineStudyList(userId, list);
					if (state.equals("true")) {
						msg.what = ONLINESTUDY_SERVICE_TRUE;
					} else if(state.equals("false")) {
						msg.what = ONLINESTUDY_SERVICE_FALSE;
					}else if(state.equals("服务器无响应")){
						msg.what = SERVICE_ERROR;
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);

			}

		};

	/**
	 * Built on the main thread with the default looper, so handleMessage runs on the UI thread;
	 * every branch dismisses the dialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SERVICE_ERROR:
					if (pd != null) {
						pd.dismiss();
					}
					Toast.makeText(TabOnlineStudyActivity.this, "服务器无响应",
							2000).show();
				break;
			case ONLINESTUDY_SERVICE_TRUE:
					// A TRUE result already implies a non-empty osList; the empty case still
					// dismisses the dialog and shows the toast.
					// The worker's classes replace the shown ones here on the main thread.
					osList.clear();
					osList.addAll((List<OnlineStudy>) msg.obj);
					if (osList != null && osList.size() > 0) {
						if (pd != null) {
							pd.dismiss();
						}
						onlineAdapter.setOnlineStudyList(osList);
						mtab_weike_ztb_lv.setAdapter(onlineAdapter);
					}else{
						if(pd!=null){
							pd.dismiss();
						}
						Toast.makeText(TabOnlineStudyActivity.this, "暂无可学习的的培训班！", 2000).show();
					}
				break;
				
			case ONLINESTUDY_SERVICE_FALSE:
				if (pd != null) {
					pd.dismiss();
				}
					Toast.makeText(TabOnlineStudyActivity.this, "暂无可学习的的培训班！", 2000).show();
				break;
			}
		}
	};
	
	/**
	 * Consumes Back: the first press shows a toast and records the time, and a second within
	 * waitTime closes the app through finishAll; other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();

			if ((currentTime - touchTime) >= waitTime) {
				// 让Toast的显示时间和等待时间相同
				Toast.makeText(this, "再按一次退出系统", Toast.LENGTH_SHORT).show();
				touchTime = currentTime;
			} else {
				// getApplicationContext is cast to ActivityUtils, the same application object the
				// home screen registers itself with.
				ActivityUtils appState = (ActivityUtils) getApplicationContext();
				appState.finishAll();
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
