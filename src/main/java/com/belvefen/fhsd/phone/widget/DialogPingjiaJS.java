/*
 * Shows a teacher-rating dialog for one course: every EvaluationJS row in the local database
 * becomes a list item with a rating bar, and each rating change is saved at once as a
 * SubmitEvaluationJS row. Submit turns all saved SubmitEvaluationJS rows into a query-string
 * fragment in parameters, and a background thread sends it through
 * WebDataUtil.addLecturerEvaluation. The reply reaches mHhandler as message 0. It shows a toast
 * for the reply's state, and on success it averages the teachers' scores, reports them to the
 * caller's handler and stores them on the CourseInfo row. createDialog builds and shows a separate
 * AlertDialog rather than this Dialog.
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
import com.belvefen.fhsd.phone.po.EvaluationJS;
import com.belvefen.fhsd.phone.po.SubmitEvaluationJS;
import com.belvefen.fhsd.phone.util.WebDataUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 教师评价
 * */
@SuppressLint("HandlerLeak")
public class DialogPingjiaJS extends Dialog {
	private Context context;
	/**
	 * This is the AlertDialog built in createDialog, which the reply handler dismisses, so
	 * createDialog must run before any reply arrives.
	 */
	private AlertDialog dialog;
	private ListView lv_js_pingjia;
	private List<EvaluationJS> mEvaluationJSs; //数据源
	private String mCourseId;
	private String mUserId;
	private Button btn_back;
	private Button btn_submit;
	private DbHelper db;
	private SubmitEvaluationJS submitEvaluationJS;
	private List<SubmitEvaluationJS> SubmitEvaluationJSs;
	/**
	 * The submit button writes this on the UI thread, and the worker thread in runnable reads it.
	 */
	private String parameters;
	/**
	 * This is the caller's handler; after a successful submit it receives a message with what 97
	 * carrying the rounded average.
	 */
	private Handler handler;
	
	public DialogPingjiaJS(Context context,String courseId,String resourceId, String userID, Handler handler) {
		super(context);
		this.context = context;
		this.mCourseId = courseId;
		this.mUserId = userID;
		this.mEvaluationJSs = new ArrayList<EvaluationJS>();
		this.db = new DbHelper();
		this.handler = handler;
	}
	
