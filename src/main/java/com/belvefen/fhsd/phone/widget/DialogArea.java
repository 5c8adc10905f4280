/*
 * Builds an area picker from the local database: rows whose parentID is "1" become headings, and
 * each heading's children (rows whose parentID is that heading's deptID, in orderNum order) fill a
 * grid beneath it. onCreate looks up views in Init, then getArea queries both levels into areaMap,
 * keyed by heading name, and passes the heading list to addAreaContent, which inflates one
 * heading-plus-grid view per row. A child tap, missing data or a key press each set result code
 * Constant.AREA, with "return" holding the child name, "null" or "exit".
 */
package com.belvefen.fhsd.phone.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.comm.Constant;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.General;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog-style activity that lists top-level areas (parentID "1"), each with a grid of its child
 * area names. Every exit sets result code Constant.AREA with the answer in the "return" extra.
 */
public class DialogArea extends Activity{
	
	private LinearLayout ll_area_content;
	private LayoutInflater inflater;
	private String areaReturn;
	private Map<String, List<String>> areaMap;
	private DbHelper db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touching outside does not close the dialog, so it ends only through a grid tap, a key
		// press handled by the base class, or a missing-data exit.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.dialog_area);
		Init();
		getArea();
	}
	
	private void getArea(){
		db = new DbHelper();
		List<General> cityAreaList = db.queryForAllOrderby(General.class, "parentID",
				"1", "orderNum", true);
		// finish() only schedules the close, so it is the else branch that keeps the rest of this
		// method from running here.
		if(cityAreaList == null||cityAreaList.size()<=0){/*没有区域数据时关闭窗口，返回null到调用处*/
			Intent intentReturn = new Intent();
			intentReturn.putExtra("return", "null");
			setResult(Constant.AREA, intentReturn);
			DialogArea.this.finish();	
		}else{
			areaMap = new HashMap<String, List<String>>();
			// Each heading costs one more query for its children. Two headings with the same name
			// share whichever child list was stored last.
			for (int i = 0; i < cityAreaList.size(); i++) {
				System.out.println("地区："+cityAreaList.get(i).getDeptName());
				List<General> childAreaList = db.queryForAllOrderby(General.class, "parentID",
						cityAreaList.get(i).getDeptID(), "orderNum", true);
				List<String> areaList = new ArrayList<String>();
				// An empty child list is not null, so its heading still appears with an empty
				// grid; only a null result ends the dialog.
				if (childAreaList != null) {
					for (int j = 0; j < childAreaList.size(); j++) {
						System.out.println("二级地区："+childAreaList.get(j).getDeptName());
						areaList.add(childAreaList.get(j).getDeptName());
					}
					areaMap.put(cityAreaList.get(i).getDeptName(), areaList);		
				} else {/*没有二级区域数据时关闭窗口，返回null到调用处*/
					Intent intentReturn = new Intent();
					intentReturn.putExtra("return", "null");
					setResult(Constant.AREA, intentReturn);
					DialogArea.this.finish();				
					// This return is needed because finish() does not stop the loop; without it,
					// later headings would still be queried and addAreaContent would still build
					// the views.
					return;
				}
			}
			addAreaContent(cityAreaList);/*开始添加区域内容*/
		}
	}

	public void Init(){
		areaMap = new HashMap<String, List<String>>();
		ll_area_content = (LinearLayout)findViewById(R.id.ll_area_content);
		inflater = LayoutInflater.from(this);
	}
	
	/*
	 * 添加区域选择内容
	 * */
	public void addAreaContent(List<General> cityAreaList){
		if (cityAreaList!=null&& cityAreaList.size() > 0) {
			for (final General area_type : cityAreaList) {
				final List<String> list = areaMap.get(area_type.getDeptName());
				View v = inflater.inflate(R.layout.dialog_area_item, null);
				TextView text = (TextView) v.findViewById(R.id.tv_area_type);
				GridView grid = (GridView) v.findViewById(R.id.gv_area_item);
				text.setText(area_type.getDeptName()+":");
				final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						this, R.layout.area_layout_text_item, list);
				grid.setAdapter(adapter);				
				/**设置gridView每一个item的点击效果
				 * v:当前点击位置的view
				 * position:当前点击位置
				 * list：当前点击位置的数据源
				 * */
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View v, int position, long id) {
						Intent intentReturn = new Intent();
						// position indexes the same list that backs this grid's adapter, so the tapped
						// child name is what is returned.
						intentReturn.putExtra("return", list.get(position));
						setResult(Constant.AREA, intentReturn);
						DialogArea.this.finish();
						
					}
				});
				// 一组设置完成，在父控件中生成控件
				ll_area_content.addView(v);
			}
		}	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This runs for every key, not just back, and sets "exit" before the base class decides
		// whether the key closes the activity; a later grid tap would replace it.
		Intent intentReturn = new Intent();
		intentReturn.putExtra("return", "exit");
		setResult(Constant.AREA, intentReturn);
		return super.onKeyDown(keyCode, event);
	}
}
