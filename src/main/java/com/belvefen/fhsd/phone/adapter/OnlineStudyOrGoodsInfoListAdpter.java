/*
 * Backs a course list that shows online-study rows or goods rows, chosen by flag. On a study row,
 * tapping the button starts a background thread. That thread has getLecloudUri build a signed
 * parameter list into the shared listUri, posts it, and parses the JSON reply. If the reply's
 * message is 成功, the thread opens the video-on-demand activity for a result. The tap path uses
 * context and myActivity, which only the Context constructor sets. It also forwards userId and
 * BanJiId, which stay null until their setters are called.
 */
package com.belvefen.fhsd.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.activity.LecloudVODActivity;
import com.belvefen.fhsd.phone.po.GoodsInfoCourse;
import com.belvefen.fhsd.phone.util.Md5Util;
import com.belvefen.fhsd.phone.util.WebDataUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线上学习和商品信息课程列表适配器
 */
public class OnlineStudyOrGoodsInfoListAdpter extends BaseAdapter{

	private List<GoodsInfoCourse> list;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Forwarded unchanged as intent extras when playback starts; null until the setters run.
	 */
	private String BanJiId,userId;
	/**
	 * Overwritten on every getView call, so it only holds the holder of the row being bound at
	 * that moment.
	 */
	private ViewHolder viewHolder;
	private Activity myActivity;
	/**
	 * Holds the parameters for one video request. getLecloudUri clears and refills it, and the
	 * click thread then posts it, holding its lock for both so two taps don't mix them.
	 */
	private List<NameValuePair> listUri = new ArrayList<NameValuePair>(); // uri参数
	
	/**
	 * flag:用来标识当前为在线学习还是商品,默认为在线学习
	 */
	private String flag;
	
	/**
	 * 构造函数
	 * @param mContext
	 * @param inflater
	 * @param list
	 * @param flag:用来标识当前为在线学习还是商品,默认为在线学习
	 */
	public OnlineStudyOrGoodsInfoListAdpter(Context mContext,LayoutInflater inflater,List<GoodsInfoCourse> list,String flag){
		// The Context must be an Activity or this cast throws ClassCastException; the activity is
		// needed for startActivityForResult on a tap.
		myActivity = (Activity) mContext;
		this.context = mContext;
		this.inflater = inflater;
		this.list = list;
		this.flag = flag;
	}
	
	/**
	 * 构造函数
	 * @param inflater
	 * @param list
	 * @param flag:用来标识当前为在线学习还是商品,默认为在线学习
	 */
	public OnlineStudyOrGoodsInfoListAdpter(LayoutInflater inflater,List<GoodsInfoCourse> list,String flag){
		// Leaves context and myActivity null, so it fits the goods mode, where getView disables
		// the study button.
		this.inflater = inflater;
		this.list = list;
		this.flag = flag;
	}

	public String getBanJiId() {
		return BanJiId;
	}

