/*
 * Shows a filterable list of training goods fetched from a web service. onCreate reads the stored
 * user. It either fixes the area filter from that user or asks for one through DialogArea, then
 * builds the category and industry filter grids from the local database. Each filter change writes
 * a key into queryConditionMap and starts getTrainListRunnable on a new thread. That thread calls
 * the service, turns the JSON into Goods and posts a message whose code tells the handler how to
 * refresh the list on the main thread. The map is written on the UI thread and read by those
 * worker threads.
 */
package com.belvefen.fhsd.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.adapter.GoodsListAdapter;
import com.belvefen.fhsd.phone.comm.Constant;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.model.train.Goods_List_Item;
import com.belvefen.fhsd.phone.model.train.Train_Model;
import com.belvefen.fhsd.phone.po.General;
import com.belvefen.fhsd.phone.po.Goods;
import com.belvefen.fhsd.phone.po.TrainType;
import com.belvefen.fhsd.phone.util.ReflectUtil;
import com.belvefen.fhsd.phone.util.WebDataUtil;
import com.belvefen.fhsd.phone.widget.CustomProgressDialog;
import com.belvefen.fhsd.phone.widget.DialogArea;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "NewApi" })
public class GoodsActivity extends Activity implements View.OnClickListener {
	
	private RelativeLayout rl_return;
	private TextView tv_goods_title,tv_query_diqu;
	private ImageView iv_query_type;
	// Tracks whether the filter panel ll_goods_qurey is shown; each tap on iv_query_type flips it.
	private boolean goods_qurey_select=false;
	private RelativeLayout ll_goods_qurey;
	private GridView gv_train_item,gv_industry_item;
	private LinearLayout ll_query_diqu;
	private Intent intentDia;
	private SharedPreferences sp;
	// Loaded from the userInfo preferences in onCreate; a blank userName together with a blank
	// userId means the user is treated as not logged in.
	private String userName,userId,areaCode;
	private SharedPreferences.Editor editor;
	private DbHelper db;
	private General generalArea;
	// Server filters keyed searchCommodityAreaTreepath, searchDomain and searchCategoryID; the
	// click and result handlers overwrite single keys, so earlier choices for the other keys still
	// apply on the next load.
	private Map<String,String> queryConditionMap;
	private ListView lv_goods_list;
	// Passed to the adapter and to GoodsInfoActivity, and decides whether onCreate loads the list
	// straight away.
	private boolean islogin;
	private CustomProgressDialog pd;
	// The one list instance the adapter shows; the handler clears and refills it instead of
	// assigning a new list.
	private List<Goods> goodsList;
	private GoodsListAdapter goodListAdapter;
	// Grid labels where index 0 is the 全部 entry, so grid position p maps to index p-1 in
	// trainTypeList or fieldList.
	private List<String> trainList,industryList;
	private List<TrainType> trainTypeList;
	private List<General> fieldList;
	// Message codes for the handler: TRAIN_SUCCESS for "true", TRAIN_ERROR for "false", and
	// SERVICE_ERROR for any other string getTrainList returns.
	private static final int SERVICE_ERROR=0;
	private static final int TRAIN_SUCCESS=1;
	private static final int TRAIN_ERROR=2;
	private static final String GOODS="goods";
	// Created on the activity's main thread, so messages sent from worker threads are handled
	// there, where the list and dialog may be touched; every case dismisses the progress dialog.
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SERVICE_ERROR:
				Toast.makeText(GoodsActivity.this, "服务器无响应", Toast.LENGTH_SHORT).show();
				if(pd!=null){
					pd.dismiss();
				}
				break;
			case TRAIN_SUCCESS:
				if(goodsList==null&&goodsList.size()<=0){
					if(goodListAdapter!=null){
						goodsList.clear();
						goodListAdapter.setGoodsList(goodsList);
						goodListAdapter.notifyDataSetChanged();
					}
					Toast.makeText(GoodsActivity.this, "未找到相应培训信息!", Toast.LENGTH_SHORT).show();
				}else{
					// The worker's rows replace the shown ones here on the main thread, in the
					// list the adapter holds.
					goodsList.clear();
					goodsList.addAll((List<Goods>)msg.obj);
					if(goodListAdapter==null){
						goodListAdapter=new GoodsListAdapter(getLayoutInflater(), goodsList, islogin);
						lv_goods_list.setAdapter(goodListAdapter);
					}else{
						goodListAdapter.setGoodsList(goodsList);
						goodListAdapter.notifyDataSetChanged();
					}
				}
				if(pd!=null){
					pd.dismiss();
				}
				break;
			// The list is cleared only once an adapter exists, since before that no rows are on
			// screen.
			case TRAIN_ERROR:
				if(goodListAdapter!=null){
					goodsList.clear();
					goodListAdapter.setGoodsList(goodsList);
					goodListAdapter.notifyDataSetChanged();
				}
				Toast.makeText(GoodsActivity.this, "未找到相应培训信息!", Toast.LENGTH_SHORT).show();
				if(pd!=null){
					pd.dismiss();
				}
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods);
		uiInit();
		if(WebDataUtil.getAPNType(GoodsActivity.this)!=WebDataUtil.NONET){
			sp=getSharedPreferences("userInfo", MODE_PRIVATE);
			editor=sp.edit();
			userName=sp.getString("userName", "");
			userId=sp.getString("userId", "");
			areaCode=sp.getString("areaCode", "");
			if(userName.trim().length() == 0 && userId.trim().length() == 0){
				islogin=false;
				intentDia = new Intent(GoodsActivity.this, DialogArea.class);
				startActivityForResult(intentDia, 2);
			}else{
				islogin=true;
				// Looks up the area row by its deptCode; the row's deptID is the value the
				// server's area filter takes.
				General g=(General)db.query(General.class, "deptCode", areaCode);
				tv_query_diqu.setText(g.getDeptName());
				ll_query_diqu.setEnabled(false);
				queryConditionMap.put("searchCommodityAreaTreepath", g.getDeptID());
			}
			// Runs after the area filter is set and before the first load, because it adds
			// searchCategoryID from the launching intent.
			addQueryData();
			if(islogin){
				pd.show();
				pd.setCanceledOnTouchOutside(false);
				new Thread(getTrainListRunnable).start();
			}
		}else{
			islogin=false;
			Toast.makeText(GoodsActivity.this, "网络似乎不通哦，请检查网络！",Toast.LENGTH_SHORT).show();
		}
	}
	// Binds the views and creates the lists, map, DbHelper and dialog that every other method
	// uses, so it must run before addQueryData or any load.
	private void uiInit(){
		rl_return = (RelativeLayout)findViewById(R.id.rl_return);
		tv_goods_title=(TextView)findViewById(R.id.tv_goods_title);
		ll_query_diqu=(LinearLayout)findViewById(R.id.ll_query_diqu);
		tv_query_diqu=(TextView)findViewById(R.id.tv_query_diqu);
		lv_goods_list=(ListView)findViewById(R.id.lv_goods_list);
		iv_query_type=(ImageView)findViewById(R.id.iv_query_type);
		ll_goods_qurey=(RelativeLayout)findViewById(R.id.ll_goods_qurey);
		gv_train_item=(GridView)findViewById(R.id.gv_train_item);
		gv_industry_item=(GridView)findViewById(R.id.gv_industry_item);
		trainList=new ArrayList<String>();
		industryList=new ArrayList<String>();
		iv_query_type.setOnClickListener(this);
		rl_return.setOnClickListener(this);
		ll_query_diqu.setOnClickListener(this);
		goodsList=new ArrayList<Goods>();
		lv_goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GoodsActivity.this, GoodsInfoActivity.class) ;
				intent.putExtra("islogin", islogin);
				// The click position indexes goodsList directly, which lines up with the shown
				// rows because the adapter is given this same list.
				intent.putExtra(GOODS, goodsList.get(position));
				startActivity(intent);
			}
		});
		db=new DbHelper<General>();
		pd=new CustomProgressDialog(GoodsActivity.this, "加载首页课程", "正在读取服务端数据, 请稍等...");
		queryConditionMap=new HashMap<String, String>();
	}
	// Sets the starting category filter from the intent's goodstypeId and fills both filter grids.
	// The title shows the matching TrainType's name, or 全部培训 when no row matches. Each call
	// appends to trainList and industryList, and onCreate calls it once.
	public void addQueryData(){
		// Appending "" turns a missing extra into the string "null" rather than a null reference. A
		// missing type id is "", the all-training filter.
		String goodstype=getIntent().getStringExtra("goodstype")+"";
		String goodstypeId=getIntent().getStringExtra("goodstypeId")==null?"":getIntent().getStringExtra("goodstypeId");
		getIntent().getStringExtra("areaCode");
		getIntent().getStringExtra("areaName");
		TrainType t=(TrainType)db.query(TrainType.class, "categoryID", goodstypeId);
		if(t!=null){
			System.out.println("t not null");
			goodstype=t.getCategoryName();
		}else{
			System.out.println("t null");
			goodstype="全部培训";
		}
		queryConditionMap.put("searchCategoryID", goodstypeId);
		// Grid order follows this query, so the click listener's position-1 lookup relies on
		// trainTypeList keeping this order.
		trainTypeList=db.queryForAllOrderby(TrainType.class, "orderNum", true);
		trainList.add("全部");
		for(int i=0;i<trainTypeList.size();i++){
			trainList.add(trainTypeList.get(i).getCategoryName());
		}
		ArrayAdapter<String> trainAdapter=new ArrayAdapter<String>(GoodsActivity.this, R.layout.area_layout_text_item_shaixuan, trainList);
		gv_train_item.setAdapter(trainAdapter);
		gv_train_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> v_list, View v, int position,
					long id) {
				// Clears the highlight from each cell before marking the tapped one, so only one
				// cell stays selected. The grid holds views only for the cells on screen.
				for(int i=0;i<v_list.getChildCount();i++){
					TextView text=((TextView)v_list.getChildAt(i).findViewById(R.id.tv_single_line));
					text.setTextColor(getResources().getColor(R.color.personal_text_color));
					text.setBackground(null);
				}
				TextView text=((TextView)v.findViewById(R.id.tv_single_line));
				text.setTextColor(getResources().getColor(R.color.white));
				text.setBackgroundResource(R.drawable.list_selector_gb);
				String trainTitle=text.getText().toString();
				tv_goods_title.setText(trainTitle);
				// Position 0 is 全部 and clears the category filter; for example, position 3 selects
				// trainTypeList.get(2).
				if(position==0){
					queryConditionMap.put("searchCategoryID", "");
				}else{
					queryConditionMap.put("searchCategoryID", trainTypeList.get(position-1).getCategoryID());
				}
				// Each selection starts its own worker thread and shows the dialog again.
				pd.show();
				pd.setCanceledOnTouchOutside(false);
				new Thread(getTrainListRunnable).start();
			}
		});
		// Industries are the General rows whose parentID is 3, ordered by orderNum.
		fieldList=db.queryForAllOrderby(General.class, "parentID","3","orderNum", true);
		industryList.add("全部");
		for(int i=0;i<fieldList.size();i++){
			industryList.add(fieldList.get(i).getDeptName());
		}
		ArrayAdapter<String> industryAdapter=new ArrayAdapter<String>(GoodsActivity.this, R.layout.area_layout_text_item_shaixuan, industryList);
		gv_industry_item.setAdapter(industryAdapter);
		gv_industry_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> v_list, View v, int position,
					long id) {
				for(int i=0;i<v_list.getChildCount();i++){
					TextView text=((TextView)v_list.getChildAt(i).findViewById(R.id.tv_single_line));
					text.setTextColor(getResources().getColor(R.color.personal_text_color));
					text.setBackground(null);
				}
				TextView text=((TextView)v.findViewById(R.id.tv_single_line));
				text.setTextColor(getResources().getColor(R.color.white));
				text.setBackgroundResource(R.drawable.list_selector_gb);
				// Same position mapping as the category grid, but the filter value is the row's
				// deptCode rather than an ID.
				if(position==0){
					queryConditionMap.put("searchDomain", "");
				}else{
					queryConditionMap.put("searchDomain", fieldList.get(position-1).getDeptCode());
				}
				pd.show();
				pd.setCanceledOnTouchOutside(false);
				new Thread(getTrainListRunnable).start();
			}
		});
		Log.i("TAG",goodstype+"");
		tv_goods_title.setText(goodstype);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_return:
				finish();
				break;
			case R.id.iv_query_type:
				if(goods_qurey_select){
					goods_qurey_select=false;
					ll_goods_qurey.setVisibility(View.GONE);
				}else{
					goods_qurey_select=true;
					ll_goods_qurey.setVisibility(View.VISIBLE);
				}
				break;
			// Lets the user pick another area; the choice comes back through onActivityResult.
			case R.id.ll_query_diqu:
				intentDia = new Intent(GoodsActivity.this, DialogArea.class);
				startActivityForResult(intentDia, 2);
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Constant.AREA == resultCode) {
			String deptName=data.getStringExtra("return").toString();
			if (!deptName.equals("null")) {
				if(deptName.equals("exit")){
					finish();
				}else{
					tv_query_diqu.setText(deptName);
					generalArea=(General)db.query(General.class, "deptName", deptName);
					queryConditionMap.put("searchCommodityAreaTreepath", generalArea.getDeptID());
					pd.show();
					pd.setCanceledOnTouchOutside(false);
					new Thread(getTrainListRunnable).start();
				}
			}else{
				Toast.makeText(GoodsActivity.this, "网络似乎不通哦，请稍候重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private Runnable getTrainListRunnable=new Runnable() {
		@Override
		public void run() {
			Message msg=new Message();
			// Unlike the other two keys this one gets no "" default, so a missing area reaches the
			// web call as null.
			String searchCommodityAreaTreepath=queryConditionMap.get("searchCommodityAreaTreepath");
			String searchDomain=queryConditionMap.get("searchDomain")==null?"":queryConditionMap.get("searchDomain");
			String searchCategoryID=queryConditionMap.get("searchCategoryID")==null?"":queryConditionMap.get("searchCategoryID");
			List<Goods> list=new ArrayList<Goods>();
			String isSucceed=getTrainList(searchDomain, searchCommodityAreaTreepath, searchCategoryID, list);
			System.out.println("培训班列表uri:"+isSucceed);
			msg.obj=list;
			// The server-error text, raw JSON left in state or "" after an exception all fall
			// through to SERVICE_ERROR.
			if(isSucceed.equals("true")){
				msg.what=TRAIN_SUCCESS;
			}else if(isSucceed.equals("false")){
				msg.what=TRAIN_ERROR;
			}else{
				msg.what=SERVICE_ERROR;
			}
			handler.sendMessage(msg);
		}
	};
	// Returns "true" after filling list with the rows, or "false" when the parsed data is null or
	// empty, which leaves list empty. "服务器无响应" is returned unchanged. After an exception, it
	// returns whatever state held, which is "" if the web call itself threw.
	private String getTrainList(String searchDomain,String searchCommodityAreaTreepath,String searchCategoryID,List<Goods> list){
		// Declared outside the try so that after an exception the value reached so far is what
		// gets returned.
		String state="";
		try {
			state=WebDataUtil.getTrainList(searchDomain, searchCommodityAreaTreepath, searchCategoryID);
			if(state.equals("服务器无响应")){
				return "服务器无响应";
			}
			System.out.println("获取商品列表数据:"+state);
			JSONObject jsonObj = new JSONObject(state);
			// The result is cast to a Train_Model holding a list of Goods_List_Item; the call also
			// receives an empty list and a blank item of those types.
			Train_Model<List<Goods_List_Item>> tm=(Train_Model<List<Goods_List_Item>>) ReflectUtil.init(jsonObj, Train_Model.class, new ArrayList<Goods_List_Item>(), new Goods_List_Item());
			List<Goods_List_Item> gl=tm.getData();
			System.out.println(tm.getMsg()+"====="+tm.isSuccess()+"======"+tm.getTotalCount());
			if(gl!=null&&gl.size()>0){
				System.out.println("data not null");
				// The rows go into the worker's own list; the handler moves them into goodsList.
				for(Goods_List_Item gli:gl){
					// Each null field becomes "", so Goods never holds a null string here.
					String commodityId=gli.getCommodityId()==null?"":gli.getCommodityId();
					String commodityName=gli.getCommodityName()==null?"":gli.getCommodityName();
					String commodityArea=gli.getCommodityArea()==null?"":gli.getCommodityArea();
					String commodityAreaName=gli.getCommodityAreaName()==null?"":gli.getCommodityAreaName();
					String commodityDomain=gli.getCommodityDomain()==null?"":gli.getCommodityDomain();
					String imageCode=gli.getImageCode()==null?"":gli.getImageCode();
					String beginDateStr=gli.getBeginDateStr()==null?"":gli.getBeginDateStr();
					String endDateStr=gli.getEndDateStr()==null?"":gli.getEndDateStr();
					String categoryName=gli.getCategoryName()==null?"":gli.getCategoryName();
					// The ￥ prefix is added only when a price is present; for example, 200 becomes
					// ￥200, while a null price stays "".
					String price=gli.getPrice()==null?"":"￥"+gli.getPrice();
					String description=gli.getDescription()==null?"":gli.getDescription();
					Goods goods=new Goods();
					goods.setCommodityId(commodityId);
					goods.setCommodityName(commodityName);
					goods.setCommodityArea(commodityArea);
					goods.setCommodityAreaName(commodityAreaName);
					goods.setDomain(commodityDomain);
					goods.setImageCode(imageCode);
					goods.setBeginDateStr(beginDateStr);
					goods.setEndDateStr(endDateStr);
					goods.setCategoryName(categoryName);
					goods.setPrice(price);
					goods.setDescription(description);
					list.add(goods);
				}
				return "true";
			}else{
				return "false";
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
}
