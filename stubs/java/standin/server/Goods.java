/*
 * Part of the stand-in for the app's server (see StandInServer): goods. A member's goods library
 * (publish, edit, delete, list), the goods shown at an event (added from the library or published
 * for it; the event's organizer approves or rejects each: reviewStatus 0 waiting, 1 approved,
 * -1 rejected), the visitors' side (the approved goods of an event by keyword or exhibitor, the
 * request to view them, detail, collect) and the goods-view requests (APPLY_CHECK).
 * Viewer apply status of an event's goods, as the app reads it: 0 may view, 1 must apply, 3 request
 * waiting, 4 request refused, 5 viewing not started, 6 viewing ended (the event's lookGoodsTimeStart: 1 at its
 * start, 2 a day before, 3 three days before, 4 at lookStartTime; lookGoodsTimeEnd: 1 at its end, 4 at lookEndTime);
 * with the event's applyStatus 0 everyone may view.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Goods {

    /** What the stand-in keeps about goods (held by State). */
    static class Store {
        /** goods id -> the goods item: memberId (owner) and the fields the app sent */
        final Map<Integer, JSONObject> goods = new LinkedHashMap<>();
        /** apId -> {apId, eventId, goodsId, memberId (who added it), reviewStatus} */
        final Map<Integer, JSONObject> eventGoods = new LinkedHashMap<>();
        /** "eventId:memberId" -> goods-view request {applyId, eventId, memberId, name, phone, email, company,
         *  jobs, wechat, time, status: 0 waiting, 1 approved, -1 refused} */
        final Map<String, JSONObject> lookApplies = new LinkedHashMap<>();
        /** "memberId:eventId:goodsId" of collected goods */
        final Set<String> collects = new LinkedHashSet<>();
        /** eventId -> the organizer's member id, for the events that the events area publishes */
        final Map<String, Integer> organizers = new LinkedHashMap<>();
    }

    static void register(final StandInServer server) {
        // Publish a new goods item to my library, or edit one (goodsId); with eventId it also goes to that event.
        server.on("goods/publish", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                String name = req.need("goodsName");
                if (name.length() > 30) {
                    return req.fail("商品名称不能超过30个字", "The goods name has at most 30 characters");
                }
                String goodsNum = req.need("goodsNum");
                JSONArray desc = JSON.parseArray(req.has("goodsDesc") ? req.str("goodsDesc") : "[]");
                JSONObject item;
                if (req.has("goodsId")) {
                    item = ownItem(req, user);
                } else {
                    item = new JSONObject(true);
                    item.put("goodsId", req.state.nextId());
                    item.put("memberId", user.id);
                    item.put("addTime", Works.now());
                    store(req).goods.put(item.getIntValue("goodsId"), item);
                }
                item.put("goodsName", name);
                item.put("goodsNum", goodsNum);
                item.put("categoryId", req.str("categoryId"));
                item.put("categoryName", req.str("categoryName"));
                item.put("logoName", req.str("logoName"));
                item.put("logoUrl", req.str("logoUrl"));
                item.put("coverUrl", req.str("coverUrl"));
                item.put("buyUrl", req.str("buyUrl"));
                item.put("isOpen", req.num("isOpen", 0));
                item.put("goodsDesc", desc);
                StandInServer.log("goods " + item.getIntValue("goodsId") + " saved by member " + user.id + ": " + name);
                if (req.has("eventId")) {
                    addToEvent(req, user, req.str("eventId"), item);
                }
                return req.ok(req.t("保存成功", "Saved"), tag(req, item, user, null));
            }
        });

        server.on("goods/info", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                JSONObject item = ownItem(req, user);
                // read as ExhibitionGoodsModel.DataBean, whose "data" is the goods item
                return req.ok(tag(req, item, user, null));
            }
        });

        // My goods library, newest first.
        server.on("goods/houseList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject item : newestFirst(req)) {
                    if (item.getIntValue("memberId") == user.id) {
                        list.add(tag(req, item, user, null));
                    }
                }
                return req.ok(page(req, list));
            }
        });

        server.on("goods/delete", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                JSONObject item = ownItem(req, user);
                store(req).goods.remove(item.getIntValue("goodsId"));
                List<Integer> gone = new ArrayList<>();
                for (JSONObject entry : store(req).eventGoods.values()) {
                    if (entry.getIntValue("goodsId") == item.getIntValue("goodsId")) {
                        gone.add(entry.getIntValue("apId"));
                    }
                }
                store(req).eventGoods.keySet().removeAll(gone);
                return req.ok(req.t("已删除", "Deleted"), null);
            }
        });

        // Goods of my library (ids joined by commas) shown at an event.
        server.on("goods/addToEvent", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                String eventId = req.need("eventId");
                List<JSONObject> items = new ArrayList<>();
                for (String id : req.need("goodsId").split(",")) {
                    JSONObject item = store(req).goods.get(parse(id.trim()));
                    if (item == null || item.getIntValue("memberId") != user.id) {
                        return req.fail("商品不存在", "No such goods");
                    }
                    items.add(item);
                }
                for (JSONObject item : items) {
                    addToEvent(req, user, eventId, item);
                }
                return req.ok(req.t("已提交，等待主办方审核", "Added, waiting for the organizer's review"), null);
            }
        });

        // The organizer's list of the goods added to an event, with their review status.
        server.on("goods/eventGoods", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                String eventId = req.need("eventId");
                List<JSONObject> list = new ArrayList<>();
                List<JSONObject> entries = new ArrayList<>(store(req).eventGoods.values());
                Collections.reverse(entries);
                for (JSONObject entry : entries) {
                    if (eventId.equals(entry.getString("eventId"))
                            && (isOrganizer(req, user, eventId) || entry.getIntValue("memberId") == user.id)) {
                        JSONObject item = store(req).goods.get(entry.getIntValue("goodsId"));
                        State.User owner = req.state.users.get(item.getIntValue("memberId"));
                        JSONObject row = new JSONObject(true);
                        row.put("apId", entry.getIntValue("apId"));
                        row.put("eventId", eventId);
                        row.put("goosId", String.valueOf(item.getIntValue("goodsId")));
                        row.put("goodsTitle", item.getString("goodsName"));
                        row.put("coverUrl", cover(item));
                        row.put("buyUrl", item.getString("buyUrl"));
                        row.put("supplierId", String.valueOf(owner.id));
                        row.put("supplierName", owner.profile.getString("nickName"));
                        row.put("memberId", String.valueOf(owner.id));
                        row.put("reviewStatus", entry.getIntValue("reviewStatus"));
                        row.put("time", entry.getString("time"));
                        list.add(row);
                    }
                }
                return req.ok(page(req, list));
            }
        });

        // The organizer approves (scene 1) or rejects (scene -1) goods added to the event.
        server.on("goods/lookApply", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                JSONObject entry = store(req).eventGoods.get(req.num("apId", 0));
                if (entry == null) {
                    return req.fail("申请不存在", "No such request");
                }
                if (!isOrganizer(req, user, entry.getString("eventId"))) {
                    return req.fail("只有主办方可以审核", "Only the organizer can review");
                }
                int scene = req.num("scene", 0);
                if (scene != 1 && scene != -1) {
                    return req.fail("审核状态不对", "Unknown review status");
                }
                entry.put("reviewStatus", scene);
                return req.ok(scene == 1 ? req.t("已通过", "Approved") : req.t("已拒绝", "Rejected"), null);
            }
        });

        // The exhibitors with approved goods at the event.
        server.on("goods/exhibitors", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String eventId = req.need("eventId");
                Set<Integer> seen = new LinkedHashSet<>();
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject item : shown(req, eventId)) {
                    if (seen.add(item.getIntValue("memberId"))) {
                        State.User owner = req.state.users.get(item.getIntValue("memberId"));
                        JSONObject row = new JSONObject(true);
                        row.put("exhibitorId", String.valueOf(owner.id));
                        row.put("exhibitorName", owner.profile.getString("nickName"));
                        list.add(row);
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("tag", list);
                data.put("pageIndex", 1);
                data.put("pageCount", 1);
                return req.ok(data);
            }
        });

        // The approved goods of an event, by keyword and exhibitor ("0" = all), with the viewer's apply status.
        server.on("goods/exhibitorGoods", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String eventId = req.need("eventId");
                State.User viewer = req.user();
                String keyWord = req.str("keyWord").toLowerCase();
                int exhibitor = req.num("exhibitorId", 0);
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject item : shown(req, eventId)) {
                    State.User owner = req.state.users.get(item.getIntValue("memberId"));
                    String text = item.getString("goodsName") + " " + item.getString("goodsNum") + " "
                            + owner.profile.getString("nickName");
                    if ((exhibitor == 0 || exhibitor == owner.id) && text.toLowerCase().contains(keyWord)) {
                        list.add(tag(req, item, viewer, eventId));
                    }
                }
                return req.ok(page(req, list));
            }
        });

        server.on("goods/lookStatus", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                JSONObject data = new JSONObject(true);
                data.put("applyStatus", applyStatus(req, user, req.need("eventId"), item(req, req.str("goodsId"))));
                return req.ok(data);
            }
        });

        // The request to view an event's goods; a guest proves the phone with an SMS code and is logged in.
        server.on("event/applyCheck", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String eventId = req.need("eventId");
                String name = req.need("name");
                String phone = req.need("phone");
                Accounts.checkImgCode(req, req.server.seed.getJSONObject("verify"));
                State.User user = req.user();
                if (user == null) {
                    if (req.server.seed.getJSONObject("verify").getIntValue("isOpenSms") == 1) {
                        Accounts.checkSms(req, phone, req.str("verify"));
                    }
                    user = req.state.userByName(phone);
                    if (user == null) {
                        user = Accounts.newMember(req, phone, "", name, 0);
                    }
                }
                String key = eventId + ":" + user.id;
                JSONObject apply = store(req).lookApplies.get(key);
                boolean again = apply != null && apply.getIntValue("status") == 0;
                if (apply == null || apply.getIntValue("status") == -1) {
                    apply = new JSONObject(true);
                    apply.put("applyId", req.state.nextId());
                    apply.put("eventId", eventId);
                    apply.put("memberId", user.id);
                    apply.put("status", 0);
                    store(req).lookApplies.put(key, apply);
                }
                apply.put("name", name);
                apply.put("phone", phone);
                for (String field : new String[]{"email", "company", "jobs", "wechat"}) {
                    apply.put(field, req.str(field));
                }
                apply.put("time", Works.now());
                StandInServer.log("goods-view request " + apply.getIntValue("applyId") + " for event " + eventId + " by member " + user.id);
                JSONObject reply = req.user() == null ? Accounts.loggedIn(req, user)
                        : req.ok(Accounts.userData(req, user, req.str("token")));
                reply.put("code", again ? 2 : 1);
                reply.put("desc", req.t("申请已提交，请等待审核", "Request sent, please wait for review"));
                return reply;
            }
        });

        // Detail: scene 0 an event's goods (eventId), scene 1 a goods item of my library.
        server.on("goods/detail", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User viewer = req.user();
                JSONObject item = item(req, req.str("goodsId"));
                if (item == null) {
                    return req.fail("商品不存在", "No such goods");
                }
                String eventId = null;
                if (req.num("scene", 0) == 1) {
                    if (viewer == null || viewer.id != item.getIntValue("memberId")) {
                        return req.fail("商品不存在", "No such goods");
                    }
                } else {
                    eventId = req.need("eventId");
                    JSONObject entry = entry(req, eventId, item.getIntValue("goodsId"));
                    boolean keeper = viewer != null && (isOrganizer(req, viewer, eventId) || viewer.id == item.getIntValue("memberId"));
                    if (entry == null || (!keeper && entry.getIntValue("reviewStatus") != 1)) {
                        return req.fail("商品不存在", "No such goods");
                    }
                    if (viewer == null || applyStatus(req, viewer, eventId, item) != 0) {
                        return req.fail("请先申请看货", "Please request to view the goods first");
                    }
                }
                State.User owner = req.state.users.get(item.getIntValue("memberId"));
                JSONObject data = new JSONObject(true);
                data.put("goodsId", item.getIntValue("goodsId"));
                data.put("goodsName", item.getString("goodsName"));
                data.put("goodsNum", goodsNum(item, viewer));
                data.put("goodsImage", cover(item));
                data.put("brandName", item.getString("logoName"));
                data.put("brandImage", item.getString("logoUrl"));
                data.put("goodsCategory", item.getString("categoryName"));
                data.put("supplierId", owner.id);
                data.put("supplierName", owner.profile.getString("nickName"));
                data.put("supplierLogoUrl", owner.profile.getString("headImgUrl"));
                data.put("buyUrl", item.getString("buyUrl"));
                data.put("goodsDetailUrl", "");
                data.put("goodsAddTime", item.getString("addTime"));
                data.put("applyStatus", eventId == null ? 0 : applyStatus(req, viewer, eventId, item));
                data.put("collecStatus", viewer != null && store(req).collects.contains(collectKey(viewer, eventId, item)) ? 1 : 0);
                return req.ok(data);
            }
        });

        // Collect (scene 1) or uncollect (scene 0) an event's goods.
        server.on("goods/collect", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                JSONObject item = item(req, req.str("goodsId"));
                if (item == null) {
                    return req.fail("商品不存在", "No such goods");
                }
                String key = collectKey(user, req.str("eventId"), item);
                if (req.num("scene", 0) == 1) {
                    store(req).collects.add(key);
                    return req.ok(req.t("收藏成功", "Collected"), null);
                }
                store(req).collects.remove(key);
                return req.ok(req.t("已取消收藏", "Removed from collection"), null);
            }
        });

        // My collected goods, newest first.
        server.on("goods/collectList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                List<String> keys = new ArrayList<>(store(req).collects);
                Collections.reverse(keys);
                List<JSONObject> list = new ArrayList<>();
                for (String key : keys) {
                    String[] parts = key.split(":");
                    JSONObject item = store(req).goods.get(parse(parts[2]));
                    if (parse(parts[0]) == user.id && item != null) {
                        list.add(tag(req, item, user, parts[1]));
                    }
                }
                return req.ok(page(req, list));
            }
        });
    }

    /*================ helpers ================*/

    /** The member's own goods item that goodsId names; a failure when there is none. */
    private static JSONObject ownItem(Req req, State.User user) {
        JSONObject item = store(req).goods.get(req.num("goodsId", 0));
        if (item == null || item.getIntValue("memberId") != user.id) {
            throw req.error("商品不存在", "No such goods");
        }
        return item;
    }

    static Store store(Req req) {
        return req.state.goods;
    }

    private static int parse(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject item(Req req, String goodsId) {
        return store(req).goods.get(parse(goodsId));
    }

    private static List<JSONObject> newestFirst(Req req) {
        List<JSONObject> list = new ArrayList<>(store(req).goods.values());
        Collections.reverse(list);
        return list;
    }

    /** The event's entry for a goods item, or null. */
    private static JSONObject entry(Req req, String eventId, int goodsId) {
        for (JSONObject entry : store(req).eventGoods.values()) {
            if (eventId.equals(entry.getString("eventId")) && entry.getIntValue("goodsId") == goodsId) {
                return entry;
            }
        }
        return null;
    }

    /** Adds a goods item to an event, waiting for the organizer's review; once only. */
    private static void addToEvent(Req req, State.User user, String eventId, JSONObject item) {
        if (entry(req, eventId, item.getIntValue("goodsId")) != null) {
            return;
        }
        JSONObject entry = new JSONObject(true);
        entry.put("apId", req.state.nextId());
        entry.put("eventId", eventId);
        entry.put("goodsId", item.getIntValue("goodsId"));
        entry.put("memberId", user.id);
        entry.put("reviewStatus", 0);
        entry.put("time", Works.now());
        store(req).eventGoods.put(entry.getIntValue("apId"), entry);
        StandInServer.log("goods " + item.getIntValue("goodsId") + " added to event " + eventId + ", waiting for review");
        // a supplier showing goods at someone else's event asks to be its co-organizer (once)
        if (!isOrganizer(req, user, eventId) && parse(eventId) > 0) {
            List<JSONObject> requests = Events.of(req.state).coApplies.get(parse(eventId));
            boolean asked = false;
            for (int i = 0; requests != null && i < requests.size(); i++) {
                asked |= String.valueOf(user.id).equals(requests.get(i).getString("coOrganizersId"));
            }
            if (!asked) {
                Events.coApply(req.state, parse(eventId), user, String.valueOf(item.getIntValue("goodsId")));
            }
        }
    }

    /** The approved goods of an event, newest first. */
    private static List<JSONObject> shown(Req req, String eventId) {
        List<JSONObject> list = new ArrayList<>();
        List<JSONObject> entries = new ArrayList<>(store(req).eventGoods.values());
        Collections.reverse(entries);
        for (JSONObject entry : entries) {
            if (eventId.equals(entry.getString("eventId")) && entry.getIntValue("reviewStatus") == 1) {
                list.add(store(req).goods.get(entry.getIntValue("goodsId")));
            }
        }
        return list;
    }

    /** Whether the member organizes the event: the member who published it. */
    static boolean isOrganizer(Req req, State.User user, String eventId) {
        Integer owner = store(req).organizers.get(eventId);
        return owner != null && owner == user.id;
    }

    /** The viewer's apply status for an event's goods (see the top comment). */
    static int applyStatus(Req req, State.User viewer, String eventId, JSONObject item) {
        if (viewer == null) {
            return 1;
        }
        if (isOrganizer(req, viewer, eventId) || (item != null && item.getIntValue("memberId") == viewer.id)) {
            return 0;
        }
        // the organizer's viewing setting: the time it opens and closes, and "everyone" (applyStatus 0)
        Events.Event event = Events.of(req.state).events.get(parse(eventId));
        if (event != null && event.data.containsKey("lookGoodsTimeStart")) {
            long now = System.currentTimeMillis() / 1000;
            int start = event.data.getIntValue("lookGoodsTimeStart");
            long opens = start == 4 ? event.data.getLongValue("lookStartTime")
                    : event.start() - (start == 2 ? 86400 : start == 3 ? 3 * 86400 : 0);
            long closes = event.data.getIntValue("lookGoodsTimeEnd") == 4 ? event.data.getLongValue("lookEndTime") : event.end();
            if (now < opens) {
                return 5;
            }
            if (closes > 0 && now > closes) {
                return 6;
            }
        }
        if (event != null && "0".equals(event.data.getString("applyStatus"))) {
            return 0;
        }
        JSONObject apply = store(req).lookApplies.get(eventId + ":" + viewer.id);
        if (apply == null) {
            return 1;
        }
        int status = apply.getIntValue("status");
        return status == 1 ? 0 : status == -1 ? 4 : 3;
    }

    private static String collectKey(State.User user, String eventId, JSONObject item) {
        return user.id + ":" + (eventId == null ? "" : eventId) + ":" + item.getIntValue("goodsId");
    }

    /** The goods number, shown to others only when the owner opened it (isOpen 1). */
    private static String goodsNum(JSONObject item, State.User viewer) {
        boolean mine = viewer != null && viewer.id == item.getIntValue("memberId");
        return mine || item.getIntValue("isOpen") == 1 ? item.getString("goodsNum") : "";
    }

    /** The cover, or the first picture of the description when none was given. */
    private static String cover(JSONObject item) {
        if (!item.getString("coverUrl").isEmpty()) {
            return item.getString("coverUrl");
        }
        JSONArray desc = item.getJSONArray("goodsDesc");
        for (int i = 0; desc != null && i < desc.size(); i++) {
            if (desc.getJSONObject(i).getIntValue("type") == 2) {
                return desc.getJSONObject(i).getString("content");
            }
        }
        return "";
    }

    /** ExhibitionGoodsModel.DataBean.TagBean */
    private static JSONObject tag(Req req, JSONObject item, State.User viewer, String eventId) {
        State.User owner = req.state.users.get(item.getIntValue("memberId"));
        JSONObject tag = new JSONObject(true);
        tag.put("goodsId", String.valueOf(item.getIntValue("goodsId")));
        tag.put("goodsName", item.getString("goodsName"));
        tag.put("goodsNum", goodsNum(item, viewer));
        tag.put("categoryId", item.getString("categoryId"));
        tag.put("categoryName", item.getString("categoryName"));
        tag.put("logoName", item.getString("logoName"));
        tag.put("logoUrl", item.getString("logoUrl"));
        tag.put("coverUrl", cover(item));
        tag.put("buyUrl", item.getString("buyUrl"));
        tag.put("isOpen", item.getIntValue("isOpen"));
        tag.put("goodsDesc", item.getJSONArray("goodsDesc"));
        tag.put("appEditor", 1);
        tag.put("supplierId", String.valueOf(owner.id));
        tag.put("supplierName", owner.profile.getString("nickName"));
        tag.put("supplierLogoUrl", owner.profile.getString("headImgUrl"));
        if (eventId != null) {
            tag.put("eventId", eventId);
            tag.put("applyStatus", applyStatus(req, viewer, eventId, item));
        }
        return tag;
    }

    /** One page as ExhibitionGoodsModel.DataBean: {tag, pageIndex, pageCount}. */
    private static JSONObject page(Req req, List<JSONObject> all) {
        JSONObject page = Reference.page(req, all, "pageSize");
        page.put("tag", page.remove("list"));
        return page;
    }
}