	public void createDialog(){
		View layout = getLayoutInflater().inflate(R.layout.dialog_js_pingjia, null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(layout);
		// Every EvaluationJS row is listed, with no filter by course, and this replaces the empty
		// list made in the constructor.
		mEvaluationJSs = db.queryForAll(EvaluationJS.class);
		lv_js_pingjia = (ListView) layout.findViewById(R.id.lv_js_pingjia);
		MyAdapter adapter = new MyAdapter(context, mEvaluationJSs, mCourseId, mUserId);
		lv_js_pingjia.setAdapter(adapter);
		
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
		
		/*提交*/
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubmitEvaluationJSs = new ArrayList<SubmitEvaluationJS>();
				// Every stored row is sent, whatever its courseID; rows (a, 4.0) and (b, 3.5)
				// build "&teacherIDs=a&starRatingValues=4.0&teacherIDs=b&starRatingValues=3.5".
				SubmitEvaluationJSs = db.queryForAll(SubmitEvaluationJS.class);
				parameters = "";
				if(SubmitEvaluationJSs != null && SubmitEvaluationJSs.size() != 0){
					for(int i = 0; i < SubmitEvaluationJSs.size(); i++){
						String teacherIDs = "&teacherIDs="+SubmitEvaluationJSs.get(i).getTeacherIDs();
						String starRatingValues = "&starRatingValues="+SubmitEvaluationJSs.get(i).getStarRatingValues();
						parameters = parameters+teacherIDs+starRatingValues;
					}
					// The network call runs off the UI thread, and its result comes back through
					// mHhandler.
					new Thread(runnable).start();
				}else{
					Toast.makeText(context, "您没有作出评价,您的评价不能提交", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * listViewAdapter适配器
	 * */
	public class MyAdapter extends BaseAdapter{
		private LayoutInflater mInflater; 
		private List<EvaluationJS> mEvaluationJSs = new ArrayList<EvaluationJS>();
		private String mCourseId;
		private String mUserID;
		public MyAdapter(Context context, List<EvaluationJS> evaluationJSs, String courseId, String userID){
			this.mInflater=LayoutInflater.from(context);
			this.mEvaluationJSs = evaluationJSs;
			this.mCourseId = courseId;
			this.mUserID = userID;
		}	
		@Override
		public int getCount() {
			Log.v("mEvaluationJSs", mEvaluationJSs.size()+"");
			return mEvaluationJSs.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each row gets its
			// own fresh listener.
			View view = mInflater.inflate(R.layout.pingjia_js_item, null); 
			TextView tv_js = (TextView) view.findViewById(R.id.tv_js);
			RatingBar rb_js = (RatingBar) view.findViewById(R.id.rb_js_jiaoshi_item);
			TextView tv_js_fen = (TextView) view.findViewById(R.id.tv_js_fen);
			
			// parseFloat throws on a null or non-numeric avgEvaluation, and that exception leaves
			// getView.
			final float starRatingValue = Float.parseFloat(mEvaluationJSs.get(position).getAvgEvaluation());
			tv_js.setText("主讲人: "+mEvaluationJSs.get(position).getTeacherName());
			tv_js_fen.setText(mEvaluationJSs.get(position).getAvgEvaluation());
			// The rating is set before the listener is attached, so showing the stored average
			// does not write a SubmitEvaluationJS row.
			rb_js.setRating(starRatingValue);/*设置评分星级*/			
			rb_js.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {		
				@SuppressLint("ShowToast")
				@Override
				public void onRatingChanged(final RatingBar ratingBar, final float rating, boolean fromUser) {
					String teacherIDs = mEvaluationJSs.get(position).getTeacherID();
					
					submitEvaluationJS = new SubmitEvaluationJS();
					submitEvaluationJS.setCourseID(mCourseId);
					submitEvaluationJS.setUserId(mUserID);
					submitEvaluationJS.setTeacherIDs(teacherIDs);
					// The rating is stored as text, so 4.5f becomes "4.5", the form later sent as
					// starRatingValues.
					submitEvaluationJS.setStarRatingValues(rating+"");
					db.createOrUpdate(submitEvaluationJS);
					tv_js_fen.setText(rating+"");
				}
			});
			return view;
		}		
	}
	
	/**
	 * The no-argument Handler constructor runs during construction, binding this to the Looper of
	 * the thread that builds the dialog, where the toasts and dismiss calls then run.
	 */
	private Handler mHhandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				/*添加教课老师的评价*/
				String reply = (String)msg.obj;
				if(reply.equals("服务器无响应"))
				{
					Toast.makeText(context, "服务器无响应", Toast.LENGTH_LONG).show();
				}else{
					try {
						JSONArray array = new JSONArray(reply);
						// Only the first object of the reply array is read, and its state picks
						// the toast.
						JSONObject jsonObject = array.getJSONObject(0);
						String state = jsonObject.optString("state");
						if(state.equals("1"))
						{
							Toast.makeText(context, "未评价", Toast.LENGTH_LONG).show();
						}
						if(state.equals("2"))
						{
							Toast.makeText(context, "已评价", Toast.LENGTH_LONG).show();
						}
						if(state.equals("3"))
						{
							Toast.makeText(context, "不支持评价", Toast.LENGTH_LONG).show();
						}
						if(state.equals("4"))
						{
							Toast.makeText(context, "评价成功!", Toast.LENGTH_LONG).show();
							/*计算教师平均评价*/
							double avgEvaluation = 0.0;
							JSONObject obj ;
							array = jsonObject.getJSONArray("mCourseTeacherEvaluation");
							for (int i = 0; i < array.length(); i++) {
								obj = (JSONObject) array.opt(i);
								avgEvaluation = avgEvaluation + Double.parseDouble(obj.optString("avgEvaluation"));
							}
							// Teacher averages of 4.0 and 3.5 give 3.75; an empty array divides
							// 0.0 by 0 and yields NaN.
							avgEvaluation = avgEvaluation / array.length();
							// ".#" keeps one decimal with half-even rounding, so 3.75 becomes
							// "3.8". A value below 1 loses its leading zero, e.g. ".5", which
							// the same format reads back.
							DecimalFormat decimalFormat = new DecimalFormat(".#");
							double rounded = decimalFormat.parse(decimalFormat.format(avgEvaluation)).doubleValue();
							Message avgMsg = new Message();
							avgMsg.what = 97;
							avgMsg.obj = rounded;
							// arg2 carries the average truncated toward zero, 3 for 3.75,
							// alongside the rounded value in obj.
							avgMsg.arg2 = (int) avgEvaluation;
							handler.sendMessage(avgMsg);			
							/*更新数据库教师评价*/
							HashMap<String, String> map = new HashMap<String, String>();
							// The database gets the unrounded average as text, "3.75", unlike the
							// rounded value sent to the handler.
							map.put("lecturerPoint", avgEvaluation+"");
							db.update(CourseInfo.class, map, "courseId", mCourseId);
						}
						if(state.equals("5"))
						{
							Toast.makeText(context, "评价失败", Toast.LENGTH_LONG).show();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}					
				}
				// The dialog closes after every reply, including parse failures. A failed request
				// sends the no-response marker.
				dialog.dismiss();
				break;
			case 1:
				/*获取开课信息最后评价*/
				String pointsReply = (String)msg.obj;
				if(pointsReply.equals("服务器无响应"))
				{
					Toast.makeText(context, "服务器无响应", Toast.LENGTH_LONG).show();
				}else{
					try {
						JSONObject obj = new JSONObject(pointsReply);
						String isSuccess = obj.optString("success");
						if(isSuccess.equals("true"))
						{
							obj = obj.getJSONObject("data");
							String coursePoint = obj.optString("coursePoint");
							String lecturerPoint = obj.optString("lecturerPoint");
							// An empty value or the literal text "null", which optString returns
							// for a JSON null, is stored as an empty string.
							if(StringUtils.isEmpty(coursePoint)||coursePoint.equals("null"))
							{
								coursePoint = "";
							}
							if(StringUtils.isEmpty(lecturerPoint)||lecturerPoint.equals("null"))
							{
								lecturerPoint = "";
							}
							/*更新数据库教师评价*/
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("coursePoint", coursePoint);
							map.put("lecturerPoint", lecturerPoint);
							db.update(CourseInfo.class, map, "courseId", mCourseId);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}					
				}
				dialog.dismiss();
				break;			
			}
		}
	};
	
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			// If the request throws, returnStr becomes the no-response marker, so a message is
			// always sent and the dialog still gets dismissed.
			String returnStr ="";
			try {
				returnStr = WebDataUtil.addLecturerEvaluation(mCourseId, mUserId, parameters);
			} catch (Exception e) {
				returnStr = "服务器无响应";
				e.printStackTrace();
			}
			msg.obj = returnStr;
			msg.what = 0;
			mHhandler.sendMessage(msg);
		}
	};
}
