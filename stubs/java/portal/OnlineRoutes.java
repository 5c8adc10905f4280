// Stand-in for the portal's online-study and user-centre URLs and for the video API's video.get
// (api.braroto.com/open.php): answers from stubs/portal/online.json and users.json.
package portal;

import static portal.PortalServer.decode;
import static portal.PortalServer.find;
import static portal.PortalServer.list;
import static portal.PortalServer.md5;
import static portal.PortalServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

class OnlineRoutes {

	/** What accepted study records made of a course's progress: "user/class/course" to its breakpoint and progress. */
	private static final Map<String, JsonObject> studied = new ConcurrentHashMap<String, JsonObject>();

	static void register() {
		PortalServer.route("/module/mobile/trainingClass/findMyTrainingClassList.json", OnlineRoutes::myClasses);
		PortalServer.route("/module/mobile/trainingClass/findTrainingInfo.json", OnlineRoutes::trainingInfo);
		PortalServer.route("/ol/module/mobile/usercourse/addStudyRecordList.json", OnlineRoutes::studyRecords);
		PortalServer.route("/open.php", OnlineRoutes::videoGet);
		PortalServer.route("/module/mobile/userInfo/findUserInfo.json", OnlineRoutes::userInfo);
		PortalServer.route("/module/mobile/certificate/findMyCertificateList.json", OnlineRoutes::certificates);
		PortalServer.route("/ntschool/module/ntschool/mobile/getPersonThematicClassInfo.json", OnlineRoutes::thematicClasses);
		JsonObject data = PortalServer.data("online");
		for (JsonElement c : data.getAsJsonArray("classes")) {
			image(str(c, "coverImageUrl"));
		}
		for (Map.Entry<String, JsonElement> p : data.getAsJsonObject("profiles").entrySet()) {
			image(str(p.getValue(), "headerPhoto"));
		}
	}

	private static void image(String url) {
		if (!url.isEmpty()) {
			PortalServer.route(url.replaceFirst("^http://[^/]+", ""), r -> PortalServer.Response.bytes("image/png", PortalServer.file("online-image.png")));
		}
	}

