// Stand-in for the app's back-end server (后端服务器的替身): the store, loaded from data.json and kept
// in memory, and the routes of StandInServer, each computing its reply from the store and the request.
package com.syronix.standin;

import com.syronix.standin.StandInServer.Fail;
import com.syronix.standin.StandInServer.Part;
import com.syronix.standin.StandInServer.Reply;
import com.syronix.standin.StandInServer.Req;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class BackEnd {

	interface Route {
		Object run(Req r) throws Exception;
	}

	interface Test {
		boolean test(JSONObject o) throws Exception;
	}

	/** 市场行情每页条数 */
	private static final int PAGE = 5;
	/** 三类方案（1 低成本、2 好品质、3 高产量）各两个：作物基础氮磷钾配比的倍数 */
	private static final double[][] PLANS = {{.8, .8, .8}, {.7, .9, .8}, {.9, 1, 1.2}, {1, 1.1, 1.3}, {1.2, 1, 1}, {1.3, 1.1, 1.1}};

	/** 本应用当前版本号（更新文件给出的） */
	int version = 1;
	/** "类型:手机号" -> 已发送的验证码 */
	final Map<String, String> codes = new HashMap<>();
	/** token -> 用户 id */
	private final Map<String, String> tokens = new HashMap<>();
	/** 验证码已核对、可以重置密码的手机号 */
	private final Set<String> verified = new HashSet<>();
	/** 上传的文件，按路径 */
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, Route> routes = new HashMap<>();
	private final Random random = new Random();
	private final SimpleDateFormat day = new SimpleDateFormat("yyyy-M-d");
	private final JSONObject d;

	BackEnd() throws Exception {
		d = new JSONObject(new String(StandInServer.read(BackEnd.class.getResourceAsStream("data.json")), "UTF-8"));
		for (String k : new String[] {"customs", "notes", "feedback", "applications"}) {
			d.put(k, new JSONArray());
		}
		// 更新文件与 apk
		routes.put("android/nongcaibao_version.xml", r -> new Reply(200, "text/xml; charset=UTF-8", ("<update><version>" + version
				+ "</version><name>nongcaibao</name><url>http://" + r.host + "/android/apk/nongcaibao.apk</url></update>").getBytes("UTF-8")));
		for (String apk : new String[] {"nongcaibao", "Syronix_Im"}) {
			// Each apk served here is a zip whose only entry is a plain-text AndroidManifest.xml.
			// It has no compiled manifest, no code and no signature, so Android's package
			// installer cannot install it, unlike a real package.
			routes.put("android/apk/" + apk + ".apk", r -> {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(out);
				zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
				zip.write(("stand-in package " + apk).getBytes("UTF-8"));
				zip.close();
				return new Reply(200, "application/vnd.android.package-archive", out.toByteArray());
			});
		}
		account();
		consultations();
		experts();
		school();
		customs();
		market();
	}

	Object call(Req r) throws Exception {
		Route route = routes.get(r.path);
		if (route != null) {
			return route.run(r);
		}
		String p = r.path;
		String type = p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
		if (files.containsKey(p)) {
			return new Reply(200, type, files.get(p));
		}
		if (named("/" + p)) {
			// 课程图片与课件、专家照片：现场生成
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (type.equals("image/png")) {
				BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
				for (int i = 0; i < 256; i++) {
					img.setRGB(i % 16, i / 16, p.hashCode() & 0xFFFFFF);
				}
				ImageIO.write(img, "png", out);
			} else {
				out.write(("stand-in file " + p).getBytes("UTF-8"));
			}
			return new Reply(200, type, out.toByteArray());
		}
		return new Reply(404, "text/plain", new byte[0]);
	}

	// ---------- 账号 ----------

	private void account() {
		routes.put("loginServlet", r -> {
			JSONObject u = userByMobile(r.q("mobile"));
			if (u == null) {
				return Reply.text("用户不存在");
			}
			if (!u.getString("_password").equals(r.q("password"))) {
				return Reply.text("用户名或密码错误");
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, u.getString("id"));
			return Reply.text(token);
		});
		routes.put("mobileMessageServlet", r -> {
			String mobile = r.q("mobile");
			boolean known = userByMobile(mobile) != null;
			if (mobile.isEmpty()) {
				return Reply.text("请输入手机号");
			}
			if (r.q("type").equals("1") && known) {
				return Reply.text("该手机号已注册");
			}
			if (r.q("type").equals("2") && !known) {
				return Reply.text("该手机号未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(r.q("type") + ":" + mobile, code);
			// No text message is sent: the code only goes to standard output, while the reply
			// still says it was sent.
			System.out.println("[stand-in server] 短信验证码 " + mobile + ": " + code);
			return Reply.text("验证码已发送");
		});
		Route register = r -> {
			JSONObject b = r.json();
			String mobile = s(b, "mobile");
			String code = codes.get("1:" + mobile);
			if (s(b, "userName").isEmpty() || s(b, "password").isEmpty() || mobile.isEmpty()) {
				throw new Fail(400, "请填写完整的注册信息");
			}
			if (userByMobile(mobile) != null) {
				throw new Fail(400, "该手机号已注册");
			}
			if (code == null || !code.equals(s(b, "validateCode"))) {
				throw new Fail(400, "验证码错误");
			}
			codes.remove("1:" + mobile);
			JSONObject u = new JSONObject().put("id", uuid()).put("name", s(b, "userName")).put("mobile", mobile).put("img", "")
					.put("gender", true).put("_password", s(b, "password"));
			d.getJSONArray("users").put(u);
			return pub(u);
		};
		routes.put("registerServlet", register);
		routes.put("service/addUser.json", register);
		routes.put("service/getUserByToken.json", r -> pub(user(r)));
		routes.put("service/changePassword.json", r -> {
			JSONObject b = r.json();
			JSONObject u = auth(r, s(b, "userId"));
			if (!u.getString("_password").equals(s(b, "oldPassword"))) {
				throw new Fail(400, "原密码错误");
			}
			if (s(b, "newPassword").isEmpty()) {
				throw new Fail(400, "新密码不能为空");
			}
			u.put("_password", s(b, "newPassword"));
			return null;
		});
		routes.put("seekPasswordServlet", r -> {
			String mobile = r.q("mobile");
			String code = codes.get("2:" + mobile);
			if (userByMobile(mobile) == null) {
				return Reply.text("该手机号未注册");
			}
			if (code == null || !code.equals(r.q("code"))) {
				return Reply.text("验证码错误");
			}
			codes.remove("2:" + mobile);
			verified.add(mobile);
			return Reply.text("验证码正确");
		});
		routes.put("confirmPasswordServlet", r -> {
			if (r.q("password").isEmpty()) {
				return Reply.text("密码不能为空");
			}
			if (!verified.remove(r.q("mobile"))) {
				return Reply.text("请先验证手机号");
			}
			userByMobile(r.q("mobile")).put("_password", r.q("password"));
			return Reply.text("密码重置成功");
		});
		routes.put("personalImageServlet", r -> {
			JSONObject u = auth(r, r.q("userId"));
			for (Part part : r.parts()) {
				if (part.file != null) {
					u.put("img", save(part, "photos"));
				}
			}
			return pub(u);
		});
		routes.put("applyForExpertServlet", r -> {
			JSONObject b = r.json();
			if (userByMobile(s(b, "mobile")) == null) {
				return Reply.text("该手机号未注册");
			}
			d.getJSONArray("applications").put(b.put("datetime", now()));
			return Reply.text("申请已提交");
		});
		routes.put("service/addFeedback.json", r -> {
			JSONObject b = r.json();
			if (s(b, "content").trim().isEmpty()) {
				throw new Fail(400, "反馈内容不能为空");
			}
			if (!s(b, "userId").isEmpty()) {
				auth(r, s(b, "userId"));
			}
			d.getJSONArray("feedback").put(new JSONObject().put("content", s(b, "content")).put("userId", s(b, "userId")).put("datetime", now()));
			return null;
		});
	}

	// ---------- 咨询 ----------

	private void consultations() {
		routes.put("service/getConsultationsByExpertId.json", r ->
				consultations(c -> c.getString("expertId").equals(r.q("expertId")), r.q("userId")));
		routes.put("service/getMyConsultations.json", r ->
				consultations(c -> c.getString("expertId").equals(r.q("expertId")) && ofType(c, r.q("type")), ""));
		routes.put("service/getMyConsultationsForFarmer.json", r -> {
			String id = auth(r, r.q("userId")).getString("id");
			return consultations(c -> c.getString("userId").equals(id) && ofType(c, r.q("type")), id);
		});
		routes.put("service/getStoreConsultations.json", r -> {
			String id = auth(r, r.q("userId")).getString("id");
			return consultations(c -> has(c.getJSONArray("_storedBy"), id), id);
		});
		routes.put("service/getConsultation.json", r -> {
			if (!r.q("userId").isEmpty()) {
				auth(r, r.q("userId"));
			}
			JSONObject c = consultation(r.q("id"));
			c.put("scanCount", c.getInt("scanCount") + 1);
			return view(c, r.q("userId"));
		});
		routes.put("service/addConsultation.json", r -> {
			JSONObject b = r.json();
			JSONObject u = auth(r, s(b, "userId"));
			need("experts", "id", s(b, "expertId"), "专家不存在");
			if (s(b, "subject").trim().isEmpty() || s(b, "content").trim().isEmpty()) {
				throw new Fail(400, "请填写问题的标题和内容");
			}
			String id = s(b, "id").isEmpty() ? uuid() : s(b, "id");
			if (find("consultations", "id", id) != null) {
				throw new Fail(400, "咨询已存在");
			}
			d.getJSONArray("consultations").put(new JSONObject().put("id", id).put("subject", s(b, "subject"))
					.put("content", s(b, "content")).put("expertId", s(b, "expertId")).put("userId", u.getString("id"))
					.put("datetime", now()).put("status", 0).put("scanCount", 0).put("images", new JSONArray())
					.put("answers", new JSONArray()).put("_praisedBy", new JSONArray()).put("_storedBy", new JSONArray()));
			return null;
		});
		routes.put("service/addReplyOrMore.json", r -> {
			JSONObject b = r.json();
			JSONObject u = auth(r, s(b, "answerPeopleId"));
			JSONObject c = consultation(s(b, "consultationId"));
			int type = b.optInt("answerPeopleType", 0);
			// 1 = 提问者追问，其他 = 被咨询专家的回复
			if (!u.getString("id").equals(c.getString(type == 1 ? "userId" : "expertId"))) {
				throw new Fail(403, type == 1 ? "只能追问自己的咨询" : "只有被咨询的专家可以回复");
			}
			if (s(b, "content").trim().isEmpty()) {
				throw new Fail(400, "请填写内容");
			}
			c.getJSONArray("answers").put(new JSONObject().put("id", s(b, "id").isEmpty() ? uuid() : s(b, "id"))
					.put("consultationId", c.getString("id")).put("content", s(b, "content")).put("answerPeopleType", type)
					.put("answerPeopleId", u.getString("id")).put("datetime", now()).put("images", new JSONArray()));
			return null;
		});
		routes.put("service/setAsResolved.json", r -> {
			JSONObject c = consultation(r.q("id"));
			auth(r, c.getString("userId"));
			c.put("status", 1);
			return null;
		});
		routes.put("service/praise.json", r -> toggle(r, "_praisedBy"));
		routes.put("service/store.json", r -> toggle(r, "_storedBy"));
		routes.put("service/getSearchSubject.json", r -> {
			String q = r.q("searchContent");
			JSONArray a = new JSONArray();
			for (JSONObject e : all("experts")) {
				if (e.getString("name").contains(q) || e.getString("fields").contains(q) || e.getString("mastery").contains(q)) {
					a.put(pub(e).put("type", "1"));
				}
			}
			for (JSONObject c : all("consultations")) {
				if (c.getString("subject").contains(q)) {
					a.put(new JSONObject().put("type", "2").put("id", c.getString("id")).put("subject", c.getString("subject")));
				}
			}
			return a;
		});
		routes.put("consultationImageServlet", r -> images(consultation(r.q("consultationId")), r));
		routes.put("replyImageServlet", r -> {
			for (JSONObject c : all("consultations")) {
				JSONArray answers = c.getJSONArray("answers");
				for (int i = 0; i < answers.length(); i++) {
					if (answers.getJSONObject(i).getString("id").equals(r.q("replyId"))) {
						return images(answers.getJSONObject(i), r);
					}
				}
			}
			throw new Fail(404, "回复不存在");
		});
	}

	private JSONObject consultation(String id) throws Exception {
		return need("consultations", "id", id, "咨询不存在");
	}

	/** Newest first, as seen by the viewer (user id, or "" when nobody is logged in). */
	private JSONArray consultations(Test keep, String viewer) throws Exception {
		List<JSONObject> list = all("consultations");
		list.sort(Comparator.comparing((JSONObject c) -> c.optString("datetime")).reversed());
		JSONArray a = new JSONArray();
		for (JSONObject c : list) {
			if (keep.test(c)) {
				a.put(view(c, viewer));
			}
		}
		return a;
	}

	private JSONObject view(JSONObject c, String viewer) throws Exception {
		JSONArray praised = c.getJSONArray("_praisedBy");
		JSONArray stored = c.getJSONArray("_storedBy");
		JSONObject e = find("experts", "id", c.getString("expertId"));
		return pub(c).put("praiseCount", praised.length()).put("storeCount", stored.length())
				.put("isPraised", has(praised, viewer)).put("isStored", has(stored, viewer))
				.put("expertName", e == null ? "" : e.getString("name"));
	}

	/** type 0 未解决、1 已解决、2 全部 */
	private static boolean ofType(JSONObject c, String type) {
		return type.equals("2") || type.equals(String.valueOf(c.optInt("status")));
	}

	/** Praise or store, switched on and off per user ("" stands for the anonymous visitor). */
	private Object toggle(Req r, String key) throws Exception {
		JSONObject b = r.json();
		String userId = s(b, "userId");
		if (!userId.isEmpty()) {
			auth(r, userId);
		}
		JSONArray users = consultation(s(b, "consultationId")).getJSONArray(key);
		for (int i = 0; i < users.length(); i++) {
			if (users.getString(i).equals(userId)) {
				users.remove(i);
				return users.length();
			}
		}
		users.put(userId);
		return users.length();
	}

	/** Stores the uploaded images and lists them under the owner's images. */
	private JSONArray images(JSONObject owner, Req r) throws Exception {
		JSONArray images = owner.getJSONArray("images");
		for (Part part : r.parts()) {
			if (part.file != null) {
				String path = save(part, "images");
				images.put(new JSONObject().put("path", path).put("thumbnailPath", path));
			}
		}
		return images;
	}

	private String save(Part part, String dir) {
		int dot = part.file.lastIndexOf('.');
		String path = "files/" + dir + "/" + uuid() + (dot >= 0 ? part.file.substring(dot).toLowerCase() : ".jpg");
		files.put(path, part.data);
		return "/" + path;
	}

	// ---------- 专家、作物、专长、天气 ----------

	private void experts() {
		routes.put("service/getExperts.json", r -> experts(e -> true));
		routes.put("service/getExpert.json", r -> pub(need("experts", "id", r.q("expertId"), "专家不存在")));
		routes.put("service/getExpertsBySpeciesId.json", r -> experts(e -> grows(e, r.q("speciesId"))));
		routes.put("service/getExpertsByMasteryId.json", r -> experts(e -> masters(e, r.q("masteryId"))));
		routes.put("sortedExpertsServlet", r -> experts(e -> (r.q("speciesId").isEmpty() || grows(e, r.q("speciesId")))
				&& (r.q("masteryId").isEmpty() || masters(e, r.q("masteryId")))));
		routes.put("updateExpertServlet", r -> {
			JSONObject b = r.json();
			JSONObject e = find("experts", "id", s(b, "id"));
			if (e == null) {
				return Reply.text("专家不存在");
			}
			for (String k : new String[] {"name", "workTime", "mastery", "fields", "personalImg", "lat", "lng"}) {
				if (!b.isNull(k)) {
					e.put(k, b.get(k));
				}
			}
			return Reply.text("success");
		});
		routes.put("service/getMasteryList.json", r -> pubAll("mastery"));
		routes.put("service/getTreeSpecies.json", r -> d.getJSONArray("species"));
		routes.put("out/getWeatherInfo.json", r -> {
			for (JSONObject w : all("weather")) {
				if (r.q("address").contains(w.getString("_city"))) {
					return pub(w);
				}
			}
			throw new Fail(404, "暂无该地区的天气信息");
		});
	}

	/** Experts kept by the test, those with the most resolved consultations first. */
	private JSONArray experts(Test keep) throws Exception {
		List<JSONObject> list = all("experts");
		final Map<String, Integer> resolved = new HashMap<>();
		for (JSONObject c : all("consultations")) {
			resolved.merge(c.getString("expertId"), c.optInt("status"), Integer::sum);
		}
		list.sort(Comparator.comparing((JSONObject e) -> -resolved.getOrDefault(e.optString("id"), 0)));
		return pub(list, keep);
	}

	/** The expert's fields name the species (given by name or id) or one below it in the tree. */
	private boolean grows(JSONObject expert, String species) throws JSONException {
		JSONObject node = node(d.getJSONArray("species"), species);
		List<String> names = new ArrayList<>();
		names.add(species);
		collect(node, names);
		for (String name : names) {
			if (expert.getString("fields").contains(name)) {
				return true;
			}
		}
		return false;
	}

	private static void collect(JSONObject node, List<String> names) throws JSONException {
		if (node != null) {
			names.add(node.getString("name"));
			JSONArray children = node.optJSONArray("children");
			for (int i = 0; children != null && i < children.length(); i++) {
				collect(children.getJSONObject(i), names);
			}
		}
	}

	private static JSONObject node(JSONArray tree, String idOrName) throws JSONException {
		for (int i = 0; tree != null && i < tree.length(); i++) {
			JSONObject n = tree.getJSONObject(i);
			JSONObject found = n.getString("id").equals(idOrName) || n.getString("name").equals(idOrName)
					? n : node(n.optJSONArray("children"), idOrName);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The mastery is given by name or id. */
	private boolean masters(JSONObject expert, String mastery) throws JSONException {
		JSONObject m = find("mastery", "id", mastery);
		return expert.getString("mastery").contains(m != null ? m.getString("name") : mastery);
	}

	// ---------- 种植学堂 ----------

	private void school() {
		routes.put("service/getHotCourse.json", r -> {
			JSONArray all = courses(c -> true, "scoreCount");
			JSONArray hot = new JSONArray();
			for (int i = 0; i < 3 && i < all.length(); i++) {
				hot.put(all.get(i));
			}
			return hot;
		});
		// 首页课程：最新的在前
		routes.put("service/getHomeLessons.json", r -> courses(c -> true, "createDate"));
		routes.put("service/getCourseTypeList.json", r -> d.getJSONArray("courseTypes"));
		routes.put("service/getCourseList.json", r -> courses(c -> inType(c, r.q("typeId")), r.q("orderBy")));
		routes.put("service/getSearchList.json", r -> courses(c -> c.getString("courseName").contains(r.q("searchContent"))
				|| c.getString("courseBrief").contains(r.q("searchContent")), "scoreCount"));
		routes.put("service/getCourse.json", r -> pub(course(r.q("courseId"))));
		routes.put("service/updateScore.json", r -> {
			JSONObject c = course(r.q("courseId"));
			float score;
			try {
				score = Float.parseFloat(r.q("score"));
			} catch (NumberFormatException e) {
				throw new Fail(400, "评分格式错误");
			}
			if (score < 0 || score > 5) {
				throw new Fail(400, "评分应在0到5分之间");
			}
			int n = c.getInt("count");
			c.put("courseScore", Math.round((c.getDouble("courseScore") * n + score) / (n + 1) * 10) / 10.0).put("count", n + 1);
			return null;
		});
		routes.put("service/getCourseNote.json", r -> {
			course(r.q("courseId"));
			JSONObject note = note(r.q("courseId"), r.q("userId"));
			return note != null ? note : new JSONObject().put("courseId", r.q("courseId")).put("userId", r.q("userId")).put("note", "");
		});
		routes.put("service/storeCourse.json", r -> {
			JSONObject b = r.json();
			String userId = auth(r, s(b, "userId")).getString("id");
			course(s(b, "courseId"));
			JSONObject note = note(s(b, "courseId"), userId);
			if (note == null) {
				note = new JSONObject().put("courseId", s(b, "courseId")).put("userId", userId);
				d.getJSONArray("notes").put(note);
			}
			note.put("note", s(b, "note"));
			return null;
		});
	}

	private JSONObject course(String id) throws Exception {
		return need("courses", "courseId", id, "课程不存在");
	}

	private JSONObject note(String courseId, String userId) throws JSONException {
		for (JSONObject n : all("notes")) {
			if (n.getString("courseId").equals(courseId) && n.getString("userId").equals(userId)) {
				return n;
			}
		}
		return null;
	}

	/** orderBy: score 评分、createDate 最新，其他（scoreCount）评分人数，均为从高到低. */
	private JSONArray courses(Test keep, String orderBy) throws Exception {
		List<JSONObject> list = all("courses");
		String key = orderBy.equals("score") ? "courseScore" : orderBy.equals("createDate") ? "_createDate" : "count";
		Comparator<JSONObject> order = key.equals("_createDate") ? Comparator.comparing((JSONObject c) -> c.optString(key))
				: Comparator.comparingDouble((JSONObject c) -> c.optDouble(key));
		list.sort(order.reversed());
		return pub(list, keep);
	}

	/** typeId: a type's id (the course's own or its parent's), a college's name, or "" for all. */
	private boolean inType(JSONObject course, String typeId) throws JSONException {
		String leaf = course.getString("_typeId");
		for (JSONObject top : all("courseTypes")) {
			JSONArray clist = top.optJSONArray("clist");
			boolean under = top.getString("id").equals(leaf);
			for (int i = 0; clist != null && i < clist.length(); i++) {
				under |= clist.getJSONObject(i).getString("id").equals(leaf);
			}
			if (under) {
				String name = top.getString("name");
				boolean planting = !name.equals("营销学院") && !name.equals("管理学院");
				return typeId.isEmpty() || typeId.equals(leaf) || typeId.equals(top.getString("id")) || typeId.equals(name)
						|| (planting && typeId.equals("种植学院"));
			}
		}
		return typeId.isEmpty();
	}

	// ---------- 定制方案 ----------

	private void customs() {
		routes.put("service/saveCustom.json", r -> {
			JSONObject b = r.json();
			JSONObject u = auth(r, s(b, "userId"));
			int type = b.optInt("type");
			if (type < 1 || type > 6) {
				throw new Fail(400, "定制类型错误");
			}
			JSONObject species = node(d.getJSONArray("species"), s(b, "speciesId"));
			if (species == null) {
				throw new Fail(404, "作物不存在");
			}
			JSONObject c = pub(b).put("id", uuid()).put("userId", u.getString("id")).put("speciesName", species.getString("name"))
					.put("createTime", now()).put("images", new JSONArray());
			d.getJSONArray("customs").put(c);
			return custom(c, r);
		});
		routes.put("service/getCustomListByUser.json", r -> {
			String userId = auth(r, r.q("userId")).getString("id");
			List<JSONObject> list = all("customs");
			list.sort(Comparator.comparing((JSONObject c) -> c.optString("createTime")).reversed());
			JSONArray a = new JSONArray();
			for (JSONObject c : list) {
				if (c.getString("userId").equals(userId)) {
					a.put(custom(c, r));
				}
			}
			return a;
		});
		routes.put("service/getCustomById.json", r -> custom(mine(r), r));
		routes.put("service/getCustomPlanList.json", r -> plans(mine(r)));
		routes.put("customImageServlet", r -> images(need("customs", "id", r.q("customId"), "定制不存在"), r));
	}

	/** The custom named by customId, which must be the logged-in user's own. */
	private JSONObject mine(Req r) throws Exception {
		JSONObject c = need("customs", "id", r.q("customId"), "定制不存在");
		auth(r, c.getString("userId"));
		return c;
	}

	/** The custom with its reply (HTML) worked out from its type, its figures and its images. */
	private JSONObject custom(JSONObject c, Req r) throws Exception {
		int type = c.getInt("type");
		StringBuilder h = new StringBuilder("<p>").append(c.getString("speciesName")).append("，").append(s(c, "address")).append("</p>");
		if (type <= 4) {
			// 1 怎么种、3 高产量 → 高产方案，2 好品质 → 品质方案，4 低成本 → 成本方案
			int planType = type == 2 ? 2 : type == 4 ? 1 : 3;
			h.append("<p>种植面积").append(c.optDouble("area", 0)).append("亩，种植时间").append(s(c, "plantTime"))
					.append("。推荐配方（氮-磷-钾）：").append(plans(c).getJSONObject((planType - 1) * 2).getString("fomula")).append("</p>");
		} else if (type == 5) {
			int t = c.optInt("temperature");
			h.append("<p>最低气温").append(t).append("℃：")
					.append(t <= 0 ? "覆盖地膜、搭建小拱棚，夜间加盖草帘。" : t <= 5 ? "夜间注意保温，减少浇水。" : "暂无冻害风险，留意降温预报。").append("</p>");
		} else {
			int days = c.optInt("pestDay");
			h.append("<p>病虫害已出现").append(days).append("天：")
					.append(days > 7 ? "请拍照咨询专家，及时对症用药。" : "清除病叶病株，加强田间观察。").append("</p>");
		}
		JSONArray images = c.getJSONArray("images");
		for (int i = 0; i < images.length(); i++) {
			h.append("<img src=\"http://").append(r.host).append("/app").append(images.getJSONObject(i).getString("path")).append("\"/>");
		}
		return pub(c).put("replyContent", h.toString());
	}

	/** Fertilizer plans from the species' base N-P-K ratio, sorted by planType; none for types 5 and 6. */
	private JSONArray plans(JSONObject c) throws JSONException {
		JSONArray plans = new JSONArray();
		JSONArray npk = d.getJSONObject("npk").optJSONArray(s(c, "speciesId"));
		for (int i = 0; c.getInt("type") <= 4 && i < PLANS.length; i++) {
			StringBuilder f = new StringBuilder();
			for (int j = 0; j < 3; j++) {
				f.append(j > 0 ? "-" : "").append(Math.round((npk == null ? 15 : npk.getInt(j)) * PLANS[i][j]));
			}
			plans.put(new JSONObject().put("planType", i / 2 + 1).put("fomula", f.toString()));
		}
		return plans;
	}

	// ---------- 行情、市场、产品、省份、生长期、文章 ----------

	private void market() {
		routes.put("agrNewsServlet", r -> {
			JSONObject q = r.json();
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject n : all("news")) {
				JSONObject m = find("markets", "id", n.getString("marketId"));
				JSONObject p = find("products", "id", n.getString("_productId"));
				Date date = day.parse(n.getString("_date"));
				if (is(q, "provinceId", m.getString("_provinceId")) && is(q, "marketId", m.getString("id"))
						&& is(q, "speciesId", p.getString("id")) && is(q, "speciesName", p.getString("name"))
						&& (s(q, "startDate").isEmpty() || !date.before(day.parse(s(q, "startDate"))))
						&& (s(q, "endDate").isEmpty() || !date.after(day.parse(s(q, "endDate"))))) {
					list.add(new JSONObject().put("id", n.getString("id")).put("marketId", m.getString("id")).put("marketName", m.getString("name"))
							.put("speciesName", p.getString("name")).put("price", String.format("%.2f元/公斤", n.getDouble("_price")))
							.put("datetime", n.getString("_date")).put("_price", n.getDouble("_price")));
				}
			}
			// priceAsc: "true" 价格从低到高，"false" 从高到低，其他按日期从新到旧
			if (s(q, "priceAsc").equals("true") || s(q, "priceAsc").equals("false")) {
				Comparator<JSONObject> byPrice = Comparator.comparingDouble(o -> o.optDouble("_price"));
				list.sort(s(q, "priceAsc").equals("true") ? byPrice : byPrice.reversed());
			} else {
				list.sort(Comparator.comparing((JSONObject o) -> o.optString("datetime")).reversed());
			}
			int page = Math.max(1, q.optInt("currentPage", 1));
			JSONArray a = new JSONArray();
			for (int i = (page - 1) * PAGE; i < page * PAGE && i < list.size(); i++) {
				a.put(pub(list.get(i)));
			}
			return a;
		});
		routes.put("getMarketServlet", r -> pub(need("markets", "id", r.q("marketId"), "市场不存在")));
		routes.put("service/getMarketList.json", r -> pub(all("markets"), m -> (r.q("provinceId").isEmpty()
				|| r.q("provinceId").equals(m.getString("_provinceId"))) && m.getString("name").contains(r.q("search"))));
		routes.put("service/getProductCategoryList.json", r -> pubAll("ptypes"));
		routes.put("service/getProductList.json", r -> {
			String pid = r.q("pid").equals("null") ? "" : r.q("pid");
			return pub(all("products"), p -> (pid.isEmpty() || pid.equals(p.getString("_pid"))) && p.getString("name").contains(r.q("search")));
		});
		routes.put("service/getProvinceList.json", r -> pubAll("provinces"));
		routes.put("api/dictionary/growphase", r -> pubAll("growPhases"));
		// 文章站点（经代理到达）：文章列表为裸 JSON 数组，url 指向本站的文章页
		routes.put("api.php", r -> {
			if (!r.q("op").equals("content")) {
				return new Reply(404, "text/plain", new byte[0]);
			}
			JSONArray a = new JSONArray();
			for (JSONObject o : all("articles")) {
				a.put(pub(o).put("url", "http://" + r.host + "/index.php?m=content&id=" + o.getString("id")));
			}
			return new Reply(200, "application/json; charset=UTF-8", a.toString().getBytes("UTF-8"));
		});
		// 站点首页（农财网）：列出本站文章，标题链接到各自的文章页
		routes.put("", r -> {
			StringBuilder html = new StringBuilder("<html><body><ul>");
			for (JSONObject o : all("articles")) {
				html.append("<li><a href=\"/index.php?m=content&amp;id=").append(o.getString("id")).append("&amp;a=show\">")
						.append(o.getString("title")).append("</a></li>");
			}
			return new Reply(200, "text/html; charset=UTF-8", html.append("</ul></body></html>").toString().getBytes("UTF-8"));
		});
		routes.put("index.php", r -> {
			JSONObject o = find("articles", "id", r.q("id"));
			if (o == null) {
				return new Reply(404, "text/plain", new byte[0]);
			}
			String html = "<html><body><h1>" + o.getString("title") + "</h1><p>" + o.getString("_content") + "</p></body></html>";
			return new Reply(200, "text/html; charset=UTF-8", html.getBytes("UTF-8"));
		});
	}

	// ---------- 工具 ----------

	private JSONObject user(Req r) throws Exception {
		String id = tokens.get(r.token);
		JSONObject u = id == null ? null : find("users", "id", id);
		if (u == null) {
			throw new Fail(401, "请先登录");
		}
		return u;
	}

	/** The logged-in user, who must be userId when one is given. */
	private JSONObject auth(Req r, String userId) throws Exception {
		JSONObject u = user(r);
		if (!userId.isEmpty() && !userId.equals(u.getString("id"))) {
			throw new Fail(403, "无权操作");
		}
		return u;
	}

	private JSONObject userByMobile(String mobile) throws JSONException {
		return mobile.isEmpty() ? null : find("users", "mobile", mobile);
	}

	/** Files that the store names: course pictures and slides, expert photos. */
	private boolean named(String path) throws JSONException {
		for (JSONObject c : all("courses")) {
			if (path.equals(c.getString("imagePath")) || path.equals(c.getString("filePath"))) {
				return true;
			}
		}
		return find("experts", "personalImg", path) != null;
	}

	private List<JSONObject> all(String key) throws JSONException {
		JSONArray a = d.getJSONArray(key);
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) {
			list.add(a.getJSONObject(i));
		}
		return list;
	}

	private JSONArray pubAll(String key) throws Exception {
		return pub(all(key), o -> true);
	}

	/** Copies (pub) of the items that keep holds, in order. */
	private static JSONArray pub(List<JSONObject> list, Test keep) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject o : list) {
			if (keep.test(o)) {
				a.put(pub(o));
			}
		}
		return a;
	}

	private JSONObject find(String key, String idKey, String id) throws JSONException {
		for (JSONObject o : all(key)) {
			if (o.optString(idKey).equals(id)) {
				return o;
			}
		}
		return null;
	}

	private JSONObject need(String key, String idKey, String id, String msg) throws Exception {
		JSONObject o = find(key, idKey, id);
		if (o == null) {
			throw new Fail(404, msg);
		}
		return o;
	}

	/** A copy without the store's own keys (those that start with "_"). */
	private static JSONObject pub(JSONObject o) throws JSONException {
		JSONObject p = new JSONObject();
		for (Iterator<String> it = o.keys(); it.hasNext(); ) {
			String k = it.next();
			if (!k.startsWith("_")) {
				p.put(k, o.get(k));
			}
		}
		return p;
	}

	/** The text under key, "" when missing or null. */
	private static String s(JSONObject o, String key) {
		return o.isNull(key) ? "" : o.optString(key);
	}

	/** The query leaves key unset, or sets it to value. */
	private static boolean is(JSONObject q, String key, String value) {
		return s(q, key).isEmpty() || s(q, key).equals(value);
	}

	private static boolean has(JSONArray a, String value) throws JSONException {
		for (int i = 0; i < a.length(); i++) {
			if (a.getString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static String uuid() {
		return UUID.randomUUID().toString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
