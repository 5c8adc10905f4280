/*
 * Runs a two-tab search screen: a personal certificate search (name plus certificate number or ID
 * number) and a public enterprise search filtered by name, area, year and industry. onClick
 * validates the form through the add…QueryCondition methods, which fill a condition map, then
 * starts a worker thread whose Runnable calls getCertificate or getPublicQuery and posts a result
 * code to the main-thread Handler. The Handler dismisses the progress dialog and binds the fetched
 * list to the matching ListView. Area, year and industry values come back from picker activities
 * through onActivityResult, and query_type records which filter panel tv_screen reopens.
 */
package com.belvefen.fhsd.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.adapter.PublicQueryResultAdapter;
import com.belvefen.fhsd.phone.adapter.QueryResultAdapter;
import com.belvefen.fhsd.phone.comm.Constant;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.model.certificate.Certificate_List_Item;
import com.belvefen.fhsd.phone.model.certificate.Certificate_Model;
import com.belvefen.fhsd.phone.model.publicquery.PublicQuery_Model;
import com.belvefen.fhsd.phone.model.publicquery.PublicQuery_Model_List;
import com.belvefen.fhsd.phone.model.publicquery.PublicQuery_Model_List_item;
import com.belvefen.fhsd.phone.po.Enterprise;
import com.belvefen.fhsd.phone.po.EnterpriseCertificate;
import com.belvefen.fhsd.phone.po.General;
import com.belvefen.fhsd.phone.po.PersonalCertificate;
import com.belvefen.fhsd.phone.util.ActivityUtils;
import com.belvefen.fhsd.phone.util.ReflectUtil;
import com.belvefen.fhsd.phone.util.StringVerificationUtil;
import com.belvefen.fhsd.phone.util.WebDataUtil;
import com.belvefen.fhsd.phone.widget.CustomProgressDialog;
import com.belvefen.fhsd.phone.widget.DialogArea;
import com.belvefen.fhsd.phone.widget.DialogEnterpriseCertificate;
import com.belvefen.fhsd.phone.widget.DialogIndustries;
import com.belvefen.fhsd.phone.widget.DialogYear;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询管理Activity-TabQueryActivity
 */
public class TabQueryActivity extends Activity implements View.OnClickListener{
	
	/** 证书查询                       **/
	private static final String ZHENGSHU_QUERY = "zhengshu";
	
	/** 公共查询                       **/
	private static final String PUBLIC_QUERY = "public";
	
	/** query_type (1：证书查询    2：公共查询) **/
	private int query_type;
	
	/** 伸缩效果 **/
	private ScaleAnimation sa;
	
	/** 再按一次退出程序 **/
	private long waitTime = 2000;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint, since the current time minus 0 far exceeds waitTime.
     */
    private long touchTime = 0;
    
    /** Intent **/
    private Intent intentDia;
    
    /** 持证查询 **/
    private TextView tv_personal_query;
    
    /**
     * Underline bar under the personal tab; its background switches between pager_true and
     * pager_false to mark which tab is selected.
     */
    private View view_personal_query;
    
    /** 姓名 **/
    private EditText et_searchFullName;
    
    /** 身份证号 **/
    private EditText et_searchFullIdCardCode;
    
    /** 证书号 **/
    private EditText et_searchFullCardCode;
    
    /** 确认查询条件 **/
    private TextView query_true;
    
    /** 重置查询条件 **/
    private TextView query_false;
    
    /** 查询关键词 **/
    private LinearLayout ll_query_content;
    
    /** 公共查询 **/
    private TextView tv_public_query;
    
    /**
     * Underline bar for the public tab, toggled the same way as view_personal_query.
     */
    private View view_public_query;
    
    /**
     * Button that reopens the collapsed filter panel of the current tab; it is hidden while a
     * panel is open and shown once a query has been submitted.
     */
    private TextView tv_screen;
    
    /** 确认查询条件 **/
    private TextView public_query_true;
    
    /** 重置查询条件 **/
    private TextView public_query_false;
    
    /** 公共查询关键词 **/
    private LinearLayout ll_public_query_content;
    
    /** 企业名称 **/
    private EditText et_enterpriseName;
    
    /** 企业地区 **/
    private TextView et_area;
    
    /** 所属行业领域 **/
    private TextView et_industries;
    
    /** 年份 **/
    private TextView et_year;
    
    /** 存储查询数据显示的区域 **/
    private LinearLayout ll_content_result;
    
