/*
 * Runs DownloadCenter's download lifecycle against the portal server, saving files into a fresh
 * temporary folder. It covers start, duplicate requests, success, stop and resume, failure and
 * retry, cancel, and failures before a download begins. The center is a shared instance, so each
 * test registers the sample observer and unregisters it afterwards. Tests that replace the clip
 * route, the download rate or the proxy put them back in finally. The observer's log lines, read
 * through ShadowLog, give the exact order of callbacks.
 */
package com.lecloud.download.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvefen.fhsd.phone.Host;
import com.lecloud.common.cde.LeCloud;
import com.lecloud.common.entity.VideoRateType;
import com.lecloud.download.info.LeDownloadInfo;
import com.lecloud.download.observer.DownloadDemoObserver;
import com.letv.pp.func.CdeHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadCenterTest {

	/**
	 * CLIP is the server path whose route some tests replace and then restore.
	 */
	private static final String KEY = "YOUR_LECLOUD_USER_KEY", UU = "YOUR_LECLOUD_UUID", CLIP = "/sdk/media/clip.mp4";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final DownloadDemoObserver observer = new DownloadDemoObserver();
	private DownloadCenter center;

	@Before
	public void setUp() throws Exception {
		// The instance returned here is shared, so save path and observer are set again for every
		// test. getCDEHelper is called before any download because URL lookup goes through the
		// proxy, as the last test shows by stopping it.
		center = DownloadCenter.getInstances(Host.start());
		LeCloud.getCDEHelper();
		center.setDownloadSavePath(folder.getRoot() + "/");
		center.registerDownloadObserver(observer);
	}

	@After
	public void tearDown() {
		// Unregistering keeps the shared center from calling an observer left over from an earlier
		// test.
		center.unregisterDownloadObserver(observer);
	}

	/** What the sample observer logged. */
	private List<String> log() {
		return ShadowLog.getLogsForTag(DownloadDemoObserver.class.getName()).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	@Test
	public void downloadsTheVideoIntoTheSavePathTellingTheObserver() throws Exception {
		center.downloadVideo(KEY, UU, "c3a8e1f0d2");
		// A second request for the same vu while the first is running only raises the toast. That
		// is why the log later holds a single start, progress and success.
		center.downloadVideo(KEY, UU, "c3a8e1f0d2");
		assertEquals("**该视频已经在下载任务中**", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.idleUntil(() -> log().contains("onDownloadSuccess"), 10000));
		assertEquals(Arrays.asList("onDownloadStart", "onDownloadProgress:28,28", "onDownloadSuccess"), log());
		File file = new File(folder.getRoot(), "安全生产培训第一讲.mp4");
		assertEquals(file.getPath(), center.getDownloadFilePath("c3a8e1f0d2"));
		assertArrayEquals(PortalServer.file("sdk/clip.mp4"), Files.readAllBytes(file.toPath()));
		assertTrue(center.isDownloadCompleted("c3a8e1f0d2"));
		// Once the file is complete, a third request downloads nothing and names the finished file
		// in a toast.
		center.downloadVideo(KEY, UU, "c3a8e1f0d2");
		assertEquals("安全生产培训第一讲.mp4 已经下载完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aChosenDefinitionDownloadsItsOwnFile() throws Exception {
		try {
			// The HIGH rate must fetch k1012_800.mp4. cancelDownload with true deletes the result.
			// The rate is reset to STANDARD in finally because it stays on the shared center.
			center.downloadVideo(KEY, UU, "vu_k1012_b71c", VideoRateType.HIGH);
			assertTrue(Host.idleUntil(() -> log().contains("onDownloadSuccess"), 10000));
			LeDownloadInfo info = center.findDownloadInfo("vu_k1012_b71c");
			assertArrayEquals(PortalServer.file("sdk/k1012_800.mp4"), Files.readAllBytes(new File(info.getFileSavePath()).toPath()));
			center.cancelDownload(info, true);
		} finally {
			center.setDownloadRate(VideoRateType.STANDARD);
		}
	}

	@Test
	public void aDefinitionWithoutItsPlayUrlLeavesTheOthersToDownload() throws Exception {
		try {
			// Even with HIGH chosen for e5f1a9b3c7, some download must still reach
			// onDownloadSuccess before it is cancelled.
			center.downloadVideo(KEY, UU, "e5f1a9b3c7", VideoRateType.HIGH);
			assertTrue(Host.idleUntil(() -> log().contains("onDownloadSuccess"), 10000));
			center.cancelDownload(center.findDownloadInfo("e5f1a9b3c7"), true);
		} finally {
			center.setDownloadRate(VideoRateType.STANDARD);
		}
	}

	@Test
	public void aStoppedDownloadResumesToTheEndAndCancelDeletesItsFile() throws Exception {
		CountDownLatch gate = new CountDownLatch(1);
		// This route blocks the clip response on the latch for up to 10 s. That holds the download
		// open so stopDownload lands while it is in progress.
		PortalServer.route(CLIP, request -> {
			gate.await(10, TimeUnit.SECONDS);
			return PortalServer.Response.bytes("video/mp4", PortalServer.file("sdk/clip.mp4"));
		});
		try {
			center.downloadVideo("", "YOUR_USER_UNIQUE", "769312c218");
			assertTrue(Host.idleUntil(() -> log().contains("onDownloadStart"), 10000));
			LeDownloadInfo info = center.findDownloadInfo("769312c218");
			center.stopDownload(info);
			// The latch is released only after the stop, so the held response completes after the
			// state is already stopped. Resume then logs a second onDownloadStart and runs to the
			// end.
			gate.countDown();
			assertEquals(LeDownloadInfo.STATE_STOPPED, info.getDownloadState());
			center.resumeDownload(info);
			assertTrue(Host.idleUntil(() -> log().contains("onDownloadSuccess"), 10000));
			assertTrue(center.isDownloadCompleted("769312c218"));
			File file = new File(info.getFileSavePath());
			assertTrue(file.exists());
			// Cancelling with true removes both the file and the record, so findDownloadInfo
			// returns null afterwards.
			center.cancelDownload(info, true);
			assertFalse(file.exists());
			assertNull(center.findDownloadInfo("769312c218"));
			assertEquals(Arrays.asList("onDownloadStart", "onDownloadStop", "onDownloadStart", "onDownloadProgress:28,28",
					"onDownloadSuccess", "onDownloadCancel"), log());
		} finally {
			PortalServer.route(CLIP, request -> PortalServer.Response.bytes("video/mp4", PortalServer.file("sdk/clip.mp4")));
		}
	}

	@Test
	public void aFailedDownloadIsRetriedToTheEnd() throws Exception {
		// Every clip request now returns 500, so the observer must log that code with its message.
		// The normal route is restored before retryDownload so the retry can succeed.
		PortalServer.route(CLIP, request -> PortalServer.Response.status(500));
		try {
			center.downloadVideo("", "YOUR_USER_UNIQUE", "769312c218");
			assertTrue(Host.idleUntil(() -> log().contains("onDownloadFailed:500,HTTP 500"), 10000));
		} finally {
			PortalServer.route(CLIP, request -> PortalServer.Response.bytes("video/mp4", PortalServer.file("sdk/clip.mp4")));
		}
		LeDownloadInfo info = center.findDownloadInfo("769312c218");
		center.retryDownload(info);
		assertTrue(Host.idleUntil(() -> log().contains("onDownloadSuccess"), 10000));
		assertArrayEquals(PortalServer.file("sdk/clip.mp4"), Files.readAllBytes(new File(info.getFileSavePath()).toPath()));
		center.cancelDownload(info, true);
	}

	@Test
	public void anUnknownVideoReportsItsUrlFailedAndAForbiddenOneItsMessage() throws Exception {
		center.downloadVideo(KEY, UU, "0000000000");
		center.downloadVideo(KEY, UU, "d7b2c4e9a1");
		// Both requests fail before any download starts, so the log must hold exactly two lines,
		// and the unknown video leaves no record.
		assertTrue(Host.idleUntil(() -> log().size() == 2, 10000));
		assertTrue(log().contains("onRequestDownloadUrlFailed:视频不存在"));
		assertTrue(log().contains("onDownloadMsg:该视频您没有下载权限"));
		assertNull(center.findDownloadInfo("0000000000"));
	}

	@Test
	public void withTheCdnProxyStoppedTheUrlLookupFails() throws Exception {
		// Stopping the shared proxy makes the download URL lookup fail. It is started again in
		// finally because other tests use it.
		CdeHelper proxy = CdeHelper.getInstance(null, null);
		proxy.stop();
		try {
			center.downloadVideo("", "YOUR_USER_UNIQUE", "769312c218");
			assertTrue(Host.idleUntil(() -> log().contains("onRequestDownloadUrlFailed:请求下载地址失败"), 10000));
			assertNull(center.findDownloadInfo("769312c218"));
		} finally {
			proxy.start();
		}
	}
}
