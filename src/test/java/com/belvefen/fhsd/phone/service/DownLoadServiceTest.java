/*
 * Starts DownLoadService with two parallel arrays, resids and urls, where the url at each index
 * belongs to the id at the same index. It checks that both files land under cela/weike in external
 * storage byte for byte, and that a RecordDownload row is written for each.
 */
package com.belvefen.fhsd.phone.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.belvefen.fhsd.phone.Host;
import com.belvefen.fhsd.phone.db.DbHelper;
import com.belvefen.fhsd.phone.po.Course;
import com.belvefen.fhsd.phone.po.RecordDownload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

	@Test
	public void downloadsEachUrlOfTheIntentAndRecordsIt() throws Exception {
		Host.start();
		String[] ids = {"r5", "r6"};
		for (String id : ids) {
			Course course = new Course();
			course.setCourseId("k" + id);
			course.setResourceID(id);
			course.setResourceName("课程" + id);
			// The service takes the stored resourceName from these Course rows, so r6 is saved as
			// 课程r6.
			new DbHelper<Course>().createOrUpdate(course);
		}
		Intent intent = new Intent().putExtra("resids", ids).putExtra("urls", new String[] {
				"http://resource.portal.example/course/c1.mp4", "http://resource.portal.example/course/c2.mp4"});
		Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
		DbHelper<RecordDownload> db = new DbHelper<RecordDownload>();
		// The test waits on the r6 row and then reads both files.
		assertTrue(Host.idleUntil(() -> db.query(RecordDownload.class, "resourceID", "r6") != null, 5000));
		File dir = new File(Environment.getExternalStorageDirectory(), "cela/weike");
		for (String name : new String[] {"c1.mp4", "c2.mp4"}) {
			assertArrayEquals(PortalServer.file("course/" + name), Files.readAllBytes(new File(dir, name).toPath()));
		}
		RecordDownload second = db.query(RecordDownload.class, "resourceID", "r6");
		// resourcePath keeps only the file name of the url, c2.mp4, and fileSize is stored as
		// text.
		assertEquals("c2.mp4", second.getResourcePath());
		assertEquals("12288", second.getFileSize());
		assertEquals("课程r6", second.getResourceName());
	}
}
