/*
 * Builds one checkbox per industry row from the local database (parentID "3", in orderNum order)
 * and keeps industriesForReturn in step with the checked boxes. onCreate runs Init for the two
 * buttons, then getIndustries, and adds checkboxes only when that query gave a list. Each box
 * carries its General row as its tag, which onCheckedChanged adds to or removes from the return
 * list.
 */
package com.belvefen.fhsd.phone.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.comm.Constant;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.General;
import com.belvefen.fhsd.phone.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select over industry rows (parentID "3"). Confirm returns the checked General objects
 * under "return" with Constant.INDUSTRIES. Cancel closes without setting a result.
 */
public class DialogIndustries extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private DbHelper db;

	private List<General> industresList;

	private LinearLayout ll_industries_dia;

	private CheckBox industries_process;// 加工
	private CheckBox industries_production;// 生产
	private CheckBox industries_circulation;// 流通
	private CheckBox industries_restaurant;// 餐饮

	private TextView industries_query_true;
	private TextView industries_query_false;

	public List<General> industriesForReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_industries);

		Init();

		getIndustries();

		// getIndustries may already have called finish() on a null result; this check keeps
		// addIndustriesContent from looping over that null list.
		if (industresList != null) {
			addIndustriesContent();
		}
	}

	private void Init() {
		industriesForReturn = new ArrayList<General>();

		ll_industries_dia = (LinearLayout) findViewById(R.id.ll_industries_dia);

		industries_query_true = (TextView) findViewById(R.id.industries_query_true);
		industries_query_false = (TextView) findViewById(R.id.industries_query_false);

		industries_query_true.setOnClickListener(this);
		industries_query_false.setOnClickListener(this);

	}

	private void addIndustriesContent() {

		int liftOrRight = DensityUtil.dip2px(getApplicationContext(), 15);
		int topOrBom = DensityUtil.dip2px(getApplicationContext(), 8);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < industresList.size(); i++) {
			General g = industresList.get(i);
			CheckBox cb_inde = new CheckBox(this);
			// Ids are the row index 0, 1, 2, and so on. They never reach onClick, because the
			// boxes report through onCheckedChanged.
			cb_inde.setId(i);
			cb_inde.setText(g.getDeptName());
			cb_inde.setTag(g);
			cb_inde.setPadding(liftOrRight, topOrBom, liftOrRight, topOrBom);
			cb_inde.setLayoutParams(lp);
			cb_inde.setOnCheckedChangeListener(this);
			ll_industries_dia.addView(cb_inde);

		}
	}

	private void getIndustries() {
		db = new DbHelper();

		industresList = db.queryForAllOrderby(General.class, "parentID",
				"3", "orderNum", true);
		// An empty list is not null, so it leaves the dialog open with only the two buttons.
		if (industresList == null) {
			Intent intentReturn = new Intent();
			intentReturn.putExtra("return", "null");
			setResult(Constant.INDUSTRIES, intentReturn);
			DialogIndustries.this.finish();
		}
	}

	/* 选择框改变事件，把所选的集合返回值 */
	@Override
	public void onCheckedChanged(CompoundButton cBtn, boolean value) {
		if (value) {
			System.out.println("添加《" + cBtn.getTag() + "》到集合中。");
			// Rows are appended in the order they are checked, not in orderNum order; checking row
			// 2 and then row 0 returns [row 2, row 0].
			industriesForReturn.add((General) cBtn.getTag());
		} else{
			System.out.println("从集合中删除《" + cBtn.getTag() + "》。");
			// remove(Object) drops the first element equal to the tag, which is the same instance
			// the check added.
			industriesForReturn.remove(cBtn.getTag());			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.industries_query_true:
			Intent intentReturn = new Intent();			
			// The cast picks the Serializable overload of putExtra, and it holds because Init
			// created an ArrayList.
			intentReturn.putExtra("return", (ArrayList<General>) industriesForReturn);
			setResult(Constant.INDUSTRIES, intentReturn);
			DialogIndustries.this.finish();
			break;
		case R.id.industries_query_false:
			// Cancel sets no result, so the caller gets the activity default, RESULT_CANCELED,
			// with no data.
			DialogIndustries.this.finish();
			break;
		}

	}

}