	public void setBanJiId(String banJiId) {
		BanJiId = banJiId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<GoodsInfoCourse> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; the list on screen changes once the caller calls
	 * notifyDataSetChanged.
	 */
	public void setList(List<GoodsInfoCourse> list) {
		this.list = list;
	}

	public String getFlag() {
		return flag;
	}

	/**
	 * Affects only rows bound after the change; rows already shown keep their visibility.
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}

	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids shift when the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates and looks up the child views once per row view, then caches them in the tag so
		// recycled views skip findViewById.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.onlinestudy_or_goods_lesson_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.xuanxiu_or_bixiu_tv = (TextView) convertView.findViewById(R.id.xuanxiu_or_bixiu_tv);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.teacher_tv = (TextView) convertView.findViewById(R.id.teacher_tv);
			viewHolder.xuefen_tv = (TextView) convertView.findViewById(R.id.xuefen_tv);
			viewHolder.jindu_tv = (TextView) convertView.findViewById(R.id.jindu_tv);
			viewHolder.to_study_btn = (Button) convertView.findViewById(R.id.to_study_btn);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//商品时隐藏学习按钮和进度；在线学习时隐藏老师字段
		if(flag.equals("goods")){
			// INVISIBLE keeps the button's space in the layout, and disabling it also blocks taps;
			// the progress text is removed entirely.
			viewHolder.to_study_btn.setVisibility(View.INVISIBLE);
			viewHolder.to_study_btn.setEnabled(false);
			viewHolder.jindu_tv.setVisibility(View.GONE);
		}else{
			// teacher_tv carries the course duration text below, so online-study rows show no
			// duration.
			viewHolder.teacher_tv.setVisibility(View.GONE);
			viewHolder.jindu_tv.setText("学习进度："+list.get(position).getCourseAppraisePrecent());
		}
		// Type 1 shows the required label and type 2 the elective label; any other value leaves
		// whatever text the view already holds.
		if(list.get(position).getCourseType().equals("1"))
		{
			viewHolder.xuanxiu_or_bixiu_tv.setText("【必修】");
		}else if(list.get(position).getCourseType().equals("2"))
		{
			viewHolder.xuanxiu_or_bixiu_tv.setText("【选修】");
		}
		viewHolder.title_tv.setText(list.get(position).getCourseName());
		viewHolder.teacher_tv.setText("课程时长(分钟)：" + list.get(position).getCourseTime());
		viewHolder.xuefen_tv.setText("课程学分：" + list.get(position).getStudyScore());
		
		// Each bind replaces the previous listener, so a recycled view's button always acts on the
		// position bound most recently.
		viewHolder.to_study_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Android throws NetworkOnMainThreadException for network calls on the UI thread,
				// so the request runs on a new thread per tap.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						String result;
						synchronized (listUri) {
							// getLecloudUri is the first argument, so it refills listUri before
							// the post reads it.
							result = WebDataUtil.getResultForHttpPost(getLecloudUri(list.get(position).getResourceID()), listUri);
						}
						System.out.println("uri---乐视TV获取视频信息："+result);
						// Any reply other than this fixed text is parsed as JSON.
						if(!result.equals("服务器无响应"))
						{
							try {
								JSONObject json = new JSONObject(result);
								// Any other message, or a missing one, ends the tap silently.
								if(json.optString("message").equals("成功"))
								{
									JSONObject dataJson = json.getJSONObject("data");
									String videoType = dataJson.optString("video_unique");
									System.out.println("uri---获取的视频播放标识："+videoType);
									
									Intent intent = new Intent(context,LecloudVODActivity.class);
									intent.putExtra("resourceId",videoType);
									intent.putExtra("courseId",list.get(position).getCourseID());
									intent.putExtra("seekTo",list.get(position).getPlayPoint()/1000);
									intent.putExtra("userId",userId);
									intent.putExtra("BanJiId",BanJiId);
									
									// Request code 4 lets the host activity's onActivityResult
									// recognise the return from playback.
									myActivity.startActivityForResult(intent,4);
								}
							} catch (JSONException e) {
								
								// Malformed JSON is only printed; the user gets no feedback.
								e.printStackTrace();
							}
						}
					}
				}).start();
				
			}
		});
				
		return convertView;
	}
	
	private class ViewHolder{
		TextView xuanxiu_or_bixiu_tv, title_tv, teacher_tv, xuefen_tv, jindu_tv;
		Button to_study_btn;
	}

	/**
	 * Callers must hold the listUri lock, since this clears and refills the shared list. It puts
	 * six parameters into a TreeMap and concatenates name then value in ascending key order: api,
	 * format, timestamp, user_unique, ver, video_id. It then appends the key text, hashes the
	 * result with Md5Util, and adds the six URL-encoded values plus the sign to listUri. It
	 * returns only the endpoint URL.
	 */
	private String getLecloudUri(String resourceID) {
		
		// 每次请求重新生成参数
		listUri.clear();
		
		String user_unique = "YOUR_USER_UNIQUE"; //用户唯一标识
		// Milliseconds since the epoch, so each call gets a fresh timestamp and therefore a fresh
		// sign.
		String timestamp = new Date().getTime() + ""; //系统时间
		String api = "video.get"; //接口名称
		String format = "json"; //输出数据格式
		String ver = "2.0"; //接口版本号
		String video_id = resourceID; //视频id
		
		/*******************请求参数排序start*********************************/
		
		/*
		 * MD5参加加密参数
		 */
		Map<String, String> map = new TreeMap<String, String>();
		// TreeMap keeps keys in natural String order, which gives the dictionary order the signing
		// requires.
		map.put("video_id", video_id);
		map.put("user_unique", user_unique);
		map.put("timestamp", timestamp);
		map.put("api", api);
		map.put("format", format);
		map.put("ver", ver);
		
		/*
		 * 参数名称如需参与加密，必须按字典顺序排序，sign除外，同时sign字段不参与加密
		 */
		List<String> idList = new ArrayList<String>();
		
		for (String key : map.keySet()) {
		    idList.add(key);
		}
		Collections.sort(idList);
		
		/*
		 *  排序后，按 参数名+参数值+参数名+参数值。。。+密钥 拼接字符串，再进行md5加密
		 */
		
		String MD5string = "";

		// For example, the string starts apivideo.getformatjsontimestamp followed by the
		// millisecond value, and ends with ver2.0video_id and the resource id.
		for (int i = 0; i < idList.size(); i++) {
			System.out.println(idList.get(i));
			MD5string += idList.get(i)+map.get(idList.get(i));
		}
		
		/************************请求参数排序end*****************************************/
		
		MD5string += "YOUR_SECRET_KEY";
		MD5string.split("");
		String sign = Md5Util.getMd5(MD5string);
		System.out.println("加密后16进制："+sign);
		
		// Values are URL-encoded here, after signing, so the hash covers the raw values; sign is
		// added as is and is not part of its own input.
		try {
			listUri.add(new BasicNameValuePair("video_id",
					URLEncoder.encode(video_id, "UTF-8")));
			listUri.add(new BasicNameValuePair("user_unique",
					URLEncoder.encode(user_unique, "UTF-8")));
			listUri.add(new BasicNameValuePair("timestamp",
					URLEncoder.encode(timestamp,"UTF-8")));
			listUri.add(new BasicNameValuePair("api",
					URLEncoder.encode(api, "UTF-8")));
			listUri.add(new BasicNameValuePair("format",
					URLEncoder.encode(format, "UTF-8")));
			listUri.add(new BasicNameValuePair("ver",
					URLEncoder.encode(ver, "UTF-8")));
			listUri.add(new BasicNameValuePair("sign",
					sign));
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this branch is not reached in
			// practice.
			e.printStackTrace();
		}
		// The endpoint is fixed; the resource id travels only in the posted parameters.
		return "http://api.braroto.com/open.php";
	}
	
}