    /** 个人证书查询结果 **/
    private ListView lv_query_result;
    
    /** 公共资源查询结果 **/
    private ListView lv_public_query_result;
    
    /** 公共查询结果集合 **/
    public static List<Enterprise> enterprisesList;
    
    /** 个人证书查询结果集合 **/
    private List<PersonalCertificate> certificateList;
    
    /** 自定义对话框 **/
	private CustomProgressDialog pd;
	
	/** SQLite数据库操作 **/
	private DbHelper<General> db;
	
	/** 公共查询查询条件集合   Key值:第一个参数是参数名,Value值:通过人员界面获取的筛选条件赋值. **/
	private Map<String, String> publicQueryMap;
	
	/** 个人证书查询查询条件集合   Key值:第一个参数是参数名,Value值:通过人员界面获取的筛选条件赋值. **/
	private Map<String, String> queryCertificateMap;
	
	/** 证书查询结果适配器 **/
	private QueryResultAdapter zhengshuAdapter;
	
	/** 公共查询筛选适配器 **/
    private PublicQueryResultAdapter publicAdapter;
    
    /** 选择的行业类别 **/
    public String query_industries;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_query);
	
		// Init already selects the personal tab and shows its panel. The connectivity check
		// afterwards hides both filter panels when offline, so no query can be entered until a tab
		// is tapped again while online.
		Init();
		//判断手机是否联网
		if(WebDataUtil.getAPNType(TabQueryActivity.this)!=WebDataUtil.NONET){
			query_type = 1;
			ll_query_content.setVisibility(View.VISIBLE);
		}else{
			ll_query_content.setVisibility(View.GONE);
			ll_public_query_content.setVisibility(View.GONE);
			Toast.makeText(TabQueryActivity.this, "网络似乎不通哦，请检查连网状态！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void Init() {
		/** 持证查询 **/
        tv_personal_query = (TextView)findViewById(R.id.tv_personal_query);
        view_personal_query = (View)findViewById(R.id.view_personal_query);
        
        et_searchFullName = (EditText)findViewById(R.id.et_searchFullName);
        et_searchFullIdCardCode = (EditText)findViewById(R.id.et_searchFullIdCardCode);
        et_searchFullCardCode = (EditText)findViewById(R.id.et_searchFullCardCode);
        query_true = (TextView)findViewById(R.id.query_true);
        query_false = (TextView)findViewById(R.id.query_false);
        query_false.setOnClickListener(this);
        
        ll_query_content = (LinearLayout)findViewById(R.id.ll_query_content);
        
        /** 公共查询 **/
        et_enterpriseName = (EditText)findViewById(R.id.et_enterpriseName);
        et_year = (TextView)findViewById(R.id.et_year);
        et_industries = (TextView)findViewById(R.id.et_industries);
        et_area = (TextView)findViewById(R.id.et_area);
        
        tv_public_query = (TextView)findViewById(R.id.tv_public_query);
        view_public_query = (View)findViewById(R.id.view_public_query);
        tv_screen = (TextView)findViewById(R.id.tv_screen);
        public_query_true = (TextView)findViewById(R.id.public_query_true);
        public_query_false = (TextView)findViewById(R.id.public_query_false);
        public_query_false.setOnClickListener(this);
        
        ll_public_query_content = (LinearLayout)findViewById(R.id.ll_public_query_content);
        
        // enterprisesList is static and stays null until getPublicQuery first runs in this
        // process, so the adapter may start without a list; the PUBLIC_QUERY_SUCCESS case later
        // hands it the fresh list through setList.
        publicAdapter = new PublicQueryResultAdapter(getLayoutInflater(), enterprisesList);
        /** 存储查询数据显示的区域 **/
        ll_content_result = (LinearLayout)findViewById(R.id.ll_content_result);
        lv_query_result = (ListView)findViewById(R.id.lv_query_result);
        lv_public_query_result = (ListView)findViewById(R.id.lv_public_query_result);
        lv_public_query_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The intent carries only the clicked row position; the Enterprise at that
				// position is held in the static enterprisesList.
				Intent intent = new Intent(TabQueryActivity.this, DialogEnterpriseCertificate.class);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
        
        et_year.setOnClickListener(this);
        et_industries.setOnClickListener(this);
        et_area.setOnClickListener(this);
        // Starts invisible because the personal filter panel is open at launch, so there is
        // nothing to reopen yet.
        tv_screen.setVisibility(View.INVISIBLE);
        tv_screen.setOnClickListener(this);
        query_true.setOnClickListener(this);
        public_query_true.setOnClickListener(this);
        tv_personal_query.setOnClickListener(this);
        tv_public_query.setOnClickListener(this);
        
        // Initial styling highlights the personal tab. When tabs are switched, onClick repeats
        // this styling but uses black rather than gray for the inactive tab.
        tv_personal_query.setTextColor(getResources().getColor(R.color.red));
        view_personal_query.setBackgroundResource(R.drawable.pager_true);
        tv_public_query.setTextColor(getResources().getColor(R.color.gray));
        view_public_query.setBackgroundResource(R.drawable.pager_false);
        
        ll_query_content.setVisibility(View.VISIBLE);
        ll_public_query_content.setVisibility(View.GONE);
        
        /** query_type (1：证书查询    2：公共查询) **/
        query_type = 1;
        // Used only in onActivityResult, where it translates a chosen area name into its code.
        db = new DbHelper<General>();
        // One progress dialog is reused for both queries; every Handler case dismisses it.
        pd = new CustomProgressDialog(this, "加载首页课程", "正在读取服务端数据, 请稍等...");
        // Neither map is ever cleared, only overwritten key by key, so a value set by an earlier
        // query or picker stays until it is replaced.
        queryCertificateMap = new HashMap<String, String>();
        publicQueryMap = new HashMap<String, String>();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_personal_query:
			// query_type decides which panel tv_screen reopens later: 1 is the personal panel, 2
			// the public one.
			query_type = 1;
			tv_personal_query.setTextColor(getResources().getColor(R.color.red));
			view_personal_query.setBackgroundResource(R.drawable.pager_true);
			tv_public_query.setTextColor(getResources().getColor(R.color.black));
			view_public_query.setBackgroundResource(R.drawable.pager_false);
			//判断手机是否联网
			if(WebDataUtil.getAPNType(TabQueryActivity.this)!=WebDataUtil.NONET){
				tv_screen.setVisibility(View.INVISIBLE);
				ll_public_query_content.setVisibility(View.GONE);
				ll_query_content.setVisibility(View.VISIBLE);
				// Keeps full width and grows the height from 10% to 100% over 300 ms from the
				// default top-left pivot, so the panel unfolds downward.
				sa = new ScaleAnimation(1, 1, 0.1f, 1);
				sa.setDuration(300);
				ll_query_content.setAnimation(sa);
				// Only the current tab's result list is visible, so results from the other tab
				// stay hidden without being discarded.
				lv_query_result.setVisibility(View.VISIBLE);
				lv_public_query_result.setVisibility(View.GONE);
			}else{
				ll_query_content.setVisibility(View.GONE);
				ll_public_query_content.setVisibility(View.GONE);
				Toast.makeText(TabQueryActivity.this, "网络似乎不通哦，请检查连网状态！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_public_query:
			query_type = 2;
			tv_personal_query.setTextColor(getResources().getColor(R.color.black));
			view_personal_query.setBackgroundResource(R.drawable.pager_false);
			tv_public_query.setTextColor(getResources().getColor(R.color.red));
			view_public_query.setBackgroundResource(R.drawable.pager_true);
			//判断手机是否联网
			if(WebDataUtil.getAPNType(TabQueryActivity.this)!=WebDataUtil.NONET){
				tv_screen.setVisibility(View.INVISIBLE);
				ll_public_query_content.setVisibility(View.VISIBLE);
				ll_query_content.setVisibility(View.GONE);
				sa = new ScaleAnimation(1, 1, 0.1f, 1);
				sa.setDuration(300);
				ll_public_query_content.setAnimation(sa);
				lv_query_result.setVisibility(View.GONE);
				lv_public_query_result.setVisibility(View.VISIBLE);
			}else{
				ll_query_content.setVisibility(View.GONE);
				ll_public_query_content.setVisibility(View.GONE);
				Toast.makeText(TabQueryActivity.this, "网络似乎不通哦，请检查连网状态！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_screen:
			// The button hides itself and reopens the panel chosen by query_type, using the same
			// unfold animation as a tab switch.
			tv_screen.setVisibility(View.INVISIBLE);
			//判断手机是否联网
			if(WebDataUtil.getAPNType(TabQueryActivity.this)!=WebDataUtil.NONET){
				sa = new ScaleAnimation(1, 1, 0.1f, 1);
				sa.setDuration(300);
				if(query_type==1){
					ll_query_content.setAnimation(sa);
					ll_query_content.setVisibility(View.VISIBLE);
				}else if(query_type==2){
					ll_public_query_content.setAnimation(sa);
					ll_public_query_content.setVisibility(View.VISIBLE);
				}
			}else{
				ll_query_content.setVisibility(View.GONE);
				ll_public_query_content.setVisibility(View.GONE);
				Toast.makeText(TabQueryActivity.this, "网络似乎不通哦，请检查连网状态！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.query_true:
			// The condition method returns either the literal "true" or a user-facing error
			// message, which the else branch toasts as is.
			String isCanQuery= addCertificateQueryCondition();
			if(isCanQuery.equals("true")){
				// The dialog is shown before the worker thread starts, so the Handler's dismiss
				// always comes after it. Touching outside does not cancel it, which keeps it up
				// until a result message arrives.
				pd.show();
				pd.setCanceledOnTouchOutside(false);
				//进入加载Dialog显示数据
				new Thread(personalCertificateRunnable).start();
				tv_screen.setVisibility(View.VISIBLE);
				// The reverse scale, from 100% down to 10% of the height, collapses the panel
				// before it is set GONE; tv_screen is made visible so the user can reopen it.
				sa = new ScaleAnimation(1, 1, 1, 0.1f);
				sa.setDuration(300);
				ll_query_content.setAnimation(sa);
				ll_query_content.setVisibility(View.GONE);
				/** 个人证书查询结果 **/
				lv_query_result.setVisibility(View.VISIBLE);
				/** 公共资源查询结果 **/
				lv_public_query_result.setVisibility(View.GONE);
			}else{
				Toast.makeText(TabQueryActivity.this, isCanQuery, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.query_false:
			// Clears the text fields only. queryCertificateMap keeps the old values until the next
			// successful validation overwrites all three keys.
			et_searchFullName.setText("");
			et_searchFullIdCardCode.setText("");
			et_searchFullCardCode.setText("");
			break;
		case R.id.et_area:
			// Each picker is started for a result; the chosen value comes back in onActivityResult
			// under the "return" extra.
			intentDia = new Intent(TabQueryActivity.this, DialogArea.class);
			startActivityForResult(intentDia, 2);
			break;
		case R.id.et_year:
			intentDia = new Intent(TabQueryActivity.this, DialogYear.class);
			startActivityForResult(intentDia, 3);
			break;
		case R.id.et_industries:
			intentDia = new Intent(TabQueryActivity.this, DialogIndustries.class);
			startActivityForResult(intentDia, 1);
			break;
		case R.id.public_query_true:
			String isCanPublicQuery= addPublicQueryCondition();
			if(isCanPublicQuery.equals("true")){
				// Same flow as the personal query, except that the panel collapses before the
				// dialog is shown; the dialog is still dismissed only by the Handler once the
				// thread reports.
				tv_screen.setVisibility(View.VISIBLE);
				sa = new ScaleAnimation(1, 1, 1, 0.1f);
				sa.setDuration(300);
				ll_public_query_content.setAnimation(sa);
				ll_public_query_content.setVisibility(View.GONE);
				
				pd.show();
				pd.setCanceledOnTouchOutside(false);
				//进入加载Dialog显示数据
				new Thread(publicQueryRunnable).start();
				/** 个人证书查询结果 **/
				lv_query_result.setVisibility(View.GONE);
				/** 公共资源查询结果 **/
				lv_public_query_result.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(TabQueryActivity.this, isCanPublicQuery, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.public_query_false:
			// Clears the displayed filters while publicQueryMap keeps the earlier codes.
			// Validation then fails until area, year and industry are picked again, and each pick
			// rewrites its key.
			et_enterpriseName.setText("");
			et_year.setText("");
			et_industries.setText("");
			et_area.setText("");
			break;
		default:
			break;
		}
	}

	/*************************************************
	 *  公共查询查询条件封装   
	 *************************************************/
	private String addPublicQueryCondition() {
		// The checks run in a fixed order: name present, name passes companyStringFilter, then
		// area, year and industries, and the first failure's message is returned. Example: a valid
		// name with an area but no year returns the year message without looking at industries.
		String msg = "";
		String searchFullEnterpriseName = et_enterpriseName.getText().toString().trim();
		String searchArea = et_area.getText().toString().trim();
		String searchIndustries = et_industries.getText().toString().trim();
		String searchYear = et_year.getText().toString().trim();
		
		if (!TextUtils.isEmpty(searchFullEnterpriseName)) {
			if(StringVerificationUtil.companyStringFilter(searchFullEnterpriseName)){
				// The name is stored before the remaining checks, so a later failure still leaves
				// the new name in the map. Area, year and industry codes are put by
				// onActivityResult; here only the presence of their displayed text is checked.
				publicQueryMap.put("searchFullEnterpriseName", searchFullEnterpriseName);
				if (TextUtils.isEmpty(searchArea)) {
					msg = "请填选择地区！";
				}else {
					if (TextUtils.isEmpty(searchYear)) {
						return msg = "请填选择年份！";
					}else {
						if(TextUtils.isEmpty(searchIndustries)){
							return msg = "请填选择行业领域！";
						}else{
							msg = "true";
						}
					}
				}
			}else{
				msg = "输入的企业名称有误（请去除特殊符号）!";
			}
		}else{
			msg = "请填写企业名称！";
		}
		return msg;
	}
	
	/*************************************************
	 *  个人证书查询条件封装   
	 *************************************************/
	private String addCertificateQueryCondition() {
		// A name is required together with at least one of certificate number or ID number.
		// Example: a name and a valid ID with an empty certificate field passes, and "" is stored
		// for searchFullCardCode.
		String msg = "";
		String searchFullName = et_searchFullName.getText().toString().trim();
		String searchFullCardCode = et_searchFullCardCode.getText().toString().trim();
		String searchFullIdCardCode = et_searchFullIdCardCode.getText().toString().trim();
		
		if (!TextUtils.isEmpty(searchFullName)&&(!TextUtils.isEmpty(searchFullCardCode)||!TextUtils.isEmpty(searchFullIdCardCode))) {
			if(StringVerificationUtil.stringFilter(searchFullName)){
				if(!TextUtils.isEmpty(searchFullCardCode)){
					// The certificate number is filtered, and the ID number checked with isId,
					// only when that field is non-empty.
					if(!StringVerificationUtil.stringFilter(searchFullCardCode)){
						return msg = "输入的证书号有误（请去除特殊符号）!";
					}
				}
				if((!TextUtils.isEmpty(searchFullIdCardCode))&&(!StringVerificationUtil.isId(searchFullIdCardCode))){
					return msg = "输入的身份证号有误!";
				}
				// All three keys are written together only after every check passes, so a failed
				// validation leaves the previous query's values in place.
				queryCertificateMap.put("searchFullName", searchFullName);
				queryCertificateMap.put("searchFullCardCode", searchFullCardCode);
				queryCertificateMap.put("searchFullIdCardCode", searchFullIdCardCode);
				msg = "true";
			}else{
				msg = "输入的姓名有误（请去除特殊符号）!";
			}
		}else{
			msg = "请根据‘温馨提示’输入正确信息进行查询";
		}
		return msg;
	}
	
	/** 从下级界面返回后的数据处理 **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	//选择地区返回标识
    	if(Constant.AREA == resultCode){
			// Picker results are told apart by resultCode (1001 area, 1002 industries, 1003 year),
			// not by requestCode. An area value of "exit" or "null" leaves the area unchanged.
			if (data.getStringExtra("return").toString().equals("exit")||
					data.getStringExtra("return").toString().equals("null")) {
			
			}else{
				et_area.setText(data.getStringExtra("return").toString());
	
				// Looks up the local General row whose deptName matches the chosen text. If no row
				// matches, an empty area code is stored and sent.
				General area = db.query(General.class, "deptName", data.getStringExtra("return").toString());
				if (area!=null) {
					publicQueryMap.put("searchEnterpriseArea", area.getDeptCode());
				}else {
					publicQueryMap.put("searchEnterpriseArea", "");
				}
			}
			//选择行业领域
    	}else if(Constant.INDUSTRIES == resultCode){
    		//行业领域回调信息
    		List<General> list = new ArrayList<General>();
			// The "return" extra is read as an ArrayList of General; the list created on the line
			// above is simply replaced.
			list = (ArrayList<General>) data.getExtras().get("return");
			query_industries = "";
			String query_industries_code = "";
			// Example: entries named P and Q with codes 10 and 20 give the text "P,Q" and the code
			// string "&searchEnterpriseTrades=10&searchEnterpriseTrades=20". A name equal to
			// "null" adds an empty segment but its code is still appended, and an empty list gives
			// "" for both.
			for (int i = 0; i < list.size(); i++) {
				//行业领域的名字
				query_industries = query_industries + (list.get(i).getDeptName().equals("null")?"":list.get(i).getDeptName()) + (list.size() == i +1 ?"":",");
				query_industries_code = query_industries_code + "&searchEnterpriseTrades="+list.get(i).getDeptCode();
				System.out.println("*********"+query_industries_code);
			}
			et_industries.setText(query_industries);
			// Stored as a ready-made query fragment rather than a single value; getPublicQuery
			// passes it to WebDataUtil unchanged.
			publicQueryMap.put("searchEnterpriseTrades", query_industries_code);
			//选择年份
    	}else if(Constant.YEAR == resultCode){
    		// The label prefix makes the year text non-empty after any pick, while the map keeps
    		// only the trimmed raw year.
    		et_year.setText("年份："+data.getStringExtra("return").toString());
    		publicQueryMap.put("searchSendDateYear", data.getStringExtra("return").toString().trim());
    	}
    }
    
    /**
     * 通过网络接口取数据
     * @param queryCertificateMap 个人证书查询条件
     * @return "true"、"false"，服务器无响应时为"服务器无响应"
     */
    protected String getCertificate(Map<String, String> queryCertificateMap) {
    	// json starts empty. If the request throws, the method returns "", which the Runnable
    	// treats as SERVICE_ERROR.
    	String json = "";
        try {
        	String isSucceed = "";
        	json = WebDataUtil.getCertificate(queryCertificateMap.get("searchFullName"), queryCertificateMap.get("searchFullCardCode"), queryCertificateMap.get("searchFullIdCardCode"));
        	System.out.println("证书查询 返回的JSON:"+json);
        	// The sentinel string from WebDataUtil is passed through unchanged, and the Runnable
        	// maps it to SERVICE_ERROR.
        	if (json.equals("服务器无响应")) {
            	isSucceed = "服务器无响应";
            } else {
	        	JSONObject jsonObj = new JSONObject(json);
	        	// The unchecked cast assumes ReflectUtil.init fills the data field with
	        	// Certificate_List_Item objects.
	        	Certificate_Model<List<Certificate_List_Item>> cm = (Certificate_Model<List<Certificate_List_Item>>) ReflectUtil.init(jsonObj, Certificate_Model.class, new ArrayList<Certificate_List_Item>(), new Certificate_List_Item());
	        	System.out.println("===="+cm.getMsg()+"====="+cm.getSuccess()+"====="+cm.getTotalCount());
	        	
	        	List<Certificate_List_Item> cl = cm.getData();
	        	// certificateList is replaced only when at least one item comes back. On "false"
	        	// the old list stays but is not rebound, since CERTIFICATE_ERROR only shows a
	        	// toast.
	        	if(cl!=null && cl.size()>0){
	        		certificateList = new ArrayList<PersonalCertificate>();
	        		for (Certificate_List_Item cli : cl) {
	        			// Every null field becomes "" so the adapter never receives null text.
	        			String certificateName;
	        			if (cli.getCertificateName()==null) {
	        				certificateName = "";
	        			}else {
	        				certificateName = cli.getCertificateName();
	        			}
	        			String trainingName;
	        			if (cli.getTrainingName()==null) {
	        				trainingName = "";
	        			}else {
	        				trainingName = cli.getTrainingName();
	        			}
	        			String trainingDateStr;
	        			if (cli.getTrainingDateStr()==null) {
	        				trainingDateStr = "";
	        			}else {
	        				trainingDateStr = cli.getTrainingDateStr();
	        			}
	        			String certificateValidDesc;
	        			if (cli.getCertificateValidDesc()==null) {
	        				certificateValidDesc = "";
	        			}else {
	        				certificateValidDesc = cli.getCertificateValidDesc();
	        			}
	        			PersonalCertificate pc = new PersonalCertificate();
	        			pc.setCertificateName(certificateName);
	        			pc.setTrainingName(trainingName);
	        			pc.setTrainingDateStr(trainingDateStr);
	        			pc.setCertificateValidDesc(certificateValidDesc);
	        			
	        			certificateList.add(pc);
					}
	        		// Success here depends on whether items exist, not on the server's success
	        		// flag, unlike getPublicQuery.
	        		isSucceed = "true";
	            }else {
	            	isSucceed = "false";
				}
	        }
            return isSucceed;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //出错时返回接口的原始结果
        return json;
    }
    
    /**
     * 通过网络接口取数据
     * @param publicQueryMap 公共查询条件
     * @return 接口返回的success值，服务器无响应时为"服务器无响应"
     */
    protected String getPublicQuery(Map<String, String> publicQueryMap) {
    	String json = "";
        try {
        	String isSucceed = "";
        	// The enterprise name is always set once validation has passed. The other three keys
        	// default to "" when no picker has set them.
        	String searchFullEnterpriseName = publicQueryMap.get("searchFullEnterpriseName");
        	String searchSendDateYear;
        	if (publicQueryMap.get("searchSendDateYear")==null) {
        		searchSendDateYear = "";
        	}else {
        		searchSendDateYear = publicQueryMap.get("searchSendDateYear");
        	}
        	String searchEnterpriseTrades;
        	if (publicQueryMap.get("searchEnterpriseTrades")==null) {
        		searchEnterpriseTrades = "";
        	}else {
        		searchEnterpriseTrades = publicQueryMap.get("searchEnterpriseTrades");
        	}
        	String searchEnterpriseArea;
        	if (publicQueryMap.get("searchEnterpriseArea")==null) {
        		searchEnterpriseArea = "";
        	}else {
        		searchEnterpriseArea = publicQueryMap.get("searchEnterpriseArea");
        	}
        	json = WebDataUtil.getPublicQuery(searchFullEnterpriseName, searchSendDateYear, searchEnterpriseTrades, searchEnterpriseArea);
        	System.out.println("公共查询 返回的JSON:"+json);
        	if (json.equals("服务器无响应")) {
        		isSucceed = "服务器无响应";
        	}else {
        		JSONObject jsonObj = new JSONObject(json);
        		PublicQuery_Model<List<PublicQuery_Model_List>> pqm = (PublicQuery_Model<List<PublicQuery_Model_List>>) ReflectUtil.init(jsonObj, PublicQuery_Model.class, new ArrayList<PublicQuery_Model_List>(), new PublicQuery_Model_List());
        		// The result is the server's success flag as "true" or "false", independent of
        		// whether data is empty. A successful empty response therefore binds an empty list
        		// rather than showing the not-found toast.
        		isSucceed = pqm.isSuccess()+"";
        		
        		// The list is replaced on this worker thread and read on the main thread by the
        		// Handler only after the result message is posted.
        		enterprisesList = new ArrayList<Enterprise>();
        		List<PublicQuery_Model_List> pqList = pqm.getData();
        		if(pqList!=null && pqList.size()>0){
        			for (PublicQuery_Model_List publicQuery_Model_List : pqList) {
        				// Each enterprise's certificate entries are copied into
        				// EnterpriseCertificate objects, with null fields turned into "".
        				List<PublicQuery_Model_List_item> pqItem = publicQuery_Model_List.getUserCertList();
        				List<EnterpriseCertificate> userCertList = new ArrayList<EnterpriseCertificate>();
        				for (PublicQuery_Model_List_item publicQuery_Model_List_item : pqItem) {
        					EnterpriseCertificate ec = new EnterpriseCertificate();
        					ec.setName(publicQuery_Model_List_item.getUserName()==null?"":publicQuery_Model_List_item.getUserName());
        					ec.setTrainName(publicQuery_Model_List_item.getTrainingName()==null?"":publicQuery_Model_List_item.getTrainingName());
        					ec.setPeriodOfValidity(publicQuery_Model_List_item.getCertificateValidDesc()==null?"":publicQuery_Model_List_item.getCertificateValidDesc());
        					
        					userCertList.add(ec);
        				}
        				Enterprise en = new Enterprise();
        				en.setEnterpriseName(publicQuery_Model_List.getEnterpriseName()==null ? "" : publicQuery_Model_List.getEnterpriseName());
        				en.setBelongTrade(publicQuery_Model_List.getBelongTrade()==null ? "" : publicQuery_Model_List.getBelongTrade());
        				en.setTelephone(publicQuery_Model_List.getTelephone()==null ? "" : publicQuery_Model_List.getTelephone());
        				en.setTrainingCount(publicQuery_Model_List.getTrainingCount()==null ? "" : publicQuery_Model_List.getTrainingCount());
        				en.setUserCertList(userCertList);
        				
        				enterprisesList.add(en);
        			}
        		}
        	}
        	return isSucceed;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //出错时返回接口的原始结果
        return json;
    }
    
	/**查询结果的Message标识**/
	private static final int SERVICE_ERROR = 0;
	/**
	 * These message codes identify each outcome; both queries share SERVICE_ERROR.
	 */
	private static final int CERTIFICATE_SUCCESS = 1;
	private static final int CERTIFICATE_ERROR = 2;
	private static final int PUBLIC_QUERY_SUCCESS = 3;
	private static final int PUBLIC_QUERY_ERROR = 4;
	/**
	 * Created with the no-argument constructor while the Activity is constructed on the main
	 * thread, so handleMessage runs on the UI thread, where views may be touched.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 switch (msg.what) {
			    case SERVICE_ERROR: //服务器无响应
			    	if(pd!=null){
						pd.dismiss();
					}
					Toast.makeText(TabQueryActivity.this, "服务器无响应，请稍候重试！", Toast.LENGTH_SHORT).show();
					break;
				case CERTIFICATE_SUCCESS://证书查询成功
					//个人证书查询结果
					zhengshuAdapter = new QueryResultAdapter(getLayoutInflater(), certificateList);
					lv_query_result.setAdapter(zhengshuAdapter);
					if(pd!=null){
						pd.dismiss();
					}
					break;
				case CERTIFICATE_ERROR://未找到相应信息
					if(pd!=null){
						pd.dismiss();
					}
					Toast.makeText(TabQueryActivity.this, "未找到相应信息！", Toast.LENGTH_SHORT).show();
					break;
				case PUBLIC_QUERY_SUCCESS://公共查询页成功
					// The public adapter is reused: it receives the new list, is notified of the
					// change, and is then set on the ListView.
					publicAdapter.setList(enterprisesList);
					publicAdapter.notifyDataSetChanged();
					lv_public_query_result.setAdapter(publicAdapter);
					if(pd!=null){
						pd.dismiss();
					}
					break;
				case PUBLIC_QUERY_ERROR://未找到相应信息
					if(pd!=null){
						pd.dismiss();
					}
					Toast.makeText(TabQueryActivity.this, "未找到相应信息！", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
		}
	};
	
	/**
	 * 证书查询runnable
	 */
	private Runnable personalCertificateRunnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			String flag = getCertificate(queryCertificateMap);
			// Any flag other than "true" or "false" maps to SERVICE_ERROR, whether it is the
			// server's sentinel, "" from a failed request, or raw JSON text.
			if(flag.equals("true")){
				//查询成功
				msg.what = CERTIFICATE_SUCCESS;
			}else if(flag.equals("false")){
				//未找到信息
				msg.what = CERTIFICATE_ERROR;
			}else{
				//服务器无响应，请稍候重试
				msg.what = SERVICE_ERROR;
			}
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * 公共查询runnable
	 */
	private Runnable publicQueryRunnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			String flag = getPublicQuery(publicQueryMap);
			// Uses the same mapping as the certificate runnable, but here "true" or "false" is the
			// server's success flag.
			if(flag.equals("true")){
				//查询成功
				msg.what = PUBLIC_QUERY_SUCCESS;
			}else if(flag.equals("false")){
				//未找到信息
				msg.what = PUBLIC_QUERY_ERROR;
			}else{
				//服务器无响应，请稍候重试
				msg.what = SERVICE_ERROR;
			}
			handler.sendMessage(msg);
		}
	};
	
    /**再按一次退出系统**/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (event.getAction() == KeyEvent.ACTION_DOWN) {
		    if (KeyEvent.KEYCODE_BACK == keyCode) {
		            long currentTime = System.currentTimeMillis();
		            // Example: a press at 10000 ms shows the hint and sets touchTime. A second
		            // press at 11500 ms differs by 1500, below waitTime, so the app exits. A
		            // second press at 12500 ms would show the hint again instead.
		            if ((currentTime-touchTime)>=waitTime) {
		                Toast.makeText(this, "再按一次退出系统", Toast.LENGTH_SHORT).show();
		                touchTime = currentTime;
		            }else {
		            	// Requires the application object to be an ActivityUtils; finishAll is
		            	// called on it before this activity finishes.
		            	ActivityUtils appState = ((ActivityUtils)getApplicationContext());   
		        		appState.finishAll();
		        		finish();
		            }
	        // Every back press is consumed here, so the default back handling never runs for this
	        // activity.
	        return true;
		    }
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
