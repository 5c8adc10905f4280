/*
 * Shows the home screen. On create it checks connectivity once and, if online, fetches training
 * categories on a worker thread and stores them in the local database while a progress dialog
 * blocks the screen. The worker reports through a main-thread Handler that dismisses the dialog
 * and toasts on server error. While online, each resume reloads login details from the "userInfo"
 * preferences and rebuilds a shared intent to GoodsActivity carrying the area. Clicks route either
 * to that intent with a category, to TabPageActivity after storing a "Tag" preference, or to
 * LoginActivity when logged out.
 */
package com.belvefen.fhsd.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.model.traintype.TrainType_List_Item;
import com.belvefen.fhsd.phone.model.traintype.TrainType_Model;
import com.belvefen.fhsd.phone.po.TrainType;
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
 * 首页界面
 * 
 */
public class TabFhsdIndexActivity extends Activity implements View.OnClickListener {

	/**
	 * Created in Init, shown before the category fetch starts and dismissed by every branch of the
	 * handler.
	 */
	private CustomProgressDialog pd;

	private TextView tv_personal, tv_query_all, tv_ol_server;

	private View view_online_study;

	private DbHelper db;

	private static final int SERVICE_ERROR = 0;

	private static final int TRAIN_TYPE_SUCCESS = 1;

	private static final int TRAIN_TYPE_ERROR = 2;

	private List<TrainType> trainTypeList;

	private TextView goods_type_1, goods_type_2, goods_type_3,goods_type_move;

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * True when either the stored userName or userId is non-blank after trimming; recomputed on
	 * each online resume and read by the personal and online-study tiles.
	 */
	private boolean isLogin;
	/*用户基本信息*/
	private String userName,userId,areaCode,areaName,isFinshInfo;
	/**
	 * Shared by the four goods tiles: onResume builds it with the area extras, and each tile click
	 * overwrites goodstype and goodstypeId on this same object before starting it.
	 */
	private Intent intent;
	/**
	 * Sampled once in onCreate and not refreshed, so onResume and onClick act on the connection
	 * state at creation.
	 */
	private int net;
	// 第二次按下退出系统的时间
	private long touchTime = 0;
	// 退出程序的时间间隔
	private long waitTime = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	// Registers this activity with the application object, the same object whose finishAll the
	// online-study screen calls on double Back.
	ActivityUtils appState = (ActivityUtils)getApplication();
	appState.addActivity(this);
		setContentView(R.layout.activity_layout_index);
		Log.i("TAG", "onCreate");
      	Init();
		
		net =WebDataUtil.getAPNType(this);
		if(net!=WebDataUtil.NONET){
			pd.show();
			pd.setCanceledOnTouchOutside(false);
			// The fetch blocks on network and database, so it runs off the main thread and returns
			// its result through handler.
			new Thread(getTrainListRunnable).start();
		}else{
			Toast.makeText(this, "网络似乎不通哦，请检查网络！", Toast.LENGTH_LONG).show();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// sp, editor and intent are assigned only on this branch; onClick is guarded by the same
		// fixed net value, so it does not reach them unassigned.
		if(net!=WebDataUtil.NONET){
			sp = getSharedPreferences("userInfo", MODE_PRIVATE);
			editor = sp.edit();
			intent = new Intent(TabFhsdIndexActivity.this,GoodsActivity.class);
			userName = sp.getString("userName", "");
			userId = sp.getString("userId", "");
			areaCode = sp.getString("areaCode","");
			areaName = sp.getString("areaName","");
			isFinshInfo = sp.getString("isFinshInfo", "");
			intent.putExtra("areaCode", areaCode);
			intent.putExtra("areaName", areaName);
			// Example: a blank userName with a stored userId still counts as logged in; only both
			// blank means logged out.
			if (userName.trim().length() != 0 || userId.trim().length() != 0) {
				isLogin = true;
				System.out.println("*****已登录*****");
			} else {
				isLogin = false;
			}
		}else{
			Toast.makeText(this, "网络似乎不通哦，请检查网络！", Toast.LENGTH_LONG).show();
		}
	}

