/*
 * Drives the teacher-rating dialog under Robolectric. A stored evaluation row fills the dialog's
 * list. A submit with no change is refused with a toast. A changed rating is then posted to the
 * portal server, and the caller's Handler receives the result. The Handler runs on the main
 * looper, so the test idles the host until a message arrives. Each message is copied with
 * Message.obtain so its fields survive after the framework recycles the original.
 */
package com.belvefen.fhsd.phone.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvefen.fhsd.phone.Host;
import com.belvefen.fhsd.phone.R;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.EvaluationJS;
import com.belvefen.fhsd.phone.util.ReflectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class DialogPingjiaJSTest {

	@Test
	public void ratingsAreSubmittedAndTheAverageGoesToTheCaller() throws Exception {
		Host.start();
		Activity activity = Robolectric.setupActivity(Activity.class);
		final List<Message> results = new ArrayList<Message>();
		Handler caller = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				results.add(Message.obtain(msg));
			}
		};
		// This row is stored before the dialog is built and holds teacherID T1 with avgEvaluation
		// 4. The dialog shows it as its first entry, which is why the bar starts at 4.
		DbHelper db = new DbHelper();
		db.createOrUpdate(ReflectUtil.init(new JSONObject("{teacherID:'T1', teacherName:'王老师', avgEvaluation:'4'}"),
				EvaluationJS.class, null, null));

		new DialogPingjiaJS(activity, "C3001", "R2001", "1001", caller).createDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// This first click comes before any rating has changed, so the dialog must refuse it with
		// a toast instead of posting.
		dialog.findViewById(R.id.btn_submit).performClick();
		assertEquals("您没有作出评价,您的评价不能提交", ShadowToast.getTextOfLatestToast());

		// Idling 50 ms lets the ListView lay out its rows, so getChildAt(0) has a row to search.
		Host.idleFor(50);
		ListView list = (ListView) dialog.findViewById(R.id.lv_js_pingjia);
		assertEquals("主讲人: 王老师", ((TextView) list.getChildAt(0).findViewById(R.id.tv_js)).getText().toString());
		RatingBar bar = (RatingBar) list.getChildAt(0).findViewById(R.id.rb_js_jiaoshi_item);
		assertEquals(4f, bar.getRating(), 0);
		// Moving the bar from 4 to 3 is the change that makes the second submit valid. The float
		// rating later goes out as the text 3.0.
		bar.setRating(3f);
		dialog.findViewById(R.id.btn_submit).performClick();
		// The Handler fills results asynchronously, so this waits up to 5000 ms instead of
		// asserting at once.
		assertTrue(Host.idleUntil(() -> !results.isEmpty(), 5000));

		// Entry 0 is the first recorded addTeacherAppraise request. Each parameter name maps to a
		// list of values, hence the bracketed strings.
		Map<String, List<String>> sent = PortalServer.records("addTeacherAppraise").get(0);
		assertEquals("[C3001]", sent.get("targetId").toString());
		assertEquals("[T1]", sent.get("teacherIDs").toString());
		assertEquals("[3.0]", sent.get("starRatingValues").toString());
		assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
		// T1 averages (4 + 3) / 2 and T2 stays 5: their mean 4.25 reaches the caller as 4.2 and 4.
		assertEquals(97, results.get(0).what);
		// obj carries the averaged rating as a Double, and arg2 carries its whole-number form.
		assertEquals(4.2, (Double) results.get(0).obj, 0);
		assertEquals(4, results.get(0).arg2);
	}
}
