// Stand-in for the portal's start-path URLs: version check and update package, download record,
// general info (areas, years, fields), training categories, commodity list and info, SSO login.
// Answers come from stubs/portal/start.json and users.json.
package portal;

import static portal.PortalServer.decode;
import static portal.PortalServer.list;
import static portal.PortalServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class StartRoutes {

	static void register() {
		PortalServer.route("/unityconsole/module/muserInfo/findNewVersionInfo.json", StartRoutes::version);
		PortalServer.route("/mobile/module/mobile/mobileinterface/version/downLoadRecordReturn.json", StartRoutes::downloadRecord);
		PortalServer.route("/module/mobile/cityArea/findGeneralInfoList.json", StartRoutes::general);
		PortalServer.route("/module/mobile/commodity/findCommodityCategory.json", StartRoutes::categories);
		PortalServer.route("/module/mobile/commodity/findCommodityList.json", StartRoutes::commodities);
		PortalServer.route("/module/mobile/commodity/findCommodityInfo.json", StartRoutes::commodityInfo);
		PortalServer.route("/sso/mobileLogin.do", StartRoutes::login);
		for (JsonElement v : PortalServer.data("start").getAsJsonArray("versions")) {
			String file = str(v, "file");
			PortalServer.route(str(v, "versionDowloadUrl").replaceFirst("^http://[^/]+", ""),
					r -> PortalServer.Response.bytes("application/vnd.android.package-archive", PortalServer.file(file)));
		}
		for (JsonElement c : PortalServer.data("start").getAsJsonArray("commodities")) {
			PortalServer.route(str(c, "imageCode").replaceFirst("^http://[^/]+", ""),
					r -> PortalServer.Response.bytes("image/png", PortalServer.file("start-image.png")));
		}
	}

	/** The newest version for the terminal type. */
	private static PortalServer.Response version(PortalServer.Request r) {
		JsonObject newest = null;
		for (JsonElement v : PortalServer.data("start").getAsJsonArray("versions")) {
			if (str(v, "terminalType").equals(r.param("terminalType"))
					&& (newest == null || Double.parseDouble(str(v, "versionNum")) > Double.parseDouble(str(newest, "versionNum")))) {
				newest = v.getAsJsonObject();
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("success", String.valueOf(newest != null));
		if (newest == null) {
			answer.addProperty("msg", "没有版本信息");
		} else {
			JsonObject command = new JsonObject();
			command.add("versionNum", newest.get("versionNum"));
			command.add("versionDowloadUrl", newest.get("versionDowloadUrl"));
			answer.add("MVersionValidCommond", command);
		}
		return PortalServer.Response.json(answer);
	}

	private static PortalServer.Response downloadRecord(PortalServer.Request r) {
		PortalServer.keep("downloadRecord", r);
		JsonObject answer = new JsonObject();
		answer.addProperty("success", true);
		return PortalServer.Response.json(answer);
	}

	private static PortalServer.Response general(PortalServer.Request r) {
		JsonObject answer = new JsonObject();
		answer.addProperty("success", true);
		answer.addProperty("msg", "");
		answer.add("result", PortalServer.data("start").getAsJsonObject("general"));
		return PortalServer.Response.json(answer);
	}

	private static PortalServer.Response categories(PortalServer.Request r) {
		return list(PortalServer.data("start").getAsJsonArray("categories"));
	}

	/**
	 * Commodities of the area (those of the area's subtree and of the areas above it), of the
	 * category, and of the field whose code is given (a commodity names its fields).
	 */
	private static PortalServer.Response commodities(PortalServer.Request r) {
		JsonObject data = PortalServer.data("start");
		List<String> searched = path(data, r.param("searchCommodityAreaTreepath"));
		String category = r.param("searchCategoryID");
		String field = null;
		if (r.param("searchDomain") != null) {
			field = "";
			for (JsonElement f : data.getAsJsonObject("general").getAsJsonArray("fieldList")) {
				if (str(f, "dataCode").equals(r.param("searchDomain"))) {
					field = str(f, "dataName");
				}
			}
		}
		JsonArray found = new JsonArray();
		for (JsonElement c : data.getAsJsonArray("commodities")) {
			List<String> own = path(data, str(c, "commodityArea"));
			boolean inArea = !searched.isEmpty() && !own.isEmpty()
					&& (own.contains(searched.get(searched.size() - 1)) || searched.contains(own.get(own.size() - 1)));
			if (inArea && (category == null || str(c, "categoryID").equals(category))
					&& (field == null || List.of(str(c, "commodityDomain").split(",")).contains(field))) {
				JsonObject item = new JsonObject();
				for (String key : new String[] {"commodityId", "commodityName", "commodityArea", "commodityDomain", "imageCode",
						"beginDateStr", "endDateStr", "price", "description"}) {
					item.add(key, c.getAsJsonObject().get(key));
				}
				item.addProperty("commodityAreaName", areaName(data, str(c, "commodityArea")));
				item.addProperty("categoryName", categoryName(data, str(c, "categoryID")));
				found.add(item);
			}
		}
		return list(found);
	}

	/** One commodity with its certificate, category and courses (with their teachers). */
	private static PortalServer.Response commodityInfo(PortalServer.Request r) {
		JsonObject data = PortalServer.data("start");
		JsonObject answer = new JsonObject();
		for (JsonElement c : data.getAsJsonArray("commodities")) {
			if (str(c, "commodityId").equals(r.param("searchCommodityId"))) {
				JsonObject cert = new JsonObject();
				cert.addProperty("certificateID", str(c, "certificateID"));
				cert.addProperty("certificateName", str(c, "certificateName"));
				cert.addProperty("commodityAreaName", areaName(data, str(c, "commodityArea")));
				JsonArray courses = new JsonArray();
				for (JsonElement k : c.getAsJsonObject().getAsJsonArray("courses")) {
					JsonObject course = k.getAsJsonObject().deepCopy();
					JsonArray contributors = new JsonArray();
					for (JsonElement t : course.remove("teachers").getAsJsonArray()) {
						JsonObject contributor = new JsonObject();
						contributor.add("contributorName", t);
						contributors.add(contributor);
					}
					course.add("contributorList", contributors);
					courses.add(course);
				}
				JsonObject result = new JsonObject();
				result.add("classCertBean", cert);
				result.addProperty("commodityCategoryId", str(c, "categoryID"));
				result.addProperty("commodityCategoryName", categoryName(data, str(c, "categoryID")));
				result.add("courseList", courses);
				answer.addProperty("success", true);
				answer.addProperty("msg", "");
				answer.add("result", result);
				return PortalServer.Response.json(answer);
			}
		}
		answer.addProperty("success", false);
		answer.addProperty("msg", "未找到商品信息");
		return PortalServer.Response.json(answer);
	}

	/** SSO login: the Base64 account and password ('=' sent as '$') against users.json. */
	private static PortalServer.Response login(PortalServer.Request r) {
		PortalServer.keep("login", r);
		String loginId = decode(r.param("loginId"));
		String password = decode(r.param("password"));
		JsonObject answer = new JsonObject();
		for (JsonElement u : PortalServer.data("users").getAsJsonArray("users")) {
			if (str(u, "loginId").equals(loginId) && str(u, "password").equals(password)) {
				answer.addProperty("success", "true");
				answer.addProperty("userId", str(u, "userId"));
				answer.addProperty("userName", str(u, "userName"));
				answer.addProperty("userLoginRecordId", "LR" + PortalServer.records("login").size());
				answer.addProperty("depName", str(u, "depName"));
				answer.addProperty("message", "登录成功");
				return PortalServer.Response.json(answer);
			}
		}
		answer.addProperty("success", "false");
		answer.addProperty("message", "用户名或密码错误");
		return PortalServer.Response.json(answer);
	}

	/** The ids from the top area down to the area with this id (empty when no area has it). */
	private static List<String> path(JsonObject data, String deptID) {
		List<String> path = new ArrayList<String>();
		for (JsonElement city : data.getAsJsonObject("general").getAsJsonArray("cityAreaList")) {
			if (str(city, "deptID").equals(deptID)) {
				path.add(deptID);
			}
			for (JsonElement child : city.getAsJsonObject().getAsJsonArray("childAreaList")) {
				if (str(child, "deptID").equals(deptID)) {
					path.add(str(city, "deptID"));
					path.add(deptID);
				}
			}
		}
		return path;
	}

	private static String areaName(JsonObject data, String deptID) {
		for (JsonElement city : data.getAsJsonObject("general").getAsJsonArray("cityAreaList")) {
			if (str(city, "deptID").equals(deptID)) {
				return str(city, "deptName");
			}
			for (JsonElement child : city.getAsJsonObject().getAsJsonArray("childAreaList")) {
				if (str(child, "deptID").equals(deptID)) {
					return str(city, "deptName") + str(child, "deptName");
				}
			}
		}
		return "";
	}

	private static String categoryName(JsonObject data, String categoryID) {
		for (JsonElement c : data.getAsJsonArray("categories")) {
			if (str(c, "categoryID").equals(categoryID)) {
				return str(c, "categoryName");
			}
		}
		return "";
	}
}
