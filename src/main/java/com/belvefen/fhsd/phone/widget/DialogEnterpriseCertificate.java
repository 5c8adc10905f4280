/*
 * Shows the user certificate list of one entry in TabQueryActivity.enterprisesList, picked by the
 * "position" int extra, and closes when ec_exit is tapped, without setting any result.
 */
package com.belvefen.fhsd.phone.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.activity.TabQueryActivity;
import com.belvefen.fhsd.phone.adapter.EnterpriseCertificateListAdapter;

public class DialogEnterpriseCertificate extends Activity implements
		View.OnClickListener {
	private ListView lv_enterprise_certificate_content;
	private EnterpriseCertificateListAdapter ecAdapter;
	private TextView ec_exit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_enterprise_certificate);
		
		Init();
		addECList();
	}
	private void Init(){
		ecAdapter = new EnterpriseCertificateListAdapter(this);
		lv_enterprise_certificate_content = (ListView)findViewById(R.id.lv_enterprise_certificate_content);
		ec_exit = (TextView) findViewById(R.id.ec_exit);
		ec_exit.setOnClickListener(this);
	}
	private void addECList(){
		// A missing extra falls back to index 0. The index is not checked against the static list,
		// so that list must already hold the entry when this opens.
		int position = getIntent().getIntExtra("position", 0);
		ecAdapter.setList(TabQueryActivity.enterprisesList.get(position).getUserCertList());
		lv_enterprise_certificate_content.setAdapter(ecAdapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ec_exit:
			DialogEnterpriseCertificate.this.finish();
			break;
		}
	}
}