	/** My training classes: the classes the user is enrolled in, with the enrolment's progress. */
	private static PortalServer.Response myClasses(PortalServer.Request r) {
		JsonObject data = PortalServer.data("online");
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("enrolments")) {
			if (str(e, "userId").equals(r.param("searchUserId"))) {
				JsonObject c = find(data.getAsJsonArray("classes"), "classId", str(e, "classId")).deepCopy();
				c.remove("courses");
				c.addProperty("learningProgressShow", str(e, "learningProgressShow"));
				c.addProperty("purchaseDate", str(e, "purchaseDate"));
				list.add(c);
			}
		}
		return list(list);
	}

	/** One class of the user's, with its courses and the user's progress in each. */
	private static PortalServer.Response trainingInfo(PortalServer.Request r) {
		JsonObject data = PortalServer.data("online");
		JsonObject c = find(data.getAsJsonArray("classes"), "classId", r.param("searchClassID"));
		JsonObject enrolment = enrolment(data, r.param("searchUserID"), r.param("searchClassID"));
		String resourceId = r.param("searchResourceID");
		JsonObject answer = new JsonObject();
		if (c == null || enrolment == null || (resourceId != null && !resourceId.isEmpty() && !resourceId.equals(str(c, "resourceID")))) {
			answer.addProperty("success", false);
			answer.addProperty("msg", "未找到培训班信息");
			return PortalServer.Response.json(answer);
		}
		JsonObject result = new JsonObject();
		result.addProperty("classID", str(c, "classId"));
		for (String key : new String[] {"className", "commodityAreaName", "classType", "beginDate", "endDate", "certificateID",
				"certificateName", "classDescription", "classExamShow"}) {
			result.addProperty(key, str(c, key));
		}
		result.addProperty("classFieldOfApplication", str(c, "commodityDomain"));
		JsonArray courses = new JsonArray();
		for (JsonElement e : c.getAsJsonArray("courses")) {
			JsonObject course = e.getAsJsonObject().deepCopy();
			JsonArray contributors = new JsonArray();
			for (JsonElement name : course.getAsJsonArray("contributors")) {
				JsonObject contributor = new JsonObject();
				contributor.add("contributorName", name);
				contributors.add(contributor);
			}
			course.remove("contributors");
			course.add("contributorList", contributors);
			JsonObject progress = progress(enrolment, str(course, "courseID"));
			course.addProperty("courseAppraisePrecent", progress == null ? "0%" : str(progress, "courseAppraisePrecent"));
			course.addProperty("playBreakpoint", progress == null ? "0" : str(progress, "playBreakpoint"));
			courses.add(course);
		}
		result.add("courseList", courses);
		answer.addProperty("success", true);
		answer.addProperty("msg", "");
		answer.add("result", result);
		return PortalServer.Response.json(answer);
	}

	/**
	 * Study-record upload: studyRecoedStr is a JSON array whose values are Base64 with "=" written
	 * as "$". Accepted (and kept) when every record names a known student enrolled in its class
	 * (sourceId) and a course of that class.
	 */
	private static PortalServer.Response studyRecords(PortalServer.Request r) {
		JsonObject data = PortalServer.data("online");
		boolean ok = r.param("studyRecoedStr") != null;
		List<Runnable> moves = new ArrayList<Runnable>();
		try {
			for (JsonElement e : ok ? JsonParser.parseString(r.param("studyRecoedStr")).getAsJsonArray() : new JsonArray()) {
				String classId = decode(str(e, "sourceId"));
				JsonObject enrolment = enrolment(data, decode(str(e, "studentId")), classId);
				JsonObject c = find(data.getAsJsonArray("classes"), "classId", classId);
				JsonObject course = c == null ? null : find(c.getAsJsonArray("courses"), "courseID", decode(str(e, "courseId")));
				ok &= enrolment != null && course != null;
				String playTime = decode(str(e, "playTime"));
				Long.parseLong(playTime);
				long playLength = Long.parseLong(decode(str(e, "playlength")));
				moves.add(() -> study(enrolment, course, playTime, playLength));
			}
		} catch (RuntimeException e) {
			ok = false;
		}
		if (ok) {
			PortalServer.keep("studyRecords", r);
			moves.forEach(Runnable::run);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("success", ok);
		answer.addProperty("msg", ok ? "学习记录已保存" : "学习记录有误");
		return PortalServer.Response.json(answer);
	}

	/**
	 * An accepted record moves the student's breakpoint in the course to its playTime (ms) and adds
	 * its play length (s) to the course's progress, against the course's length (minutes), up to 100%.
	 */
	private static synchronized void study(JsonObject enrolment, JsonObject course, String playTime, long playLength) {
		String was = str(progress(enrolment, str(course, "courseID")), "courseAppraisePrecent").replace("%", "");
		double percent = (was.isEmpty() ? 0 : Double.parseDouble(was)) + playLength * 100.0 / (Double.parseDouble(str(course, "courseTime")) * 60);
		JsonObject moved = new JsonObject();
		moved.addProperty("courseAppraisePrecent", new DecimalFormat("0.#").format(Math.min(100, percent)) + "%");
		moved.addProperty("playBreakpoint", playTime);
		studied.put(key(enrolment, str(course, "courseID")), moved);
	}

	/** The student's enrolment in the class, or null. */
	private static JsonObject enrolment(JsonObject data, String student, String classId) {
		for (JsonElement e : data.getAsJsonArray("enrolments")) {
			if (str(e, "userId").equals(student) && str(e, "classId").equals(classId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** An enrolment's progress in a course: what accepted study records made of it, else its own; null where it has none. */
	private static JsonObject progress(JsonObject enrolment, String courseId) {
		JsonObject progress = studied.get(key(enrolment, courseId));
		return progress != null ? progress : enrolment.getAsJsonObject("courses").getAsJsonObject(courseId);
	}

	private static String key(JsonObject enrolment, String courseId) {
		return str(enrolment, "userId") + "/" + str(enrolment, "classId") + "/" + courseId;
	}

	/** video.get: checks the signature (md5 of the sorted name+value pairs and the account's secret). */
	private static PortalServer.Response videoGet(PortalServer.Request r) throws Exception {
		JsonObject data = PortalServer.data("online");
		JsonObject answer = new JsonObject();
		JsonElement secret = data.getAsJsonObject("videoAccounts").get(String.valueOf(r.param("user_unique")));
		TreeMap<String, String> signed = new TreeMap<String, String>();
		for (String name : r.params.keySet()) {
			if (!name.equals("sign")) {
				signed.put(name, r.param(name));
			}
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> p : signed.entrySet()) {
			text.append(p.getKey()).append(p.getValue());
		}
		text.append(secret == null ? "" : secret.getAsString());
		String md5 = md5(text.toString());
		JsonElement video = data.getAsJsonObject("videos").get(String.valueOf(r.param("video_id")));
		if (secret == null || !md5.equalsIgnoreCase(String.valueOf(r.param("sign")))) {
			answer.addProperty("code", 10003);
			answer.addProperty("message", "签名错误");
		} else if (!"video.get".equals(r.param("api"))) {
			answer.addProperty("code", 10001);
			answer.addProperty("message", "接口不存在");
		} else if (video == null) {
			answer.addProperty("code", 20001);
			answer.addProperty("message", "视频不存在");
		} else {
			JsonObject v = new JsonObject();
			v.addProperty("video_id", r.param("video_id"));
			v.add("video_unique", video);
			answer.addProperty("code", 0);
			answer.addProperty("message", "成功");
			answer.add("data", v);
		}
		return PortalServer.Response.json(answer);
	}

	/** The user's profile, with the counts of certificates and classes from the data. */
	private static PortalServer.Response userInfo(PortalServer.Request r) {
		JsonObject data = PortalServer.data("online");
		JsonObject user = find(PortalServer.data("users").getAsJsonArray("users"), "userId", r.param("userId"));
		JsonObject answer = new JsonObject();
		if (user == null) {
			answer.addProperty("success", false);
			answer.addProperty("msg", "用户不存在");
			return PortalServer.Response.json(answer);
		}
		JsonObject profile = data.getAsJsonObject("profiles").getAsJsonObject(str(user, "userId"));
		JsonObject base = new JsonObject();
		base.addProperty("userId", str(user, "userId"));
		base.addProperty("userName", str(user, "userName"));
		base.addProperty("loginID", str(user, "loginId"));
		base.addProperty("password", str(user, "password"));
		base.addProperty("sexCode", str(profile, "sexCode"));
		base.addProperty("headerPhoto", str(profile, "headerPhoto"));
		JsonObject ext = new JsonObject();
		ext.addProperty("isInfoFinish", str(user, "isInfoFinish"));
		JsonObject result = new JsonObject();
		result.add("baseUser", base);
		result.add("extUser", ext);
		result.addProperty("areaName", str(profile, "areaName"));
		result.addProperty("areaCode", str(profile, "areaCode"));
		result.addProperty("certificateNum", String.valueOf(mine(data.getAsJsonArray("certificates"), str(user, "userId")).size()));
		result.addProperty("traningClassNum", String.valueOf(mine(data.getAsJsonArray("enrolments"), str(user, "userId")).size()));
		answer.addProperty("success", true);
		answer.addProperty("msg", "");
		answer.add("result", result);
		return PortalServer.Response.json(answer);
	}

	private static PortalServer.Response certificates(PortalServer.Request r) {
		return list(mine(PortalServer.data("online").getAsJsonArray("certificates"), r.param("searchUserId")));
	}

	private static PortalServer.Response thematicClasses(PortalServer.Request r) {
		return list(mine(PortalServer.data("online").getAsJsonArray("thematicClasses"), r.param("searchUserId")));
	}

	private static JsonArray mine(JsonArray all, String userId) {
		JsonArray list = new JsonArray();
		for (JsonElement e : all) {
			if (str(e, "userId").equals(userId)) {
				list.add(e);
			}
		}
		return list;
	}
}
