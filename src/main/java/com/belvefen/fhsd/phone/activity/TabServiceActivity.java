/*
 * Shows the customer-service screen, a page of three clickable rows. The two phone rows open the
 * system dialer with a preset number. The back key must be pressed twice within waitTime
 * milliseconds; the second press closes every activity registered with ActivityUtils.
 */
package com.belvefen.fhsd.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.util.ActivityUtils;
import com.tencent.tauth.Tencent;

public class TabServiceActivity extends Activity implements View.OnClickListener {

	public static Tencent mTencent = null;
	private LinearLayout ll_online_service, ll_service_phone, ll_qq_service;
	private String servicePhone = "4000000000";
	private String serviceTel = "01000000000";
	private String serviceQQ = "mqqwpa://im/chat?chat_type=wpa&uin=100000"; // 在线客服QQ号
	private long waitTime = 2000;
	private long touchTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_service);
		Init();
	}

	private void Init() {
		ll_service_phone = (LinearLayout) findViewById(R.id.ll_service_phone);
		ll_online_service = (LinearLayout) findViewById(R.id.ll_online_service);
		ll_qq_service = (LinearLayout) findViewById(R.id.ll_qq_service);
		ll_service_phone.setOnClickListener(this);
		ll_online_service.setOnClickListener(this);
		ll_qq_service.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_service_phone:
			System.out.println("客服拨打电话点击事件监听已调用");
			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
			startActivity(intent);
			break;
		case R.id.ll_qq_service:
			System.out.println("客服拨打电话点击事件监听已调用");
			// This row dials serviceTel rather than servicePhone.
			Intent intentTel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceTel));
			startActivity(intentTel);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool;
		// Example: touchTime starts at 0, so a press at time 10000 gives a difference of at least
		// 2000, which shows the toast and sets touchTime to 10000. A press at 11500 gives 1500,
		// which is under 2000, so all activities close.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - touchTime >= waitTime) {
				Toast.makeText(this, "再按一次退出系统", Toast.LENGTH_SHORT).show();
				touchTime = currentTime;
			} else {
				// The cast needs the application context to be ActivityUtils.
				ActivityUtils appState = ((ActivityUtils) this.getApplicationContext());
				appState.finishAll();
				finish();
			}
			// The back press is consumed, so the default handling never finishes just this screen.
			bool = true;
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}
}
