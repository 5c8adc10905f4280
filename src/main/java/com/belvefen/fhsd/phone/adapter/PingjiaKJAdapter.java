/*
 * Shows one row per resource-assessment item, each with the item's average score and a rating bar.
 * State 1 disables the bars, so they are read-only. A rating change builds a SubmitEvaluationKJ
 * from the row's assessment code, name, id and type, plus the adapter's resource id and user id.
 * That record is written through createOrUpdate, and the row's score text is updated.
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
import com.belvefen.fhsd.phone.po.EvaluationKJ;
import com.belvefen.fhsd.phone.po.SubmitEvaluationKJ;

import java.util.ArrayList;
import java.util.List;

public class PingjiaKJAdapter extends BaseAdapter {
	
	private List<EvaluationKJ> mEvaluationKJs = new ArrayList<EvaluationKJ>();
	private LayoutInflater mInflater;
	private  DbHelper db;	
	private String mResourceId;
	private String mUserID;
	private String state;

	public PingjiaKJAdapter(Context context,
			List<EvaluationKJ> EvaluationKJs, String mResourceId,
			String mUserId, String state) {
		mInflater = LayoutInflater.from(context);
		// A raw DbHelper created for SubmitEvaluationKJ records, and shared by every row's
		// listener.
		db = new DbHelper<SubmitEvaluationKJ>();
		
		mEvaluationKJs = EvaluationKJs;
		this.mResourceId = mResourceId;
		this.mUserID = mUserId;
		this.state = state;
	}
	

	public String getState() {
		return state;
	}


	public void setState(String state) {
		this.state = state;
	}


	public List<EvaluationKJ> getmEvaluationKJs() {
		return mEvaluationKJs;
	}

	public void setmEvaluationKJs(List<EvaluationKJ> mEvaluationKJs) {
		this.mEvaluationKJs = mEvaluationKJs;
	}

	@Override
	public int getCount() {
		return mEvaluationKJs.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself rather than the row object, so callers read rows through
		// getmEvaluationKJs.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("ShowToast") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new view on every call, ignoring convertView, so each row gets its own views
		// and listener.
		View view = mInflater.inflate(R.layout.pingjia_kj_item, null);
		final TextView tv_kj = (TextView) view.findViewById(R.id.tv_kj);
		RatingBar rb_kj = (RatingBar) view.findViewById(R.id.rb_kj_jiaoshi_item);
		final TextView tv_kj_fen = (TextView) view.findViewById(R.id.tv_kj_fen);
		
		float rating = 0;		
		// An empty average leaves 0; "3.5" parses to 3.5, and non-numeric text throws
		// NumberFormatException.
		if (!(mEvaluationKJs.get(position).getAssessAvgScore()).equals("")) {
			
			rating = Float.parseFloat(mEvaluationKJs.get(position).getAssessAvgScore());			
		}
			
		tv_kj.setText(mEvaluationKJs.get(position).getAssessName());
		// The stored average is applied before the listener exists, so it is not saved back.
		rb_kj.setRating(rating);
		tv_kj_fen.setText(rating + "");
		
		// The read-only check comes after the rating is shown, so disabled bars still display the
		// average.
		if(state.equals("1"))
		{
			rb_kj.setEnabled(false);
		}

		
		rb_kj.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@SuppressLint("ShowToast") 
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				String assessCode = mEvaluationKJs.get(position).getAssessCode();
				String assessName = mEvaluationKJs.get(position).getAssessName();
				String id = mEvaluationKJs.get(position).getResourceAssessmentId();
				String mType = mEvaluationKJs.get(position).getResourceType();
				
				SubmitEvaluationKJ s = new SubmitEvaluationKJ();				
				s.setAssessCodes(assessCode);
				s.setAssessNames(assessName);
				s.setResourceAssessmentIds(id);			
				s.setResourceId(mResourceId);
				s.setResourceType(mType);
				// The stored value drops the fraction, so 3.5 stars is saved as "3" while the text
				// below still shows 3.5.
				s.setStarRatingValues((int)rating + "");
				s.setUserID(mUserID);						
				db.createOrUpdate(s);
				
				Log.v("float rating ", rating+"");
				
				tv_kj_fen.setText(rating + "");
			}
		});

		return view;

	}

}
