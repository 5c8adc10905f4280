/*
 * Shows a rating dialog for one resource, stores each rating locally, and submits all stored
 * ratings to the server. createDialog builds the list; the rows come from the EvaluationKJ table.
 * Each rating change saves a SubmitEvaluationKJ row through createOrUpdate. The submit button
 * reads those rows back into resourceType and parameters and starts runnable on a new thread.
 * runnable posts the reply or a no-response marker to mHandler as what 0. mHandler shows a toast
 * for the returned state and closes the dialog. On success it also sends the rounded average to
 * the caller's handler as what 98 and saves it to CourseInfo.
 */
package com.belvefen.fhsd.phone.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.CourseInfo;
import com.belvefen.fhsd.phone.po.EvaluationKJ;
import com.belvefen.fhsd.phone.po.SubmitEvaluationKJ;
import com.belvefen.fhsd.phone.util.WebDataUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class DialogPingjiaKJ extends Dialog{
	private List<EvaluationKJ> mEvaluationKJs;
	private Context context;
	private AlertDialog dialog;
	private ListView lv_kj_pingjia;
	private Button btn_back,btn_submit;
	private DbHelper db;
	private String mResourceId,mUserID,mCourseId;
	private List<SubmitEvaluationKJ> evaluationKJs;
	private SubmitEvaluationKJ submitEvaluationKJ;
	private String resourceType,parameters;
	/**
	 * Owned by the caller. It receives the rounded average score as a Double with what 98 after a
	 * successful submit.
	 */
	private Handler handler;//值改变，改变客户端的的值
	public DialogPingjiaKJ(Context context, List<EvaluationKJ> evaluationKJs,
			String resourceId, String userID,String courseId,Handler handler) {
		super(context);
		this.context = context;
		db = new DbHelper();
		this.mEvaluationKJs = evaluationKJs;
		this.mResourceId = resourceId;
		this.mUserID = userID;
		this.mCourseId = courseId;
		this.handler = handler;
	}
	/**
	 * Must be called for anything to appear, because the AlertDialog built here is the window that
	 * is shown.
	 */
	public void createDialog(){	
		View layout = getLayoutInflater().inflate(R.layout.dialog_kj_pingjia, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(layout);
		lv_kj_pingjia = (ListView) layout.findViewById(R.id.lv_kj_pingjia);
		/*评论按钮*/
		View layout_foot = View.inflate(context, R.layout.dialog_kj_pingjia_foot, null);
		// The footer is added before setAdapter, so the back and submit buttons show below the
		// last rating row.
		lv_kj_pingjia.addFooterView(layout_foot);
		MyAdapter adapter = new MyAdapter(context,mEvaluationKJs,mResourceId,mUserID);
		lv_kj_pingjia.setAdapter(adapter);
		dialog = builder.create();
		dialog.show();
		btn_back = (Button) layout.findViewById(R.id.btn_back);
		btn_submit = (Button) layout.findViewById(R.id.btn_submit);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}	
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				evaluationKJs = new ArrayList<SubmitEvaluationKJ>();
				// The submission is built from every stored SubmitEvaluationKJ row, not from the
				// rows on screen. A rating changed in an earlier dialog is therefore sent too.
				evaluationKJs = db.queryForAll(SubmitEvaluationKJ.class);//得到所有关键先信息
				if (evaluationKJs != null && evaluationKJs.size()!=0) {
					// Only the first row's type is sent, so every stored row is treated as the
					// same resource type.
					resourceType = evaluationKJs.get(0).getResourceType();//得到课程类型
					// 每次提交重新拼接参数
					parameters = "";
					for (int i = 0; i < evaluationKJs.size(); i++) {
						Log.v("resourceAssessmentId", evaluationKJs.get(i).getResourceAssessmentIds());
						Log.v("assessCodes",evaluationKJs.get(i).getAssessCodes());
						Log.v("assessNames", evaluationKJs.get(i).getAssessNames());
						Log.v("starRatingValues", evaluationKJs.get(i).getStarRatingValues());
						String resourceAssessmentid = "&resourceAssessmentIds="+ evaluationKJs.get(i).getResourceAssessmentIds();
						String assessCodes = "&assessCodes="+evaluationKJs.get(i).getAssessCodes();
						String assessNames = "&assessNames="+evaluationKJs.get(i).getAssessNames();
						Log.v("starRatingValues", evaluationKJs.get(i).getStarRatingValues());
						String starRatingValues = "&starRatingValues="+evaluationKJs.get(i).getStarRatingValues();
						// Each row adds a repeated group of four parameters. Two rows give
						// "&resourceAssessmentIds=a&assessCodes=..&assessNames=..&starRatingValues=4&resourceAssessmentIds=b...".
						parameters += resourceAssessmentid+assessCodes+assessNames+starRatingValues;
					}
					// The network call runs off this thread. runnable reads resourceType and
					// parameters, so they must be set before this line.
					new Thread(runnable).start();
				}else {
					Toast.makeText(context, "您没有作出评价,您的评价不能提交", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	@SuppressLint("ShowToast")
	public class MyAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private List<EvaluationKJ> mEvaluationKJs = new ArrayList<EvaluationKJ>();
		private String mResourceId,mUserID;
		public MyAdapter(Context context,List<EvaluationKJ> evaluationKJs,String resourceId,String userID){
			this.mInflater = LayoutInflater.from(context);
			// 取到课程评价数据
			mEvaluationKJs = db.queryForAll(EvaluationKJ.class);
			this.mResourceId = resourceId;
			this.mUserID = userID;
		}
		@Override
		public int getCount() {
			return mEvaluationKJs.size();
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@SuppressLint("ShowToast")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.pingjia_kj_item, null);
			TextView tv_kj = (TextView) view.findViewById(R.id.tv_kj);
			RatingBar rb_kj = (RatingBar) view.findViewById(R.id.rb_kj_jiaoshi_item);
			final TextView tv_kj_fen = (TextView) view.findViewById(R.id.tv_kj_fen);
			// The stored value is a string. If it is null or not numeric, parseFloat throws and
			// the row cannot be drawn.
			float starRatingValue = Float.parseFloat(mEvaluationKJs.get(position).getStarRatingValue());
			
			tv_kj.setText(mEvaluationKJs.get(position).getAssessName());
			rb_kj.setRating(starRatingValue);
			tv_kj_fen.setText(mEvaluationKJs.get(position).getStarRatingValue());
			rb_kj.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				
				@SuppressLint("ShowToast")
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating,
						boolean fromUser) {
						String assessCodes = mEvaluationKJs.get(position).getAssessCode();
						String assessNames = mEvaluationKJs.get(position).getAssessName();
						String resourceAssessmentIds = mEvaluationKJs.get(position).getResourceAssessmentId();
						String resourceType = mEvaluationKJs.get(position).getResourceType();
						submitEvaluationKJ = new SubmitEvaluationKJ();
						submitEvaluationKJ.setAssessCodes(assessCodes);
						submitEvaluationKJ.setAssessNames(assessNames);
						submitEvaluationKJ.setResourceAssessmentIds(resourceAssessmentIds);
						submitEvaluationKJ.setResourceId(mResourceId);
						submitEvaluationKJ.setResourceType(resourceType);
						// The rating is truncated to an int before it is stored. A half-star of
						// 3.5 is saved as "3", while the label below shows "3.5".
						submitEvaluationKJ.setStarRatingValues((int)rating+"");
						submitEvaluationKJ.setUserID(mUserID);
						db.createOrUpdate(submitEvaluationKJ);
						Log.v("float rating ",rating+"");
						tv_kj_fen.setText(rating+"");
				}
			});
			return view;
		}
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the dialog. Toasts
	 * and dismiss therefore run there, not on the worker thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				String reply = (String) msg.obj;
				// This string is the marker runnable sets when the web call throws.
				if (reply.equals("服务器无响应")) {
					Toast.makeText(context, "服务器无响应", Toast.LENGTH_LONG).show();
				}else {
					JSONArray array;
					try {
						array = new JSONArray(reply);
						// Only the first element of the reply array is read for the state.
						JSONObject object = array.getJSONObject(0);
						String state = object.optString("state");
						if (state.equals("1")) {
							Toast.makeText(context, "未评价", Toast.LENGTH_LONG).show();
						}
						if (state.equals("2")) {
							Toast.makeText(context,"已评价",Toast.LENGTH_LONG).show();
						}
						if (state.equals("3")) {
							Toast.makeText(context,"不支持评价",Toast.LENGTH_LONG).show();
						}
						if (state.equals("4")) {
							Toast.makeText(context,"评价成功!",Toast.LENGTH_LONG).show();
							/*平均分保存到本地数据库*/
							double fen = 0.0;
							
							array = object.getJSONArray("assessAvgScores");
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = (JSONObject) array.opt(i);
								fen += Double.parseDouble(obj.optString("assessAvgScore"));//总分
							}
							// Adding 0.0 forces floating division. For scores 4.0 and 4.5, fen
							// becomes 8.5 / 2 = 4.25.
							fen = fen/(array.length()+0.0);//平均分
							DecimalFormat df = new DecimalFormat(".#"); 
							// The ".#" format keeps one decimal under its default half-even
							// rounding, so 4.25 becomes "4.2" and parses back to 4.2.
							double rounded = df.parse(df.format(fen)).doubleValue();//保留一位小数
							Message avgMsg = new Message();
							avgMsg.what = 98;
							avgMsg.obj = rounded;
							handler.sendMessage(avgMsg);
							HashMap<String, String> map = new HashMap<String, String>();
							// The unrounded average is stored here, for example 4.25, while the
							// caller gets 4.2.
							map.put("coursePoint", fen+"");
							db.update(CourseInfo.class, map, "courseId", mCourseId);
						}
						if (state.equals("5")) {
							Toast.makeText(context,"评价失败",Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The dialog closes after every reply, including errors and failed states.
				dialog.dismiss();
				break;
			case 1:
				String pointsReply = (String) msg.obj;
				if (pointsReply.equals("服务器无响应")) {
					Toast.makeText(context, "服务器无响应", Toast.LENGTH_LONG).show();
				}else {
					JSONObject obj;
					try {
						obj = new JSONObject(pointsReply);
						String success = obj.optString("success");
						if (success.equals("true")) {
							obj = obj.getJSONObject("data");
							String coursePoint = obj.optString("coursePoint");
							String lecturerPoint = obj.optString("lecturerPoint");
							if (!StringUtils.isEmpty(coursePoint) && coursePoint.equals("null")) {
							}
							if (!StringUtils.isEmpty(lecturerPoint) && lecturerPoint.equals("null")) {
							}
							
							HashMap<String, String> map = new HashMap<String, String>();
							
							db.update(CourseInfo.class, map, "courseId", mCourseId);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				}
				dialog.dismiss();
				break;
				
			}
		}; 
	};
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			/*关键先提交方法*/
			Message msg = new Message();
			// Becomes the no-response marker if the call throws, and the handler still receives it.
			String reply = "";
			try {
				// Runs on the worker thread. The empty-string default is replaced by either the
				// server reply or the marker.
				reply = WebDataUtil.addCourseEvaluation(mResourceId,mUserID,resourceType,parameters);
			} catch (Exception e) {
				reply = "服务器无响应";
				e.printStackTrace();
			}
			msg.obj = reply;
			msg.what = 0;
			// Handing the result to mHandler moves UI work back to the handler's thread.
			mHandler.sendMessage(msg);
		}
	};
}
