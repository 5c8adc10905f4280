// The portal's certificate query and enterprise certificate query (stand-in), answered from stubs/portal/query.json.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

class QueryRoutes {

	static void register() {
		PortalServer.route("/module/mobile/certificate/findCertificateList.json", QueryRoutes::certificates);
		PortalServer.route("/module/mobile/certificate/findEnterpriseCertificateList.json", QueryRoutes::enterprises);
	}

	/** A person's certificates: the name, and each number that is sent, must match. */
	private static PortalServer.Response certificates(PortalServer.Request request) {
		String name = request.param("searchFullName");
		String certCode = request.param("searchFullCertCode");
		String idCard = request.param("searchFullIdCardCode");
		JsonArray found = new JsonArray();
		for (JsonElement e : PortalServer.data("query").getAsJsonArray("certificates")) {
			JsonObject cert = e.getAsJsonObject();
			if (cert.get("userName").getAsString().equals(name)
					&& (certCode == null || cert.get("certificateCode").getAsString().equalsIgnoreCase(certCode))
					&& (idCard == null || cert.get("idcardNum").getAsString().equalsIgnoreCase(idCard))) {
				found.add(cert);
			}
		}
		return answer(found);
	}

	/**
	 * Enterprises whose name contains the given text, in the given area and one of the given trades,
	 * each with its certificates sent in the given year; an enterprise with none that year is left out.
	 */
	private static PortalServer.Response enterprises(PortalServer.Request request) {
		String name = request.param("searchFullEnterpriseName");
		String year = request.param("searchSendDateYear");
		String area = request.param("searchEnterpriseArea");
		List<String> trades = request.params("searchEnterpriseTrades");
		JsonObject data = PortalServer.data("query");
		JsonArray found = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("enterprises")) {
			JsonObject enterprise = e.getAsJsonObject();
			if ((name != null && !enterprise.get("enterpriseName").getAsString().contains(name))
					|| (area != null && !enterprise.get("areaCode").getAsString().equals(area))) {
				continue;
			}
			boolean inTrade = trades.isEmpty();
			for (JsonElement code : enterprise.getAsJsonArray("tradeCodes")) {
				inTrade |= trades.contains(code.getAsString());
			}
			JsonArray certs = new JsonArray();
			for (JsonElement c : data.getAsJsonArray("certificates")) {
				JsonObject cert = c.getAsJsonObject();
				if (cert.get("enterpriseId").equals(enterprise.get("enterpriseId"))
						&& (year == null || cert.get("sendDate").getAsString().startsWith(year + "-"))) {
					certs.add(cert);
				}
			}
			if (inTrade && certs.size() > 0) {
				JsonObject row = new JsonObject();
				for (String key : new String[] {"enterpriseId", "enterpriseName", "belongTrade", "telephone"}) {
					row.add(key, enterprise.get(key));
				}
				row.addProperty("trainingCount", String.valueOf(certs.size()));
				row.add("userCertList", certs);
				found.add(row);
			}
		}
		return answer(found);
	}

	/** The portal's list answer; nothing found is success false. */
	private static PortalServer.Response answer(JsonArray found) {
		JsonObject json = new JsonObject();
		json.addProperty("success", found.size() > 0);
		json.addProperty("msg", found.size() > 0 ? "查询成功" : "未找到相应信息");
		json.addProperty("totalCount", found.size());
		json.add("data", found);
		return PortalServer.Response.json(json);
	}
}
