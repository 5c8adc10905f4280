/*
 * A year-only picker activity whose range comes from General rows with parentID "2", ordered by
 * deptName. uiInit loads the years, hides the month and day columns, and sets the minimum from the
 * first row and the maximum from the last. The initial year is the current year when it is in the
 * list, otherwise the first listed year, or the current year when the list is empty. Submitting
 * returns yearStr, which the date listener keeps in step with the picker. For example, years 2015
 * to 2020 in a year outside them start the picker at 2015.
 */
package com.belvefen.fhsd.phone.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.comm.Constant;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.General;

import java.util.Calendar;
import java.util.List;

/**
 * Year picker. It returns the chosen year as the "return" extra with result code Constant.YEAR.
 */
public class DialogYear extends Activity implements View.OnClickListener {
	private DatePicker datePicker;
	private TextView datePicker_submit;
	private Calendar calendar;
	private String yearStr;
	private DbHelper<General> db;
	private List<General> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_year);
		uiInit();
	}
	private void uiInit() {
		db = new DbHelper<General>();
		list = db.queryForAllOrderby(General.class, "parentID", "2", "deptName", true);
		for (int i = 0; i <list.size(); i++) {
			System.out.println("year list :"+list.get(i).getDeptName());//年份数据
		}
		datePicker_submit = (TextView) findViewById(R.id.datePicker_submit);
		datePicker_submit.setOnClickListener(this);
		datePicker = (DatePicker) this.findViewById(R.id.datePicker);
		calendar = Calendar.getInstance();
		// 年份列表为空时使用当前年份
		// The current year is shown when the list holds it, else the earliest year; the year shown
		// is the one returned if the user submits without scrolling.
		int year = list.size() > 0 ? Integer.parseInt(list.get(0).getDeptName()) : calendar.get(Calendar.YEAR);
		if (isInYearList()) {
			year = calendar.get(Calendar.YEAR);
			yearStr = String.valueOf(year);
			System.out.println(yearStr);
		}else {
			yearStr = String.valueOf(year);			
		}
		
		// 设置onDateChangedListener事件
		datePicker.init(year, 1, 1, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				yearStr = String.valueOf(year);
			}
		});
		
		/* 隐藏日期 */
		((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0))
				.getChildAt(1).setVisibility(View.GONE);// 月
		((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0))
				.getChildAt(2).setVisibility(View.GONE);// 日
		// With no rows the picker keeps its default range, matching the current-year fallback
		// above.
		if (list.size() > 0) {
			Calendar minc = Calendar.getInstance();// 设置datePicker分配的最小日期
			minc.set(Integer.parseInt(list.get(0).getDeptName()),1,1, 0, 0, 0);
			datePicker.setMinDate(minc.getTimeInMillis());
			Calendar maxc = Calendar.getInstance();// 设置datePicker分配的最大日期
			maxc.set(Integer.parseInt(list.get(list.size()-1).getDeptName()),1, 1,
					23, 59, 59);
			datePicker.setMaxDate(maxc.getTimeInMillis());// 设置最大日期
		}
	}
	
	/**
	 * 视图中默认显示的年份是否在年份列表中
	 * @return true：存在 false：不存在
	 */
	private boolean isInYearList(){
		boolean isInYearList = false;
		int currentYear = calendar.get(Calendar.YEAR);
		for (int i = 0; i < list.size(); i++) {
			// Each deptName must be a numeric year, or parseInt throws and the activity fails to
			// start.
			if(currentYear==Integer.parseInt(list.get(i).getDeptName())){
				isInYearList = true;
				break;
			}
		}
		return isInYearList;
	}
	
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.datePicker_submit:
			/* 销毁内容 */
			Intent intentReturn = new Intent();
			intentReturn.putExtra("return", yearStr);
			// The result code is Constant.YEAR rather than RESULT_OK, so the caller must check for
			// that code.
			setResult(Constant.YEAR, intentReturn);
			finish();
			break;
		default: 
			break;
		}
		
	}

}
