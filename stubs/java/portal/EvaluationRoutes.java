// The portal's course and teacher evaluation URLs (stand-in for the portal server), answered from
// stubs/portal/evaluation.json and the ratings posted before.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

class EvaluationRoutes {

	static void register() {
		PortalServer.route("/ol/module/mobileStudy/mobileCourse/addAppraise.json",
				r -> appraise(r, "addAppraise", "sourceId", "resourceAssessmentIds", "assessAvgScores", "assessAvgScore"));
		PortalServer.route("/ol/module/mobileStudy/mobileCourse/addTeacherAppraise.json",
				r -> appraise(r, "addTeacherAppraise", "targetId", "teacherIDs", "mCourseTeacherEvaluation", "avgEvaluation"));
	}

	/**
	 * Keeps the user's ratings of one evaluated object (a course resource, or a course's teachers)
	 * and answers the average of every item: the data's earlier scores plus all kept ratings.
	 * state 3: the object takes no evaluation; 2: this user has rated it already; 4: kept.
	 */
	private static PortalServer.Response appraise(PortalServer.Request request, String name, String target,
			String itemKey, String listKey, String avgKey) {
		JsonObject result = new JsonObject();
		JsonArray answer = new JsonArray();
		answer.add(result);
		JsonElement items = PortalServer.data("evaluation").getAsJsonObject(name).get(String.valueOf(request.param(target)));
		if (items == null) {
			result.addProperty("state", "3");
			return PortalServer.Response.json(answer);
		}
		for (Map<String, List<String>> kept : PortalServer.records(name)) {
			if (kept.get(target).equals(request.params(target)) && request.params("uId").equals(kept.get("uId"))) {
				result.addProperty("state", "2");
				return PortalServer.Response.json(answer);
			}
		}
		PortalServer.keep(name, request);
		JsonArray averages = new JsonArray();
		for (Map.Entry<String, JsonElement> item : items.getAsJsonObject().entrySet()) {
			double sum = 0;
			int count = 0;
			for (JsonElement score : item.getValue().getAsJsonArray()) {
				sum += score.getAsDouble();
				count++;
			}
			for (Map<String, List<String>> kept : PortalServer.records(name)) {
				if (!kept.get(target).equals(request.params(target))) {
					continue;
				}
				List<String> ids = kept.get(itemKey), values = kept.get("starRatingValues");
				for (int i = 0; ids != null && i < ids.size(); i++) {
					if (ids.get(i).equals(item.getKey())) {
						sum += Double.parseDouble(values.get(i));
						count++;
					}
				}
			}
			JsonObject average = new JsonObject();
			average.addProperty(itemKey.substring(0, itemKey.length() - 1), item.getKey());
			average.addProperty(avgKey, String.valueOf(count == 0 ? 0 : sum / count));
			averages.add(average);
		}
		result.addProperty("state", "4");
		result.add(listKey, averages);
		return PortalServer.Response.json(answer);
	}
}
