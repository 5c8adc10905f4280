/*
 * Shows one row per teacher-evaluation option, each with the average score as text and on a rating
 * bar. When state is 1, the bars are disabled, so the list is read-only. Each rating change builds
 * a SubmitEvaluationJS from the row and the adapter's course and user ids. That record goes to the
 * local database through createOrUpdate, and the row's score text is refreshed.
 */
package com.belvefen.fhsd.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.EvaluationJS;
import com.belvefen.fhsd.phone.po.SubmitEvaluationJS;

import java.util.ArrayList;
import java.util.List;

public class PingjiaJSAdapter extends BaseAdapter {
	
	/**
	 * This empty list is replaced by the constructor argument, so a null argument leaves the field
	 * null.
	 */
	private List<EvaluationJS> mEvaluationJSs = new ArrayList<EvaluationJS>();
	private LayoutInflater mInflater;
	private DbHelper db;
	private String mCourseId;
	private String mUserID;
	private String state;

	public PingjiaJSAdapter(Context context,
			List<EvaluationJS> EvaluationJSs, String mCourseId, String mUserID,String state) {
		mInflater = LayoutInflater.from(context);
		mEvaluationJSs = EvaluationJSs;
		db = new DbHelper<SubmitEvaluationJS>();
		this.mCourseId = mCourseId;
		this.mUserID = mUserID;
		this.state = state;
	}
	


	public String getState() {
		return state;
	}



	/**
	 * Only rows bound after the change pick up the new read-only setting.
	 */
	public void setState(String state) {
		this.state = state;
	}



	public List<EvaluationJS> getmEvaluationJSs() {
		return mEvaluationJSs;
	}

	public void setmEvaluationJSs(List<EvaluationJS> mEvaluationJSs) {
		this.mEvaluationJSs = mEvaluationJSs;
	}

	@Override
	public int getCount() {
		
		Log.v("mEvaluationJSs",mEvaluationJSs.size()+"");
		
		return mEvaluationJSs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and id 0, so callers read rows through getmEvaluationJSs instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ShowToast") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		System.out.println("state:" + state);
		
		// A fresh view is inflated on every call, ignoring convertView, so no listener from an
		// earlier row carries over.
		View view = mInflater.inflate(R.layout.pingjia_js_item, null);
		final TextView tv_js = (TextView) view.findViewById(R.id.tv_js);
		RatingBar rb_js = (RatingBar) view.findViewById(R.id.rb_js_jiaoshi_item);
		final TextView tv_js_fen = (TextView) view.findViewById(R.id.tv_js_fen);
		
		if(state.equals("1"))
		{
			rb_js.setEnabled(false);
		}
		
		float rating = 0;		
		// An empty average keeps 0; otherwise the text is parsed, so "4.5" shows 4.5, and
		// non-numeric text throws NumberFormatException.
		if (!(mEvaluationJSs.get(position).getAvgEvaluation()).equals("")) {
			
			rating = Float.parseFloat(mEvaluationJSs.get(position).getAvgEvaluation());			
		}
		
		tv_js.setText(mEvaluationJSs.get(position).getTeacherName() + ":"
				+ mEvaluationJSs.get(position).getOptionName());

		tv_js_fen.setText(rating + "");
		
		// The rating is set before the listener is attached, so showing the stored average does
		// not write a record.
		rb_js.setRating(rating);
		
		rb_js.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@SuppressLint("ShowToast") 
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Runs for every change, whether or not fromUser is true, and reads the row
				// through the captured position.
				String teacherID = mEvaluationJSs.get(position).getTeacherID();
				
				SubmitEvaluationJS s = new SubmitEvaluationJS();
				s.setCourseID(mCourseId);
				s.setUserId(mUserID);
				s.setTeacherIDs(teacherID);				
				s.setStarRatingValues(rating+"");
				s.setOptionName(mEvaluationJSs.get(position).getOptionName());
				s.setOptionCode(mEvaluationJSs.get(position).getOptionCode());
				// The source id is the row position as text, so it depends on list order.
				s.setSourceId(position+"");				
				db.createOrUpdate(s);
				
				// This rating is the listener's new value, so a 3.5-star choice shows "3.5".
				tv_js_fen.setText(rating + "");
				
				
			}
		});

		return view;

	}

}
