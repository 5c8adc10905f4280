/*
 * Drives the courseware-rating dialog the same way as the teacher one. An assessment item is
 * stored and read back into the dialog, and an empty submit is refused. A raised rating is then
 * posted as addAppraise, and the caller's Handler receives the new average. Messages are copied
 * with Message.obtain on the main looper, and the test idles the host until one arrives.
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
import com.belvefen.fhsd.phone.po.EvaluationKJ;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class DialogPingjiaKJTest {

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
		DbHelper db = new DbHelper();
		// Item A1 with code nr and rating 3 is saved, then read back through queryForAll. The
		// dialog therefore gets its rows from the database, not from this object.
		EvaluationKJ item = new EvaluationKJ();
		item.setResourceAssessmentId("A1");
		item.setAssessCode("nr");
		item.setAssessName("内容");
		item.setStarRatingValue("3");
		item.setResourceType("l");
		db.createOrUpdate(item);

		new DialogPingjiaKJ(activity, db.queryForAll(EvaluationKJ.class), "R2001", "1001", "C3001", caller).createDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// No rating has changed yet, so this submit must be refused with the toast.
		dialog.findViewById(R.id.btn_submit).performClick();
		assertEquals("您没有作出评价,您的评价不能提交", ShadowToast.getTextOfLatestToast());

		// Idling 50 ms gives the list time to lay out, so getChildAt(0) returns the row for A1.
		Host.idleFor(50);
		ListView list = (ListView) dialog.findViewById(R.id.lv_kj_pingjia);
		assertEquals("内容", ((TextView) list.getChildAt(0).findViewById(R.id.tv_kj)).getText().toString());
		RatingBar bar = (RatingBar) list.getChildAt(0).findViewById(R.id.rb_kj_jiaoshi_item);
		assertEquals(3f, bar.getRating(), 0);
		// Raising the bar from 3 to 4 makes the next submit valid.
		bar.setRating(4f);
		dialog.findViewById(R.id.btn_submit).performClick();
		assertTrue(Host.idleUntil(() -> !results.isEmpty(), 5000));

		// sourceId is R2001, the second constructor argument, not C3001. The rating goes out as 4
		// with no decimal, unlike the 3.0 sent by the teacher dialog.
		Map<String, List<String>> sent = PortalServer.records("addAppraise").get(0);
		assertEquals("[R2001]", sent.get("sourceId").toString());
		assertEquals("[A1]", sent.get("resourceAssessmentIds").toString());
		assertEquals("[4]", sent.get("starRatingValues").toString());
		assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
		// A1 averages (4 + 5 + 4) / 3 and A2 stays 3: their mean 3.67 reaches the caller as 3.7.
		assertEquals(98, results.get(0).what);
		// Only the message code and obj are checked here; arg2 is not.
		assertEquals(3.7, (Double) results.get(0).obj, 0);
	}
}
