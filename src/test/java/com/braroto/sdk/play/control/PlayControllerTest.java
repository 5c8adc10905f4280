/*
 * Exercises PlayController's auth and playback against the portal server. Each test sets a Config,
 * starts auth and waits for the listener to report event 90 or 97. It may then pick a definition
 * and inspect the URL handed to a new player. createOnePlayer is overridden to record URLs only,
 * so playback is checked by decoding those URLs and reading through them. Static fields such as
 * LetvSign.mServerTimestemp and Constant.LIVE_STREAM_URL, and the portal server itself, are
 * changed by some tests and restored in finally blocks.
 */
package com.braroto.sdk.play.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.braroto.sdk.bi.IRTracker;
import com.braroto.sdk.play.Constant;
import com.braroto.sdk.play.entity.Config;
import com.braroto.sdk.play.listener.ControlListener;
import com.braroto.sdk.play.util.DBHelper;
import com.belvefen.fhsd.phone.Host;
import com.lecloud.common.gpc.LetvSign;
import com.letv.player.BaseSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class PlayControllerTest {

	/** Each event the controller reports: its arguments. */
	private final List<Object[]> events = new ArrayList<Object[]>();
	/** The URLs the controller hands to a new player (the native player itself can't run here). */
	private final List<String> played = new ArrayList<String>();
	private PlayController controller;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		Host.start();
		activity = Robolectric.setupActivity(Activity.class);
		// The override means the controller's path up to choosing a URL runs in full, but nothing
		// is actually played.
		controller = new PlayController(activity) {
			@Override
			public void createOnePlayer(String url, boolean local) {
				played.add(url);
			}
		};
		controller.init();
		controller.setSurfaceView(new BaseSurfaceView(activity, null));
		// Every overload stores its arguments as one Object[] starting with the event. Tests can
		// then compare whole events with assertArrayEquals whatever their arity, and the filters
		// can cast element 0 to int.
		controller.setControlListener(new ControlListener() {
			public void onEvent(int event) {
				events.add(new Object[] {event});
			}

			public void onEvent(int event, int code) {
				events.add(new Object[] {event, code});
			}

			public void onEvent(int event, int code, String message) {
				events.add(new Object[] {event, code, message});
			}

			public void onEvent(int event, int code, Set<String> rateTypes, String title) {
				events.add(new Object[] {event, code, rateTypes, title});
			}
		});
	}

	/**
	 * Sets a Config with either the video fields or a live id, starts auth, and waits up to 10 s
	 * for any event whose first element is 90 or 97. It returns the last such event (reduce keeps
	 * b), so leftover earlier events never hide the newest outcome. A test calling it twice must
	 * clear events in between, or the wait is satisfied by the old event.
	 */
	private Object[] auth(String userKey, String uu, String vu, String liveId) throws Exception {
		Config config = new Config();
		config.setUserKey(userKey);
		config.setUserUnique(uu);
		config.setVideoUnique(vu);
		config.setLiveId(liveId);
		controller.setConfig(config);
		controller.startAuth();
		assertTrue(Host.idleUntil(() -> events.stream().anyMatch(e -> (int) e[0] == 90 || (int) e[0] == 97), 10000));
		return events.stream().filter(e -> (int) e[0] == 90 || (int) e[0] == 97).reduce((a, b) -> b).get();
	}

	@Test
	public void videoGivesItsDefinitionsAndPlaysOneThroughTheCdeProxy() throws Exception {
		// Video c3a8e1f0d2 must report 90 with code 0, its two definitions as a set, and its
		// title.
		Object[] ready = auth("YOUR_LECLOUD_USER_KEY", "YOUR_LECLOUD_UUID", "c3a8e1f0d2", null);
		assertArrayEquals(new Object[] {90, 0, new HashSet<String>(Arrays.asList("mp4_350", "mp4_800")), "安全生产培训第一讲.mp4"}, ready);
		controller.playVideoByDefinition("mp4_800");
		assertEquals(1, played.size());
		// The player URL carries the dispatch address Base64url-encoded in its url query
		// parameter. Decoding it shows the requested vu and vtype.
		String dispatch = new String(Base64.getUrlDecoder().decode(Uri.parse(played.get(0)).getQueryParameter("url")), "UTF-8");
		assertTrue(dispatch, dispatch.startsWith("http://vod.gslb.example/gslb?vu=c3a8e1f0d2&vtype=mp4_800&format=2&expect=3&uuid="));
		// Opening the player URL reads the media through the proxy. It must return exactly the
		// bytes of clip.mp4.
		try (InputStream media = new URL(played.get(0)).openStream()) {
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/portal/sdk/clip.mp4")), media.readAllBytes());
		}
		// setDefinition plays again asynchronously, hence the wait for a second recorded URL.
		controller.setDefinition("mp4_350");
		assertTrue(Host.idleUntil(() -> played.size() == 2, 10000));
		dispatch = new String(Base64.getUrlDecoder().decode(Uri.parse(played.get(1)).getQueryParameter("url")), "UTF-8");
		assertTrue(dispatch, dispatch.startsWith("http://vod.gslb.example/gslb?vu=c3a8e1f0d2&vtype=mp4_350&"));
		assertEquals("mp4_350", controller.getDefinition());
	}

	@Test
	public void aVideoStillBeingTranscodedGivesTheDefinitionsThatAreReadyOrAnError() throws Exception {
		assertArrayEquals(new Object[] {90, 0, new HashSet<String>(Arrays.asList("mp4_800")), "安全生产培训第三讲.mp4"},
				auth("YOUR_LECLOUD_USER_KEY", "YOUR_LECLOUD_UUID", "e5f1a9b3c7", null));
		events.clear();
		// events is cleared first so auth waits for this video's own result, which is 97 with code
		// 150.
		assertArrayEquals(new Object[] {97, 150}, auth("YOUR_LECLOUD_USER_KEY", "YOUR_LECLOUD_UUID", "f2c6d8a4b0", null));
	}

	@Test
	public void unknownVideoGivesTheServersCodeAndMessage() throws Exception {
		assertArrayEquals(new Object[] {97, 10004, "视频不存在"}, auth("YOUR_LECLOUD_USER_KEY", "YOUR_LECLOUD_UUID", "0000000000", null));
	}

	@Test
	public void clockTheServerRejectsIsReplacedByTheServersAndTheRequestSentAgain() throws Exception {
		// each new request, not only the first three of the process
		for (int i = 0; i < 4; i++) {
			events.clear();
			// Resetting the stored server timestamp to 1000 before every round makes each request
			// go out with a clock the server rejects. Getting 90 in all four rounds shows that
			// each request is corrected and sent again.
			LetvSign.mServerTimestemp = "1000";
			assertEquals(90, auth("YOUR_LECLOUD_USER_KEY", "YOUR_LECLOUD_UUID", "c3a8e1f0d2", null)[0]);
		}
	}

	@Test
	public void liveGivesItsOnAirRatesAndPlaysTheScheduledNode() throws Exception {
		// A live id with no key, uu or vu takes the live path. It reports rates 13 and 16 as its
		// definitions.
		Object[] ready = auth(null, null, null, "201512150001");
		assertArrayEquals(new Object[] {90, 0, new HashSet<String>(Arrays.asList("13", "16")), "安全生产直播课"}, ready);
		controller.playVideoByDefinition("16");
		assertTrue(Host.idleUntil(() -> !played.isEmpty(), 10000));
		// For live, the node's URL is handed over directly rather than wrapped in an encoded proxy
		// URL.
		assertEquals("http://live.gslb.example/sdk/media/clip.mp4", played.get(0));
		controller.setDefinition("13");
		assertTrue(Host.idleUntil(() -> played.size() == 2, 10000));
		assertEquals(Arrays.asList("13", "http://live.gslb.example/sdk/media/clip.mp4"), Arrays.asList(controller.getDefinition(), played.get(1)));
	}

	@Test
	public void aPositionIsKeptAfterTrackersWereStoredWhileTheServersWereDown() throws Exception {
		// With the portal down, auth must end in 97, and tracker parameters must still be written
		// to the DBHelper database. The finally restarts the portal even if those asserts fail,
		// because the rest of the test needs it.
		PortalServer.stop();
		try {
			assertEquals(97, auth("YOUR_LECLOUD_USER_KEY", "YOUR_LECLOUD_UUID", "c3a8e1f0d2", null)[0]);
			assertTrue(Host.idleUntil(() -> DBHelper.getInstance(activity).getActionTrackerParams() != null, 10000));
		} finally {
			PortalServer.start();
		}
		// After the servers are back, a seek of 5000 saved for this uu and vu must read back. The
		// null check turns a missing Config into an assertion failure instead of a
		// NullPointerException.
		controller.SetVideoConfig("YOUR_LECLOUD_UUID", "c3a8e1f0d2", 5000, "mp4_800");
		Config saved = controller.getVideoConfig("YOUR_LECLOUD_UUID", "c3a8e1f0d2");
		assertEquals(Integer.valueOf(5000), saved == null ? null : saved.getSeek());
	}

	@Test
	public void anUnknownLiveOrVideoAskedForWithoutAListenerIsTrackedAsAFailure() throws Exception {
		Host.idleFor(100); // the SDK's proxy tells the listener set up first that it is ready
		// With no listener there is no event to wait for, so the only visible outcome is a
		// cloud_pl report. The test counts reports before each startAuth and scans only the newer
		// ones.
		controller.setControlListener(null);
		Config config = new Config();
		config.setLiveId("209912310001");
		controller.setConfig(config);
		int reports = PortalServer.records("cloud_pl").size();
		controller.startAuth();
		// The unknown live id must produce a report with ac init and err 51; the unknown video
		// below must give err -1.
		assertTrue(Host.idleUntil(() -> PortalServer.records("cloud_pl").subList(reports, PortalServer.records("cloud_pl").size()).stream()
				.anyMatch(r -> r.get("ac").contains("init") && r.get("err").contains("51")), 10000));
		config = new Config();
		config.setUserKey("YOUR_LECLOUD_USER_KEY");
		config.setUserUnique("YOUR_LECLOUD_UUID");
		config.setVideoUnique("0000000000");
		controller.setConfig(config);
		int more = PortalServer.records("cloud_pl").size();
		controller.startAuth();
		assertTrue(Host.idleUntil(() -> PortalServer.records("cloud_pl").subList(more, PortalServer.records("cloud_pl").size()).stream()
				.anyMatch(r -> r.get("ac").contains("init") && r.get("err").contains("-1")), 10000));
	}

	@Test
	public void trackersReachTheirServers() throws Exception {
		// No call is made here: reports sent during setUp must reach both the cloud_pl and env
		// endpoints.
		assertTrue(Host.idleUntil(() -> PortalServer.records("cloud_pl").stream().anyMatch(r -> r.get("ac").contains("launch"))
				&& !PortalServer.records("env").isEmpty(), 10000));
		// a controller on the application context reports the screen too
		int reports = PortalServer.records("env").size();
		// A second controller on the application context adds an env record at index reports. Its
		// ro field holds width_height in pixels, for example 480_800 on a 480 by 800 screen.
		new PlayController(activity.getApplicationContext()).init();
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		assertTrue(Host.idleUntil(() -> PortalServer.records("env").size() > reports
				&& PortalServer.records("env").get(reports).get("ro").contains(screen.widthPixels + "_" + screen.heightPixels), 10000));
		IRTracker tracker = IRTracker.getInstance(activity);
		tracker.setVideoUnique("c3a8e1f0d2");
		tracker.newVideoPlayInfo();
		// The irvideo record is matched on its vid, on ac B-0-0 and on pt 40, the last argument
		// passed here.
		tracker.sendVideoTracker("end", 100, 40);
		assertTrue(Host.idleUntil(() -> PortalServer.records("irvideo").stream()
				.anyMatch(r -> r.get("vid").contains("c3a8e1f0d2") && r.get("ac").contains("B-0-0") && r.get("pt").contains("40")), 10000));
	}

	@Test
	public void aLiveAuthTheServerRefusesIsAskedAgainAtTheFallbackHost() throws Exception {
		// A one-shot local server on a free port reads one request, answers it with 403 and
		// closes.
		ServerSocket refusing = new ServerSocket(0);
		new Thread(() -> {
			try (Socket socket = refusing.accept()) {
				socket.getInputStream().read(new byte[4096]);
				socket.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
			} catch (Exception e) {
			}
		}).start();
		String host = Constant.LIVE_STREAM_URL;
		// Pointing the live host at that server makes the first live auth get refused, so the 90
		// that still arrives must come from the fallback host. The static value is restored in
		// finally because every test shares it.
		Constant.LIVE_STREAM_URL = "http://127.0.0.1:" + refusing.getLocalPort();
		try {
			assertEquals(90, auth(null, null, null, "201512150001")[0]);
		} finally {
			Constant.LIVE_STREAM_URL = host;
			refusing.close();
		}
	}
}