	private void Init() {
		
		tv_personal = (TextView) findViewById(R.id.tv_personal);
		tv_query_all = (TextView) findViewById(R.id.tv_query_all);
		tv_ol_server = (TextView) findViewById(R.id.tv_ol_server);
		view_online_study = findViewById(R.id.view_online_study);
		tv_personal.setOnClickListener(this);
		tv_query_all.setOnClickListener(this);
		tv_ol_server.setOnClickListener(this);
		view_online_study.setOnClickListener(this);
		goods_type_1 = (TextView)findViewById(R.id.goods_type_1);
		goods_type_2 = (TextView)findViewById(R.id.goods_type_2);
		goods_type_3 = (TextView)findViewById(R.id.goods_type_3);
		goods_type_move = (TextView)findViewById(R.id.goods_type_move);
		goods_type_1.setOnClickListener(this);
		goods_type_2.setOnClickListener(this);
		goods_type_3.setOnClickListener(this);
		goods_type_move.setOnClickListener(this);
		db = new DbHelper<TrainType>();
		
		pd = new CustomProgressDialog(this, "加载首页课程", "正在读取服务端数据, 请稍等...");
	}
	
	/**
	 * Every case first checks the net value from onCreate and shows a toast instead of navigating
	 * when offline.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_type_1:
			if(net!=WebDataUtil.NONET){
				intent.putExtra("goodstype", "食品安全管理员");
				intent.putExtra("goodstypeId", "402880e64b2e5dae014b2e6540100001");
				startActivity(intent);
			}else{
				Toast.makeText(this, "网络似乎不通哦，请检查网络", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.goods_type_2:
			if(net!=WebDataUtil.NONET){
				intent.putExtra("goodstype", "食品安全从业人员");
				intent.putExtra("goodstypeId", "402880e64b2e5dae014b2e65af9a0002");
				startActivity(intent);
			}else{
				Toast.makeText(this, "网络似乎不通哦，请检查网络", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.view_online_study:
			if(net!=WebDataUtil.NONET){
				Log.i("TAG", "在线");
				Intent onlineStudyIntent = new Intent();
				if(isLogin){
					// A logged-in user also needs isFinshInfo equal to "1"; any other value,
					// including the empty default, only shows a toast.
					if(isFinshInfo.equals("1")){
						// commit writes synchronously, so the Tag is stored before TabPageActivity
						// starts; the QUERY, PERSINAL and SERVICE tiles follow the same pattern.
						editor.putString("Tag", "WEIKE");
						editor.commit();
						onlineStudyIntent.setClass(TabFhsdIndexActivity.this, TabPageActivity.class);
						startActivity(onlineStudyIntent);
					}else{
						Toast.makeText(this,"请去网页完善个人信息，并重新登录！",Toast.LENGTH_LONG).show();
					}
					
				}else{
					
					// Logged-out users get the Tag as an intent extra instead of a preference;
					// CLEAR_TOP closes activities above an existing LoginActivity in the task.
					onlineStudyIntent.setClass(TabFhsdIndexActivity.this, LoginActivity.class);
					onlineStudyIntent.putExtra("Tag", "WEIKE");
					onlineStudyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(onlineStudyIntent);
				}
				
				overridePendingTransition(-1, -1);
			}else{
				Toast.makeText(this, "网络似乎不通哦，请检查网络", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.goods_type_3:
			if(net!=WebDataUtil.NONET){
				intent.putExtra("goodstype", "公共卫生知识");
				intent.putExtra("goodstypeId", "402880e64b2e5dae014b2e65ec9a0003");
				startActivity(intent);
			}else{
				Toast.makeText(this, "网络似乎不通哦，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.goods_type_move:
			if(net!=WebDataUtil.NONET){
				// Empty type and id replace whatever an earlier tile left on the shared intent.
				intent.putExtra("goodstype", "");
				intent.putExtra("goodstypeId", "");
				startActivity(intent);
			}else{
				Toast.makeText(this, "网络似乎不通哦，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_query_all:
			if(net!=WebDataUtil.NONET){
				Log.i("TAG", "查询");
				editor.putString("Tag", "QUERY");
				editor.commit();
				Intent queryIntent = new Intent(TabFhsdIndexActivity.this, TabPageActivity.class);
				startActivity(queryIntent);
				overridePendingTransition(-1, -1);
			}else{
				Toast.makeText(this, "网络似乎不通哦，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_personal:
			if(net!=WebDataUtil.NONET){
				Log.i("TAG", "我的");
				if (isLogin) {
					editor.putString("Tag", "PERSINAL");
					editor.commit();
					Intent personalIntent = new Intent(TabFhsdIndexActivity.this, TabPageActivity.class);
					startActivity(personalIntent);
				} else {
					Intent loginIntent = new Intent(TabFhsdIndexActivity.this, LoginActivity.class);
					loginIntent.putExtra("Tag", "PERSINAL");
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(loginIntent);	
				}
				overridePendingTransition(-1, -1);
			}else{
				Toast.makeText(this, "网络似乎不通哦，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_ol_server:
			if(net!=WebDataUtil.NONET){
				Log.i("TAG", "服务");
				editor.putString("Tag", "SERVICE");
				editor.commit();
				Intent serviceIntent = new Intent(TabFhsdIndexActivity.this, TabPageActivity.class);
				startActivity(serviceIntent);
				overridePendingTransition(-1, -1);
			}else{
				Toast.makeText(this, "网络似乎不通哦，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created on the main thread with the no-argument constructor, so handleMessage runs on the UI
	 * thread where the dialog can be dismissed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SERVICE_ERROR:
				Toast.makeText(TabFhsdIndexActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
				if (pd != null) {
					pd.dismiss();
				}
				break;
			case TRAIN_TYPE_SUCCESS:
				if (pd != null) {
					pd.dismiss();
				}

				break;
			case TRAIN_TYPE_ERROR:
				if (pd != null) {
					pd.dismiss();
				}
				break;
			}
		}
	};

	/**
	 * Maps the result: "true" to TRAIN_TYPE_SUCCESS, "false" to TRAIN_TYPE_ERROR, and anything
	 * else, including raw server text or the empty string left by an exception, to SERVICE_ERROR.
	 */
	private Runnable getTrainListRunnable = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			String isSucceed = getTrainTypeList();
			System.out.println("培训类别uri:" + isSucceed);
			if (isSucceed.equals("true")) {
				msg.what = TRAIN_TYPE_SUCCESS;
			} else if (isSucceed.equals("false")) {
				msg.what = TRAIN_TYPE_ERROR;
			} else {
				msg.what = SERVICE_ERROR;
			}
			handler.sendMessage(msg);
		}

	};

	/**
	 * Returns "true" after storing at least one item, "false" for a null or empty list, the
	 * no-response text unchanged, or whatever state held when an exception was caught.
	 */
	protected String getTrainTypeList() {
		TrainType_Model<List<TrainType_List_Item>> ttm;
		// Starts empty, so an exception from the fetch itself returns "", which the runnable
		// treats as a server error.
		String state = "";
		try {
			state = WebDataUtil.getTrainTypeList();
			if (state.equals("服务器无响应")) {
				state = "服务器无响应";
				return state;
			} else {
				JSONObject jsonObj = new JSONObject(state);
				ttm = (TrainType_Model<List<TrainType_List_Item>>) ReflectUtil
						.init(jsonObj, TrainType_Model.class,new ArrayList(), new TrainType_List_Item());
				List<TrainType_List_Item> ttl = ttm.getData();
				if (ttl != null && ttl.size() > 0) {
					for (TrainType_List_Item ttli : ttl) {
						String categoryID = ttli.getCategoryID();
						String orderNum = ttli.getOrderNum();
						String categoryName = ttli.getCategoryName();
						// A row found by categoryID is reused and overwritten; otherwise a new
						// TrainType is built.
						TrainType trainType = (TrainType) db.query(TrainType.class, "categoryID", categoryID);
						if (trainType == null) {
							trainType = new TrainType();
						}
						trainType.setCategoryID(categoryID);
						trainType.setCategoryName(categoryName);
						// entityID and parentID are reset to empty strings, overwriting any stored
						// values.
						trainType.setEntityID("");
						trainType.setOrderNum(orderNum);
						trainType.setParentID("");
						db.createOrUpdate(trainType);
					}
					return "true";
				} else {
					return "false";
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a caught exception; state is then "" or the server text that failed
		// JSON parsing.
		return state;
	}

	/**
	 * Consumes Back: a first press shows a toast and opens a waitTime window, and a second press
	 * inside it finishes the activity; other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();

			// touchTime starts at 0, so the first press always opens the window. Example: presses
			// at t and t+1500 ms finish; at t and t+2500 ms the toast shows again and the window
			// restarts from t+2500.
			if ((currentTime - touchTime) >= waitTime) {
				// 让Toast的显示时间和等待时间相同
				Toast.makeText(this, "再按一次退出系统", Toast.LENGTH_SHORT).show();
				touchTime = currentTime;
			} else {
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
