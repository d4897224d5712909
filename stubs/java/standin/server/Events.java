/*
 * Part of the stand-in for the app's server (see StandInServer): events. Organizer identities,
 * events (publish, draft, edit, put online), their ticket types, sign-ups with free tickets, orders
 * for paid tickets (paid from the wallet balance; Alipay and WeChat end unpaid), issued tickets with
 * check numbers, check-in and audit, refunds, collections of events, follows of organizers,
 * co-organizer requests, the organizer's review of goods-view ("look") requests, and the organizer's ticket sales.
 *
 * State (Events.of(state), one Store per server), read by other areas too:
 *   organizers   organizersId -> {organizersId, memberId, organizersTitle, organizersName, organizersPhone,
 *                organizersEmail, organizersDesc, organizersWebUrl, organizersLogoUrl, reviewStatus}
 *                (no administrator here: a saved identity is approved at once, reviewStatus 1)
 *   events       eventId -> Event{id, memberId (owner), online (false = draft), data (what the app sent:
 *                eventTitle, coverUrl, organizersId, provinceCode, cityCode, areaCode, address, timeStart,
 *                timeEnd (seconds), joinNum, categoryId, label, enrollShow, ...), visits, collectors}
 *   tickets      ticketId -> Ticket{id, eventId, deleted, data (ticketTitle, ticketDesc, ticketPrice, ticketNum
 *                = how many may be taken (0 = no limit), isfree 1 free / 2 paid, ticketAudit 1 = sign-ups are
 *                reviewed, inDate 1 = sold from orderTimeStart to orderTimeEnd, isRefund 0 refundable / 1 not)}
 *   applies      applyId -> Apply{id, eventId, ticketId, memberId, form (name, phone, email, company, jobs,
 *                wechat, memberType by name), ticketNum (the check number), status, orderId (0 = free), paid, time}
 *                status: -1 waiting for the organizer's review, 0 valid, 1 checked in, 2 rejected,
 *                3 refunded (a refund is granted at once when the rules allow it; the paid ticket's refund form
 *                gives a reason, an index + 1 into the seed's refundReasons, and a phone and e-mail to answer on)
 *   orders       orderId -> Order{id, memberId, eventId, ticketId, form, money, paid, applyId}
 *   fans         organizersId -> member ids following it;  collections: Event.collectors
 *   coApplies    eventId -> co-organizer requests {applyId, coOrganizersId (member), goosId, supplierId,
 *                reviewStatus 0 waiting / 1 approved / -1 rejected, ...}; made by coApply(..) (goods area)
 *   goods-view requests live in the goods area (state.goods.lookApplies); the organizer lists and reviews them
 *   here. Each published event's organizer goes to state.goods.organizers.
 *   wallets      memberId -> balance; ledger: memberId -> entries (newest first) with the wallet list's
 *                fields (dealId, dealType 1 income / 2 ticket income / -1 withdrawal / -3 other spending,
 *                dealStatus, dealSum, amount, dealDate, dealNum, dealName, eventId, ticketId, ticketName).
 *                API for the wallet area: balance(..), credit(..), debit(..), ledger(..).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Events {

    static class Event {
        int id;
        int memberId;
        boolean online;
        int visits;
        long time;
        JSONObject data = new JSONObject();
        final Set<Integer> collectors = new LinkedHashSet<>();

        String title() {
            return data.getString("eventTitle");
        }

        long start() {
            return data.getLongValue("timeStart");
        }

        long end() {
            return data.getLongValue("timeEnd");
        }

        boolean ended() {
            return end() > 0 && end() * 1000 < System.currentTimeMillis();
        }
    }

    static class Ticket {
        int id;
        int eventId;
        boolean deleted;
        JSONObject data = new JSONObject();

        boolean paid() {
            return data.getIntValue("isfree") == 2;
        }

        BigDecimal price() {
            return paid() ? money(data.getString("ticketPrice")) : BigDecimal.ZERO;
        }
    }

    static class Apply {
        int id;
        int eventId;
        int ticketId;
        int memberId;
        JSONObject form = new JSONObject();
        String ticketNum;
        int status;
        int orderId;
        BigDecimal paid = BigDecimal.ZERO;
        long time;
        String refundReason = "";
        /** the phone and e-mail given on the refund form */
        JSONObject refundContact = new JSONObject();
    }

    static class Order {
        int id;
        int memberId;
        int eventId;
        int ticketId;
        JSONObject form = new JSONObject();
        BigDecimal money;
        boolean paid;
        int applyId;
    }

    /** Everything this area keeps (see the top of the file). */
    static class Store {
        final Map<Integer, JSONObject> organizers = new LinkedHashMap<>();
        final Map<Integer, Event> events = new LinkedHashMap<>();
        final Map<Integer, Ticket> tickets = new LinkedHashMap<>();
        final Map<Integer, Apply> applies = new LinkedHashMap<>();
        final Map<Integer, Order> orders = new LinkedHashMap<>();
        final Map<Integer, Set<Integer>> fans = new HashMap<>();
        final Map<Integer, List<JSONObject>> coApplies = new HashMap<>();
        final Map<Integer, BigDecimal> wallets = new HashMap<>();
        final Map<Integer, List<JSONObject>> ledger = new HashMap<>();
        /** paySign -> orderId, for payments from the balance */
        final Map<String, Integer> remainSigns = new HashMap<>();
    }

    static Store of(State state) {
        return state.events;
    }

    /*================ the wallet (shared with the wallet area) ================*/

    /** The member's balance. */
    static BigDecimal balance(State state, int memberId) {
        BigDecimal balance = of(state).wallets.get(memberId);
        return balance == null ? BigDecimal.ZERO.setScale(2) : balance;
    }

    /** Adds money to the balance and writes a ledger entry (dealType as the wallet list reads it); returns it. */
    static JSONObject credit(State state, int memberId, BigDecimal amount, int dealType, String dealName, JSONObject extra) {
        return book(state, memberId, amount.setScale(2, RoundingMode.HALF_UP), dealType, dealName, extra);
    }

    /** Takes money from the balance and writes a ledger entry; null (nothing done) when the balance is short. */
    static JSONObject debit(State state, int memberId, BigDecimal amount, int dealType, String dealName, JSONObject extra) {
        if (balance(state, memberId).compareTo(amount) < 0) {
            return null;
        }
        return book(state, memberId, amount.setScale(2, RoundingMode.HALF_UP).negate(), dealType, dealName, extra);
    }

    /** The member's ledger, newest first. */
    static List<JSONObject> ledger(State state, int memberId) {
        List<JSONObject> list = of(state).ledger.get(memberId);
        return list == null ? new ArrayList<JSONObject>() : list;
    }

    private static JSONObject book(State state, int memberId, BigDecimal signed, int dealType, String dealName, JSONObject extra) {
        Store store = of(state);
        BigDecimal after = balance(state, memberId).add(signed).setScale(2, RoundingMode.HALF_UP);
        store.wallets.put(memberId, after);
        JSONObject entry = new JSONObject(true);
        int id = state.nextId();
        entry.put("dealId", String.valueOf(id));
        entry.put("dealType", dealType);
        entry.put("dealStatus", 1);
        entry.put("dealSum", (signed.signum() >= 0 ? "+" : "") + signed.toPlainString());
        entry.put("amount", signed.abs().toPlainString());
        entry.put("dealDate", date(System.currentTimeMillis()));
        entry.put("dealNum", "D" + id);
        entry.put("dealName", dealName);
        entry.put("walletTotal", after.toPlainString());
        if (extra != null) {
            entry.putAll(extra);
        }
        List<JSONObject> list = store.ledger.get(memberId);
        if (list == null) {
            list = new ArrayList<>();
            store.ledger.put(memberId, list);
        }
        list.add(0, entry);
        StandInServer.log("wallet of member " + memberId + ": " + entry.getString("dealSum") + " (" + dealName + "), balance " + after);
        return entry;
    }

    /*================ for other areas ================*/

    /** Whether the member holds a ticket of this ticket type (not refunded or rejected). */
    static boolean holds(State state, State.User user, int ticketId) {
        return holder(state, ticketId, user) != null;
    }

    /** A co-organizer request of a member (e.g. a supplier adding goods to someone else's event). */
    static JSONObject coApply(State state, int eventId, State.User member, String goodsId) {
        List<JSONObject> list = list(of(state).coApplies, eventId);
        JSONObject apply = new JSONObject(true);
        apply.put("applyId", String.valueOf(state.nextId()));
        apply.put("eventId", String.valueOf(eventId));
        apply.put("coOrganizersId", String.valueOf(member.id));
        apply.put("memberId", String.valueOf(member.id));
        apply.put("nickName", member.profile.getString("nickName"));
        apply.put("headUrl", member.profile.getString("headImgUrl"));
        apply.put("goosId", goodsId == null ? "" : goodsId);
        apply.put("supplierId", String.valueOf(member.id));
        apply.put("supplierName", member.profile.getString("nickName"));
        apply.put("phone", member.phone());
        apply.put("email", member.mail());
        apply.put("company", member.profile.getString("company"));
        apply.put("jobs", "");
        apply.put("wechat", "");
        apply.put("time", date(System.currentTimeMillis()));
        apply.put("reviewStatus", 0);
        list.add(0, apply);
        return apply;
    }

    /*================ endpoints ================*/

    static void register(final StandInServer server) {

        /*-------- organizer identities --------*/

        // The member's organizer identities (the management list and the publish form's picker).
        server.on("organizer/list", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                return req.ok(page(req, myOrganizers(req, user)));
            }
        });

        // With an eventId: the goods-view applications of that event; without: the member's identities.
        server.on("organizer/keeperList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                if (req.has("eventId")) {
                    Event event = ownEvent(req, user);
                    return req.ok(page(req, looks(req, event)));
                }
                return req.ok(page(req, myOrganizers(req, user)));
            }
        });

        // scene 1 new, 0 update (organizersId).
        server.on("organizer/save", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Store store = of(req.state);
                JSONObject org;
                if (req.num("scene", 1) == 0) {
                    org = store.organizers.get(req.num("organizersId", 0));
                    if (org == null || org.getIntValue("memberId") != user.id) {
                        return req.fail("主办方不存在", "No such organizer");
                    }
                } else {
                    org = new JSONObject(true);
                    int id = req.state.nextId();
                    org.put("organizersId", String.valueOf(id));
                    org.put("memberId", user.id);
                    org.put("organizersLogoUrl", "");
                }
                String name = req.need("organizersName");
                String[] keys = {"organizersTitle", "organizersWebUrl", "organizersDesc", "organizersPhone", "organizersEmail"};
                for (String key : keys) {
                    org.put(key, req.str(key));
                }
                org.put("organizersName", name);
                if (req.has("organizersLogoUrl")) {
                    String logo = req.str("organizersLogoUrl");
                    org.put("organizersLogoUrl", logo.startsWith("/") ? req.server.baseUrl() + logo : logo);
                }
                org.put("reviewStatus", 1);
                store.organizers.put(org.getIntValue("organizersId"), org);
                StandInServer.log("organizer " + org.getString("organizersId") + " saved by member " + user.id + ": " + name);
                return req.ok(req.t("保存成功", "Saved"), org);
            }
        });

        // organizersId, scene 1 follow / 0 unfollow.
        server.on("organizer/follow", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                int id = req.num("organizersId", 0);
                if (!of(req.state).organizers.containsKey(id)) {
                    return req.fail("主办方不存在", "No such organizer");
                }
                Set<Integer> set = of(req.state).fans.get(id);
                if (set == null) {
                    set = new LinkedHashSet<>();
                    of(req.state).fans.put(id, set);
                }
                if (req.num("scene", 1) == 1) {
                    set.add(user.id);
                    return req.ok(req.t("关注成功", "Followed"), null);
                }
                set.remove(user.id);
                return req.ok(req.t("已取消关注", "Unfollowed"), null);
            }
        });

        server.on("organizer/followList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject org : of(req.state).organizers.values()) {
                    if (follows(req.state, user, org.getIntValue("organizersId"))) {
                        list.add(organizerMsg(req, org, user));
                    }
                }
                return req.ok(page(req, list));
            }
        });

        // The events of one organizer: scene 1 ongoing, -1 past.
        server.on("event/organizerList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String orgId = req.str("organizersId");
                List<JSONObject> list = new ArrayList<>();
                for (Event event : newestFirst(req)) {
                    if (event.online && orgId.equals(event.data.getString("organizersId"))
                            && event.ended() == (req.num("scene", 1) == -1)) {
                        list.add(card(req, event));
                    }
                }
                return req.ok(page(req, list));
            }
        });

        /*-------- events --------*/

        // With scene: the member's own events (1 ongoing, -1 ended, -2 drafts); without: the public list.
        server.on("event/list", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                if (req.has("scene")) {
                    State.User user = req.needUser();
                    int scene = req.num("scene", 1);
                    List<JSONObject> list = new ArrayList<>();
                    for (Event event : newestFirst(req)) {
                        if (event.memberId != user.id) {
                            continue;
                        }
                        int kind = !event.online ? -2 : event.ended() ? -1 : 1;
                        if (kind == scene) {
                            list.add(keeperCard(req, event));
                        }
                    }
                    return req.ok(page(req, list));
                }
                return req.ok(page(req, publicList(req)));
            }
        });

        // The member's events, for picking events (e.g. viewing rights by event).
        server.on("event/tagList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                List<JSONObject> list = new ArrayList<>();
                for (Event event : newestFirst(req)) {
                    if (event.memberId == user.id && event.online) {
                        list.add(keeperCard(req, event));
                    }
                }
                return req.ok(page(req, list));
            }
        });

        server.on("event/detail", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                Event event = of(req.state).events.get(req.num("eventId", 0));
                State.User viewer = req.user();
                if (event == null || (!event.online && (viewer == null || viewer.id != event.memberId))) {
                    return req.fail("活动不存在", "No such event");
                }
                if (viewer == null || viewer.id != event.memberId) {
                    event.visits++;
                }
                JSONObject d = new JSONObject(true);
                d.put("eventId", String.valueOf(event.id));
                d.put("coverUrl", event.data.getString("coverUrl"));
                d.put("title", event.title());
                d.put("showJoinNum", event.data.getIntValue("showJoinNum"));
                d.put("visitNum", String.valueOf(event.visits));
                d.put("likeNum", String.valueOf(event.collectors.size()));
                d.put("joinNum", String.valueOf(joined(req.state, event.id)));
                d.put("timeStr", timeStr(event));
                d.put("address", place(req, event));
                d.put("isfree", priceMin(req.state, event) == null ? 1 : 0);
                d.put("priceArea", priceArea(req, event));
                d.put("eventState", event.ended() ? 0 : 1);
                d.put("isOrderGoods", event.data.getIntValue("isOrderGoods"));
                JSONObject org = of(req.state).organizers.get(event.data.getIntValue("organizersId"));
                d.put("organizersMsg", org == null ? null : organizerMsg(req, org, viewer));
                JSONObject co = new JSONObject(true);
                JSONArray logos = new JSONArray();
                for (JSONObject apply : list(of(req.state).coApplies, event.id)) {
                    if (apply.getIntValue("reviewStatus") == 1) {
                        JSONObject logo = new JSONObject(true);
                        logo.put("logo", apply.getString("headUrl"));
                        logo.put("unit", apply.getString("nickName"));
                        logos.add(logo);
                    }
                }
                co.put("coOrganizersNum", String.valueOf(logos.size()));
                co.put("tag", logos);
                d.put("coOrganizersMsg", co);
                d.put("collecStatus", viewer != null && event.collectors.contains(viewer.id) ? 1 : 0);
                d.put("enrollShow", event.data.getString("enrollShow") == null ? "" : event.data.getString("enrollShow"));
                d.put("eventDetailUrl", req.server.baseUrl() + "/wap/snsDetails.html?eventId=" + event.id);
                d.put("shareUrl", req.server.baseUrl() + "/wap/snsDetails.html?eventId=" + event.id);
                return req.ok(d);
            }
        });

        // scene 1 collect / 0 cancel.
        server.on("event/collect", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Event event = onlineEvent(req);
                if (req.num("scene", 1) == 1) {
                    event.collectors.add(user.id);
                    return req.ok(req.t("收藏成功", "Collected"), null);
                }
                event.collectors.remove(user.id);
                return req.ok(req.t("已取消收藏", "Removed from your collection"), null);
            }
        });

        server.on("event/collectList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                List<JSONObject> list = new ArrayList<>();
                for (Event event : newestFirst(req)) {
                    if (event.online && event.collectors.contains(user.id)) {
                        JSONObject tag = card(req, event);
                        // the collections page (SnsEventAdapter type 1) reads snsId, snsName and readNum
                        tag.put("snsId", String.valueOf(event.id));
                        tag.put("snsName", event.title());
                        tag.put("readNum", String.valueOf(event.visits));
                        list.add(tag);
                    }
                }
                return req.ok(page(req, list));
            }
        });

        // The form of an own event, for editing.
        server.on("event/info", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Event event = ownEvent(req, user);
                JSONObject d = new JSONObject(true);
                d.putAll(event.data);
                d.put("eventId", String.valueOf(event.id));
                JSONObject org = of(req.state).organizers.get(event.data.getIntValue("organizersId"));
                d.put("organizersName", org == null ? "" : org.getString("organizersName"));
                d.put("categoryName", filterName(req, "eventFilters", event.data.getIntValue("categoryId")));
                d.put("JoinNum", event.data.getString("joinNum"));
                Object array = com.alibaba.fastjson.JSON.parse(event.data.getString("eventDetailArray") == null ? "[]" : event.data.getString("eventDetailArray"));
                d.put("eventDetailArray", array);
                return req.ok(d);
            }
        });

        // scene 1 publish (an own event that is online stays online; a new one waits for its tickets), -1 draft.
        server.on("event/publish", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Store store = of(req.state);
                Event event;
                if (req.has("eventId")) {
                    event = ownEvent(req, user);
                } else {
                    event = new Event();
                    event.id = req.state.nextId();
                    event.memberId = user.id;
                    event.time = System.currentTimeMillis();
                }
                String title = req.str("eventTitle");
                boolean draft = req.num("scene", 1) == -1;
                if (title.isEmpty()) {
                    return req.fail("请填写活动名称", "Please give the event a name");
                }
                if (!draft) {
                    JSONObject org = store.organizers.get(req.num("organizersId", 0));
                    if (org == null || org.getIntValue("memberId") != user.id) {
                        return req.fail("请选择主办方", "Please choose an organizer");
                    }
                    if (req.num("timeEnd", 0) > 0 && req.num("timeEnd", 0) < req.num("timeStart", 0)) {
                        return req.fail("结束时间不能早于开始时间", "The end can't be before the start");
                    }
                }
                JSONObject data = new JSONObject(true);
                data.putAll(req.params);
                for (String key : new String[]{"memberId", "token", "scene", "eventId", "version", "channel", "client",
                        "systemVersion", "deviceBrand", "laguage", "timeStamp", "netType", "privateSign"}) {
                    data.remove(key);
                }
                event.data = data;
                if (draft) {
                    event.online = false;
                }
                store.events.put(event.id, event);
                req.state.goods.organizers.put(String.valueOf(event.id), user.id);
                StandInServer.log("event " + event.id + (draft ? " kept as a draft" : " saved") + " by member " + user.id + ": " + title);
                JSONObject reply = new JSONObject(true);
                reply.put("eventId", String.valueOf(event.id));
                return req.ok(req.t("保存成功", "Saved"), reply);
            }
        });

        /*-------- ticket types --------*/

        // The ticket types of an event, as the attendee sees them (pullState for the viewer).
        server.on("ticket/list", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                Event event = onlineEvent(req);
                State.User viewer = req.user();
                List<JSONObject> list = new ArrayList<>();
                for (Ticket ticket : ticketsOf(req.state, event.id)) {
                    list.add(ticketCard(req, event, ticket, viewer));
                }
                return req.ok(page(req, list));
            }
        });

        // The ticket types of an own event, for editing.
        server.on("ticket/eventTickets", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Event event = ownEvent(req, user);
                List<JSONObject> list = new ArrayList<>();
                for (Ticket ticket : ticketsOf(req.state, event.id)) {
                    list.add(ticketCard(req, event, ticket, null));
                }
                return req.ok(page(req, list));
            }
        });

        server.on("ticket/save", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Event event = ownEvent(req, user);
                Ticket ticket;
                if (req.has("ticketId")) {
                    ticket = of(req.state).tickets.get(req.num("ticketId", 0));
                    if (ticket == null || ticket.deleted || ticket.eventId != event.id) {
                        return req.fail("票务不存在", "No such ticket");
                    }
                } else {
                    ticket = new Ticket();
                    ticket.id = req.state.nextId();
                    ticket.eventId = event.id;
                }
                String title = req.need("ticketTitle");
                if (title.length() > 30) {
                    return req.fail("票名不能超过30字", "The ticket name can't be longer than 30 characters");
                }
                int isfree = req.num("isfree", 1);
                if (isfree == 2 && money(req.str("ticketPrice")).signum() <= 0) {
                    return req.fail("请填写票价", "Please give the price");
                }
                if (req.num("ticketNum", -1) < 0) {
                    return req.fail("请填写票数", "Please give the number of tickets");
                }
                JSONObject data = new JSONObject(true);
                for (String key : new String[]{"ticketTitle", "ticketNum", "ticketPrice", "ticketDesc", "ticketAudit", "inDate",
                        "orderTimeStart", "orderTimeEnd", "saleDeadline", "usefulTimeStart", "usefuTimeEnd", "isRefund"}) {
                    data.put(key, req.str(key));
                }
                data.put("isfree", isfree);
                if (isfree == 2) {
                    data.put("ticketPrice", money(req.str("ticketPrice")).toPlainString());
                }
                ticket.data = data;
                of(req.state).tickets.put(ticket.id, ticket);
                JSONObject reply = new JSONObject(true);
                reply.put("ticketId", String.valueOf(ticket.id));
                reply.put("eventId", String.valueOf(event.id));
                return req.ok(req.t("保存成功", "Saved"), reply);
            }
        });

        server.on("ticket/delete", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Event event = ownEvent(req, user);
                Ticket ticket = of(req.state).tickets.get(req.num("ticketId", 0));
                if (ticket == null || ticket.deleted || ticket.eventId != event.id) {
                    return req.fail("票务不存在", "No such ticket");
                }
                if (taken(req.state, ticket.id) > 0) {
                    return req.fail("已有人领取，不能删除", "People hold this ticket; it can't be deleted");
                }
                ticket.deleted = true;
                return req.ok(req.t("已删除", "Deleted"), null);
            }
        });

        // scene 0 puts the event online (it needs a ticket type), 1 keeps it in the drafts.
        server.on("ticket/intoEvent", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Event event = ownEvent(req, user);
                if (req.num("scene", 0) == 1) {
                    event.online = false;
                    return req.ok(req.t("已存入草稿箱", "Kept in the drafts"), null);
                }
                if (ticketsOf(req.state, event.id).isEmpty()) {
                    return req.fail("请先添加票务", "Please add a ticket first");
                }
                if (!of(req.state).organizers.containsKey(event.data.getIntValue("organizersId"))) {
                    return req.fail("请先完善活动信息", "Please complete the event first");
                }
                event.online = true;
                StandInServer.log("event " + event.id + " is online: " + event.title());
                return req.ok(req.t("发布成功", "Published"), null);
            }
        });

        /*-------- signing up, paying --------*/

        server.on("ticket/joinFree", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Ticket ticket = joinable(req, user);
                if (ticket.paid()) {
                    return req.fail("该票需购买", "This ticket has to be bought");
                }
                Apply apply = issue(req, user, ticket, form(req), 0, BigDecimal.ZERO);
                return req.ok(req.t("报名成功", "Signed up"), applyReply(apply));
            }
        });

        server.on("ticket/joinPay", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Ticket ticket = joinable(req, user);
                if (!ticket.paid()) {
                    return req.fail("该票免费，请直接领取", "This ticket is free; take it instead");
                }
                Event event = of(req.state).events.get(ticket.eventId);
                Order order = new Order();
                order.id = req.state.nextId();
                order.memberId = user.id;
                order.eventId = event.id;
                order.ticketId = ticket.id;
                order.form = form(req);
                order.money = ticket.price();
                of(req.state).orders.put(order.id, order);
                return req.ok(orderData(req, order));
            }
        });

        // scene 1 Alipay / 3 balance / 5 WeChat.
        server.on("order/paySign", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Order order = of(req.state).orders.get(req.num("orderId", 0));
                if (order == null || order.memberId != user.id) {
                    return req.fail("订单不存在", "No such order");
                }
                if (order.paid) {
                    return req.fail("订单已支付", "This order is paid already");
                }
                JSONObject d = orderData(req, order);
                String sign = "order-" + order.id + "-" + req.state.hex(8);
                int scene = req.num("scene", 1);
                if (scene == 3) {
                    if (balance(req.state, user.id).compareTo(order.money) < 0) {
                        return req.fail("余额不足", "Your balance is too low");
                    }
                    of(req.state).remainSigns.put(sign, order.id);
                    d.put("remainSign", sign);
                } else if (scene == 5) {
                    Wallet.wechatPay(req, d, sign);
                } else {
                    // The string holds only the order number and the sum, with no sign or partner
                    // fields, so the Alipay SDK can't take it as a payment order.
                    d.put("alipaySign", "out_trade_no=\"" + sign + "\"&total_fee=\"" + order.money.toPlainString() + "\"");
                }
                return req.ok(d);
            }
        });

        // The payment's end: from the balance the stand-in takes the money and issues the ticket; card payments
        // never reach it paid (the Alipay and WeChat stand-ins answer unpaid).
        server.on("order/payRecord", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Store store = of(req.state);
                Integer orderId = req.num("scene", 0) == 3 ? store.remainSigns.get(req.str("paySign")) : null;
                Order order = orderId == null ? null : store.orders.get(orderId);
                if (order == null || order.memberId != user.id || order.paid) {
                    return req.fail("订单未支付", "The order is not paid");
                }
                Ticket ticket = store.tickets.get(order.ticketId);
                Event event = store.events.get(order.eventId);
                JSONObject extra = new JSONObject(true);
                extra.put("eventId", String.valueOf(event.id));
                extra.put("ticketId", String.valueOf(ticket.id));
                extra.put("ticketName", ticket.data.getString("ticketTitle"));
                extra.put("orderId", String.valueOf(order.id));
                if (debit(req.state, user.id, order.money, -3, req.t("购票 ", "Ticket ") + event.title(), extra) == null) {
                    return req.fail("余额不足", "Your balance is too low");
                }
                store.remainSigns.remove(req.str("paySign"));
                order.paid = true;
                credit(req.state, event.memberId, order.money, 2, req.t("门票收入 ", "Ticket income ") + event.title(), extra);
                Apply apply = issue(req, user, ticket, order.form, order.id, order.money);
                order.applyId = apply.id;
                return req.ok(req.t("支付成功", "Paid"), applyReply(apply));
            }
        });

        /*-------- my tickets --------*/

        // scene 1: my tickets (all but those waiting for review).
        server.on("ticket/myList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return req.ok(page(req, myTickets(req, false)));
            }
        });

        // The sign-ups waiting for the organizer's review.
        server.on("ticket/reviewList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return req.ok(page(req, myTickets(req, true)));
            }
        });

        final StandInServer.Handler ticket = new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Apply apply = of(req.state).applies.get(req.num("applyId", 0));
                if (apply == null || apply.memberId != user.id) {
                    return req.fail("票不存在", "No such ticket");
                }
                return req.ok(ticketDetail(req, apply));
            }
        };
        server.on("ticket/detail", ticket);

        server.on("order/detail", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Order order = of(req.state).orders.get(req.num("orderId", 0));
                if (order == null || order.memberId != user.id || order.applyId == 0) {
                    return req.fail("订单不存在", "No such order");
                }
                return req.ok(ticketDetail(req, of(req.state).applies.get(order.applyId)));
            }
        });

        // A direct refund (free tickets).
        server.on("ticket/refund", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Apply apply = refundable(req, user);
                refund(req, apply, "");
                return req.ok(req.t("退票成功", "Ticket refunded"), ticketDetail(req, apply));
            }
        });

        server.on("ticket/refundInfo", ticket);

        // The refund form of a paid ticket: reason is an index + 1 of the app's reasons.
        server.on("ticket/refundApply", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Apply apply = refundable(req, user);
                JSONArray reasons = req.server.seed.getJSONArray("refundReasons");
                int reason = req.num("reason", 0);
                if (reason < 1 || reason > reasons.size()) {
                    return req.fail("请选择退票原因", "Please choose a reason for the refund");
                }
                apply.refundContact.put("phone", req.str("phone"));
                apply.refundContact.put("email", req.str("email"));
                refund(req, apply, reasons.getString(reason - 1));
                return req.ok(req.t("退票成功", "Ticket refunded"), ticketDetail(req, apply));
            }
        });

        /*-------- the organizer's sign-ups, check-in, review --------*/

        server.on("event/joinList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Event event = ownEvent(req, user);
                List<JSONObject> list = new ArrayList<>();
                List<Apply> applies = new ArrayList<>(of(req.state).applies.values());
                Collections.reverse(applies);
                for (Apply apply : applies) {
                    if (apply.eventId != event.id) {
                        continue;
                    }
                    JSONObject row = new JSONObject(true);
                    State.User member = req.state.users.get(apply.memberId);
                    row.put("name", apply.form.getString("name"));
                    row.put("memberId", String.valueOf(apply.memberId));
                    row.put("headUrl", member == null ? "" : member.profile.getString("headImgUrl"));
                    row.put("ticketTypeStr", of(req.state).tickets.get(apply.ticketId).data.getString("ticketTitle"));
                    row.put("ticketMsg", apply.ticketNum);
                    row.put("eventId", String.valueOf(apply.eventId));
                    row.put("ticketId", apply.ticketNum);
                    row.put("applyId", String.valueOf(apply.id));
                    row.put("ticketState", apply.status);
                    list.add(row);
                }
                return req.ok(page(req, list));
            }
        });

        // scene "0": the sign-up applyId of the list; "1": the check number typed or scanned (ticketNum).
        server.on("ticket/keeperDetail", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Apply apply = keeperApply(req, user);
                Event event = of(req.state).events.get(apply.eventId);
                Ticket ticket = of(req.state).tickets.get(apply.ticketId);
                State.User member = req.state.users.get(apply.memberId);
                JSONObject d = new JSONObject(true);
                d.put("applyId", String.valueOf(apply.id));
                d.put("headUrl", member == null ? "" : member.profile.getString("headImgUrl"));
                d.put("name", apply.form.getString("name"));
                d.put("phone", apply.form.getString("phone"));
                d.put("company", apply.form.getString("company"));
                d.put("wechat", apply.form.getString("wechat"));
                d.put("memberType", apply.form.getString("memberType"));
                d.put("ticketNum", apply.ticketNum);
                d.put("ticketTime", date(apply.time));
                d.put("eventTime", timeStr(event));
                d.put("address", place(req, event));
                d.put("price", ticket.paid() ? apply.paid.toPlainString() : freeLabel(req));
                d.put("ticketStatus", apply.status);
                return req.ok(d);
            }
        });

        // scene "2" check in, "1" approve, "-1" reject.
        server.on("ticket/check", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Apply apply = keeperApply(req, user);
                int scene = req.num("scene", 2);
                if (scene == 2) {
                    if (apply.status == 1) {
                        return req.fail("该票已检过", "This ticket has been checked in already");
                    }
                    if (apply.status != 0) {
                        return req.fail("该票不可检票", "This ticket can't be checked in");
                    }
                    apply.status = 1;
                    return req.ok(req.t("检票成功", "Checked in"), null);
                }
                if (apply.status != -1) {
                    return req.fail("该报名已审核", "This sign-up has been reviewed already");
                }
                if (scene == 1) {
                    apply.status = 0;
                    return req.ok(req.t("已通过", "Approved"), null);
                }
                apply.status = 2;
                payBack(req, apply, req.t("报名未通过退款 ", "Sign-up rejected, refund "));
                return req.ok(req.t("已拒绝", "Rejected"), null);
            }
        });

        /*-------- co-organizers, goods-view applications --------*/

        // The approved co-organizers of an event (attendee side).
        server.on("organizer/coApplyList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                Event event = onlineEvent(req);
                State.User viewer = req.user();
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject apply : list(of(req.state).coApplies, event.id)) {
                    if (apply.getIntValue("reviewStatus") != 1) {
                        continue;
                    }
                    JSONObject row = new JSONObject(true);
                    int memberId = apply.getIntValue("coOrganizersId");
                    row.put("coOrganizersId", String.valueOf(memberId));
                    row.put("coOrganizersUrl", apply.getString("headUrl"));
                    row.put("coOrganizersStr", apply.getString("nickName"));
                    row.put("coOrganizersDesc", apply.getString("company"));
                    row.put("coOrganizersPageUrl", req.server.baseUrl() + "/wap/designerDetail.html?designerId=" + memberId);
                    row.put("coOrganizersWithState", req.state.isFollowing(viewer == null ? null : viewer.id, memberId) ? 1 : 0);
                    list.add(row);
                }
                return req.ok(page(req, list));
            }
        });

        // The co-organizer requests of an own event.
        server.on("organizer/coList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Event event = ownEvent(req, user);
                return req.ok(page(req, list(of(req.state).coApplies, event.id)));
            }
        });

        server.on("organizer/coReview", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Event event = ownEvent(req, user);
                return review(req, list(of(req.state).coApplies, event.id));
            }
        });

        server.on("event/applyReview", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Event event = ownEvent(req, user);
                for (JSONObject look : req.state.goods.lookApplies.values()) {
                    if (look.getString("eventId").equals(String.valueOf(event.id)) && look.getString("applyId").equals(req.str("applyId"))) {
                        if (look.getIntValue("status") != 0) {
                            return req.fail("已审核", "This has been reviewed already");
                        }
                        look.put("status", req.num("scene", 1) == 1 ? 1 : -1);
                        return req.ok(req.t("审核成功", "Reviewed"), null);
                    }
                }
                return req.fail("申请不存在", "No such application");
            }
        });

        /*-------- the organizer's ticket sales --------*/

        server.on("wallet/keeperTicketPay", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                Event event = ownEvent(req, user);
                BigDecimal total = BigDecimal.ZERO;
                List<JSONObject> rows = new ArrayList<>();
                for (Ticket ticket : ticketsOf(req.state, event.id)) {
                    if (!ticket.paid()) {
                        continue;
                    }
                    int sold = 0;
                    BigDecimal sum = BigDecimal.ZERO;
                    for (Apply apply : of(req.state).applies.values()) {
                        if (apply.ticketId == ticket.id && apply.orderId != 0 && apply.status != 3 && apply.status != 2) {
                            sold++;
                            sum = sum.add(apply.paid);
                        }
                    }
                    total = total.add(sum);
                    JSONObject row = new JSONObject(true);
                    row.put("ticketId", String.valueOf(ticket.id));
                    row.put("ticketName", ticket.data.getString("ticketTitle"));
                    row.put("ticketPrice", ticket.price().toPlainString());
                    row.put("ticketNum", String.valueOf(sold));
                    row.put("ticketTotal", sum.setScale(2).toPlainString());
                    row.put("ticketIncome", sum.setScale(2).toPlainString());
                    rows.add(row);
                }
                JSONObject d = page(req, rows);
                d.put("amountTotal", total.setScale(2).toPlainString());
                d.put("poundage", "0.00");
                d.put("income", total.setScale(2).toPlainString());
                return req.ok(d);
            }
        });
    }

    /*================ rules ================*/

    /** The ticket the member may take: the event is online and open, the ticket on sale, not held yet, not sold out. */
    private static Ticket joinable(Req req, State.User user) {
        Store store = of(req.state);
        Ticket ticket = store.tickets.get(req.num("ticketId", 0));
        Event event = ticket == null ? null : store.events.get(ticket.eventId);
        if (ticket == null || ticket.deleted || event == null || !event.online || !req.str("eventId").equals(String.valueOf(event.id))) {
            throw req.error("票务不存在", "No such ticket");
        }
        if (event.ended()) {
            throw req.error("活动已结束", "The event has ended");
        }
        if (saleState(ticket, event) != 1) {
            throw req.error("该票不在售票时间内", "This ticket is not on sale now");
        }
        if (holder(req.state, ticket.id, user) != null) {
            throw req.error("您已领取过该票", "You already have this ticket");
        }
        if (soldOut(req.state, ticket)) {
            throw req.error("票已领完", "Sold out");
        }
        req.need("memberName");
        req.need("phone");
        return ticket;
    }

    private static JSONObject form(Req req) {
        JSONObject form = new JSONObject(true);
        form.put("name", req.str("memberName"));
        form.put("phone", req.str("phone"));
        for (String key : new String[]{"email", "company", "jobs", "wechat"}) {
            form.put(key, req.str(key));
        }
        // the form sends the index of the member type it offers; the seed's memberTypes is that list
        JSONArray types = req.server.seed.getJSONArray("memberTypes");
        int type = req.num("memberType", -1);
        form.put("memberType", type >= 0 && type < types.size() ? types.getString(type) : "");
        return form;
    }

    /** Issues the ticket: waiting for review when the ticket type is reviewed, else valid with a new check number. */
    private static Apply issue(Req req, State.User user, Ticket ticket, JSONObject form, int orderId, BigDecimal paid) {
        Store store = of(req.state);
        Apply apply = new Apply();
        apply.id = req.state.nextId();
        apply.eventId = ticket.eventId;
        apply.ticketId = ticket.id;
        apply.memberId = user.id;
        apply.form = form;
        apply.orderId = orderId;
        apply.paid = paid;
        apply.time = System.currentTimeMillis();
        apply.status = ticket.data.getIntValue("ticketAudit") == 1 ? -1 : 0;
        String number;
        do {
            number = String.valueOf(10000000 + req.state.random.nextInt(90000000));
        } while (byNumber(req.state, number) != null);
        apply.ticketNum = number;
        store.applies.put(apply.id, apply);
        StandInServer.log("ticket " + number + " of event " + ticket.eventId + " for member " + user.id
                + (apply.status == -1 ? " (waiting for review)" : ""));
        return apply;
    }

    /** {reportStatus 0 issued / 1 waiting for review / 2 a paid order waiting for review, applyId, ticketId}. */
    private static JSONObject applyReply(Apply apply) {
        JSONObject d = new JSONObject(true);
        d.put("reportStatus", apply.status != -1 ? 0 : apply.orderId != 0 ? 2 : 1);
        d.put("applyId", String.valueOf(apply.id));
        d.put("orderId", String.valueOf(apply.orderId));
        d.put("ticketId", String.valueOf(apply.ticketId));
        return d;
    }

    /** The member's ticket that may be refunded: valid, not checked in, a refundable type, the event not ended. */
    private static Apply refundable(Req req, State.User user) {
        Apply apply = of(req.state).applies.get(req.num("applyId", 0));
        if (apply == null || apply.memberId != user.id || !req.str("ticketId").equals(String.valueOf(apply.ticketId))) {
            throw req.error("票不存在", "No such ticket");
        }
        if (apply.status == 3) {
            throw req.error("该票已退", "This ticket has been refunded already");
        }
        if (apply.status == 1) {
            throw req.error("该票已检票，不能退票", "This ticket has been checked in; it can't be refunded");
        }
        if (apply.status != 0 && apply.status != -1) {
            throw req.error("该票不能退票", "This ticket can't be refunded");
        }
        if (of(req.state).tickets.get(apply.ticketId).data.getIntValue("isRefund") != 0) {
            throw req.error("该票不可退款", "This ticket is not refundable");
        }
        if (of(req.state).events.get(apply.eventId).ended()) {
            throw req.error("活动已结束，不能退票", "The event has ended; the ticket can't be refunded");
        }
        return apply;
    }

    private static void refund(Req req, Apply apply, String reason) {
        apply.status = 3;
        apply.refundReason = reason;
        payBack(req, apply, req.t("退票 ", "Refund "));
        StandInServer.log("ticket " + apply.ticketNum + " refunded");
    }

    /** Gives a paid ticket's money back to the buyer's balance, from the organizer's. */
    private static void payBack(Req req, Apply apply, String what) {
        if (apply.paid.signum() <= 0) {
            return;
        }
        Event event = of(req.state).events.get(apply.eventId);
        JSONObject extra = new JSONObject(true);
        extra.put("eventId", String.valueOf(event.id));
        extra.put("ticketId", String.valueOf(apply.ticketId));
        extra.put("ticketName", of(req.state).tickets.get(apply.ticketId).data.getString("ticketTitle"));
        book(req.state, event.memberId, apply.paid.negate(), -3, what + event.title(), extra);
        credit(req.state, apply.memberId, apply.paid, 1, what + event.title(), extra);
    }

    /** The goods-view requests of an event (kept by the goods area) as the organizer's list rows. */
    private static List<JSONObject> looks(Req req, Event event) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject look : req.state.goods.lookApplies.values()) {
            if (!look.getString("eventId").equals(String.valueOf(event.id))) {
                continue;
            }
            State.User member = req.state.users.get(look.getIntValue("memberId"));
            JSONObject row = new JSONObject(true);
            row.put("applyId", look.getString("applyId"));
            row.put("memberId", look.getString("memberId"));
            row.put("eventId", String.valueOf(event.id));
            row.put("nickName", look.getString("name"));
            row.put("headUrl", member == null ? "" : member.profile.getString("headImgUrl"));
            for (String key : new String[]{"time", "phone", "email", "company", "jobs", "wechat"}) {
                row.put(key, look.getString(key));
            }
            row.put("reviewStatus", look.getIntValue("status"));
            list.add(0, row);
        }
        return list;
    }

    /** The sign-up of an own event, by applyId (scene 0) or by the typed or scanned check number (scene 1). */
    private static Apply keeperApply(Req req, State.User user) {
        Store store = of(req.state);
        Apply apply = req.num("scene", 0) == 1 && !req.has("applyId") ? byNumber(req.state, req.str("ticketNum"))
                : store.applies.get(req.num("applyId", 0));
        if (apply == null && req.has("ticketNum")) {
            apply = byNumber(req.state, req.str("ticketNum"));
        }
        if (apply == null || store.events.get(apply.eventId).memberId != user.id) {
            throw req.error("票号不存在", "No such ticket number");
        }
        return apply;
    }

    private static JSONObject review(Req req, List<JSONObject> list) {
        for (JSONObject apply : list) {
            if (apply.getString("applyId").equals(req.str("applyId"))) {
                if (apply.getIntValue("reviewStatus") != 0) {
                    return req.fail("已审核", "This has been reviewed already");
                }
                apply.put("reviewStatus", req.num("scene", 1) == 1 ? 1 : -1);
                apply.put("reviewMsg", req.str("reviewMsg"));
                return req.ok(req.t("审核成功", "Reviewed"), null);
            }
        }
        return req.fail("申请不存在", "No such application");
    }

    /** 1 on sale, -1 not yet, 0 over. */
    private static int saleState(Ticket ticket, Event event) {
        long now = System.currentTimeMillis() / 1000;
        if (ticket.data.getIntValue("inDate") == 1) {
            long from = ticket.data.getLongValue("orderTimeStart");
            long to = ticket.data.getLongValue("orderTimeEnd");
            if (from > 0 && now < from) {
                return -1;
            }
            if (to > 0 && now > to) {
                return 0;
            }
        }
        return event.ended() ? 0 : 1;
    }

    private static boolean soldOut(State state, Ticket ticket) {
        int limit = ticket.data.getIntValue("ticketNum");
        return limit > 0 && taken(state, ticket.id) >= limit;
    }

    /** Tickets held (not refunded or rejected). */
    private static int taken(State state, int ticketId) {
        int count = 0;
        for (Apply apply : of(state).applies.values()) {
            if (apply.ticketId == ticketId && apply.status != 3 && apply.status != 2) {
                count++;
            }
        }
        return count;
    }

    private static int joined(State state, int eventId) {
        int count = 0;
        for (Apply apply : of(state).applies.values()) {
            if (apply.eventId == eventId && apply.status != 3 && apply.status != 2) {
                count++;
            }
        }
        return count;
    }

    private static Apply holder(State state, int ticketId, State.User user) {
        for (Apply apply : of(state).applies.values()) {
            if (user != null && apply.ticketId == ticketId && apply.memberId == user.id && apply.status != 3 && apply.status != 2) {
                return apply;
            }
        }
        return null;
    }

    private static Apply byNumber(State state, String number) {
        for (Apply apply : of(state).applies.values()) {
            if (apply.ticketNum.equals(number)) {
                return apply;
            }
        }
        return null;
    }

    /*================ lookups ================*/

    private static Event ownEvent(Req req, State.User user) {
        Event event = of(req.state).events.get(req.num("eventId", 0));
        if (event == null || event.memberId != user.id) {
            throw req.error("活动不存在", "No such event");
        }
        return event;
    }

    private static Event onlineEvent(Req req) {
        Event event = of(req.state).events.get(req.num("eventId", 0));
        if (event == null || !event.online) {
            throw req.error("活动不存在", "No such event");
        }
        return event;
    }

    private static List<Ticket> ticketsOf(State state, int eventId) {
        List<Ticket> list = new ArrayList<>();
        for (Ticket ticket : of(state).tickets.values()) {
            if (ticket.eventId == eventId && !ticket.deleted) {
                list.add(ticket);
            }
        }
        return list;
    }

    private static List<JSONObject> myOrganizers(Req req, State.User user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject org : of(req.state).organizers.values()) {
            if (org.getIntValue("memberId") == user.id) {
                list.add(org);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private static boolean follows(State state, State.User user, int organizersId) {
        Set<Integer> set = of(state).fans.get(organizersId);
        return user != null && set != null && set.contains(user.id);
    }

    private static List<Event> newestFirst(Req req) {
        List<Event> list = new ArrayList<>(of(req.state).events.values());
        Collections.reverse(list);
        return list;
    }

    private static <T> List<T> list(Map<Integer, List<T>> map, int key) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    /** The public list: online events, filtered by type, time, city, and sorted. */
    private static List<JSONObject> publicList(Req req) {
        int type = req.num("classificationId", 0);
        int timeId = req.num("timeId", 0);
        String cityId = req.str("cityId");
        String cityName = req.str("city");
        if ("0".equals(cityId) || cityId.isEmpty()) {
            cityId = cityIdByName(req.server, cityName);
        }
        long now = System.currentTimeMillis() / 1000;
        List<Event> events = new ArrayList<>();
        for (Event event : newestFirst(req)) {
            if (!event.online || (type != 0 && event.data.getIntValue("categoryId") != type)) {
                continue;
            }
            if (cityId != null && !cityId.equals(event.data.getString("cityCode"))) {
                continue;
            }
            long days = timeId == 1 ? 1 : timeId == 2 ? 7 : timeId == 3 ? 30 : 0;
            if (timeId == 4 ? !event.ended() : event.ended()) {
                continue;
            }
            if (days > 0 && event.start() > now + days * 86400) {
                continue;
            }
            events.add(event);
        }
        final int orderBy = req.num("orderBy", 1);
        Collections.sort(events, new Comparator<Event>() {
            @Override
            public int compare(Event a, Event b) {
                if (orderBy == 2) {
                    return b.visits != a.visits ? b.visits - a.visits : b.id - a.id;
                }
                if (orderBy == 3) {
                    return Long.compare(a.start(), b.start());
                }
                return b.id - a.id;
            }
        });
        List<JSONObject> list = new ArrayList<>();
        for (Event event : events) {
            list.add(card(req, event));
        }
        return list;
    }

    /** SnsEventModel.DataBean.TagBean of the public lists. */
    static JSONObject card(Req req, Event event) {
        JSONObject tag = new JSONObject(true);
        tag.put("eventId", String.valueOf(event.id));
        tag.put("title", event.title());
        tag.put("eventTitle", event.title());
        tag.put("imgUrl", event.data.getString("coverUrl"));
        tag.put("city", cityName(req.server, event.data.getString("cityCode")));
        tag.put("dateStr", timeStr(event));
        tag.put("eventTime", timeStr(event));
        tag.put("visitNum", String.valueOf(event.visits));
        tag.put("likeNum", String.valueOf(event.collectors.size()));
        tag.put("joinNum", String.valueOf(joined(req.state, event.id)));
        tag.put("priceArea", priceArea(req, event));
        tag.put("eventDetail", "");
        tag.put("organizersId", event.data.getString("organizersId"));
        return tag;
    }

    /** The organizer's own rows: status, editing and the promotion fields. */
    private static JSONObject keeperCard(Req req, Event event) {
        JSONObject tag = card(req, event);
        tag.put("appEditor", 1);
        tag.put("reviewStatus", 1);
        tag.put("isOrderGoods", event.data.getIntValue("isOrderGoods"));
        tag.put("isWXApp", event.data.getIntValue("isWXApp"));
        tag.put("ticketType", event.online ? (event.ended() ? 0 : 1) : -2);
        tag.put("shareUrl", req.server.baseUrl() + "/wap/snsDetails.html?eventId=" + event.id);
        tag.put("eventCodeUrl", req.server.baseUrl() + "/files/qrcode-event-" + event.id + ".png");
        JSONObject popularize = new JSONObject(true);
        String url = event.data.getString("popularizeUrl");
        popularize.put("popularizeUrl", url == null || url.isEmpty() ? event.data.getString("coverUrl") : url);
        popularize.put("popularizeWidth", "1080");
        popularize.put("popularizeHeight", "1920");
        tag.put("popularize", popularize);
        return tag;
    }

    private static JSONObject ticketCard(Req req, Event event, Ticket ticket, State.User viewer) {
        JSONObject tag = new JSONObject(true);
        tag.putAll(ticket.data);
        tag.put("ticketId", String.valueOf(ticket.id));
        tag.put("eventId", String.valueOf(event.id));
        tag.put("ticketPrice", ticket.paid() ? ticket.price().toPlainString() : freeLabel(req));
        tag.put("isCharge", ticket.paid() ? 1 : 0);
        tag.put("ticketStatus", saleState(ticket, event));
        tag.put("pullState", holder(req.state, ticket.id, viewer) != null ? 1 : soldOut(req.state, ticket) ? -1 : 0);
        tag.put("ticketStatusStr", "");
        return tag;
    }

    private static JSONObject organizerMsg(Req req, JSONObject org, State.User viewer) {
        JSONObject msg = new JSONObject(true);
        int id = org.getIntValue("organizersId");
        msg.put("organizersId", String.valueOf(id));
        msg.put("organizersUrl", org.getString("organizersLogoUrl"));
        msg.put("organizersStr", org.getString("organizersName"));
        msg.put("briefStr", org.getString("organizersDesc"));
        msg.put("organizersPageUrl", org.getString("organizersWebUrl"));
        msg.put("organizersWithState", follows(req.state, viewer, id) ? 1 : 0);
        return msg;
    }

    /** The member's sign-ups as event rows: ticketType 1 valid, 0 event ended, 2 checked in, -1 rejected, 3 refunded. */
    private static List<JSONObject> myTickets(Req req, boolean waiting) {
        State.User user = req.needUser();
        List<JSONObject> list = new ArrayList<>();
        List<Apply> applies = new ArrayList<>(of(req.state).applies.values());
        Collections.reverse(applies);
        for (Apply apply : applies) {
            if (apply.memberId != user.id || (apply.status == -1) != waiting) {
                continue;
            }
            Event event = of(req.state).events.get(apply.eventId);
            JSONObject tag = card(req, event);
            tag.put("ticketId", String.valueOf(apply.ticketId));
            tag.put("applyId", String.valueOf(apply.id));
            int type;
            switch (apply.status) {
                case 1:
                    type = 2;
                    break;
                case 2:
                    type = -1;
                    break;
                case 3:
                    type = 3;
                    break;
                default:
                    type = event.ended() ? 0 : 1;
            }
            tag.put("ticketType", type);
            list.add(tag);
        }
        return list;
    }

    /** TicketDetail.DataBean of a sign-up. */
    private static JSONObject ticketDetail(Req req, Apply apply) {
        Event event = of(req.state).events.get(apply.eventId);
        Ticket ticket = of(req.state).tickets.get(apply.ticketId);
        State.User member = req.state.users.get(apply.memberId);
        JSONObject d = new JSONObject(true);
        d.put("eventId", String.valueOf(event.id));
        d.put("applyId", String.valueOf(apply.id));
        d.put("ticketId", String.valueOf(ticket.id));
        d.put("orderId", String.valueOf(apply.orderId));
        d.put("eventTitle", event.title());
        d.put("eventState", event.ended() ? -1 : 1);
        d.put("ticketNum", apply.ticketNum);
        d.put("ticketCode", req.server.baseUrl() + "/files/qrcode-ticket-" + apply.ticketNum + ".png");
        d.put("headUrl", member == null ? "" : member.profile.getString("headImgUrl"));
        d.put("name", apply.form.getString("name"));
        d.put("phone", apply.refundContact.containsKey("phone") ? apply.refundContact.getString("phone") : apply.form.getString("phone"));
        d.put("email", apply.refundContact.containsKey("email") ? apply.refundContact.getString("email") : apply.form.getString("email"));
        d.put("timeStr", timeStr(event));
        d.put("address", place(req, event));
        d.put("ticketTypeStr", ticket.data.getString("ticketTitle"));
        d.put("price", ticket.paid() ? apply.paid.setScale(2).toPlainString() : freeLabel(req));
        d.put("ticketPrice", ticket.paid() ? ticket.price().toPlainString() : freeLabel(req));
        d.put("poundage", "0.00");
        d.put("amount", apply.paid.setScale(2).toPlainString());
        boolean mayRefund = (apply.status == 0 || apply.status == -1) && ticket.data.getIntValue("isRefund") == 0 && !event.ended();
        d.put("isRefund", mayRefund ? 0 : 1);
        d.put("ticketType", ticket.paid() ? 2 : 1);
        d.put("refundStatus", apply.status);
        d.put("refundStatusStr", apply.status == 3 ? req.t("已退票", "Refunded") : "");
        d.put("reason", apply.refundReason);
        d.put("detailUrl", req.server.baseUrl() + "/wap/snsDetails.html?eventId=" + event.id);
        return d;
    }

    /** SnsOrderPayModel.DataBean of an order. */
    private static JSONObject orderData(Req req, Order order) {
        Event event = of(req.state).events.get(order.eventId);
        Ticket ticket = of(req.state).tickets.get(order.ticketId);
        JSONObject d = new JSONObject(true);
        d.put("orderId", String.valueOf(order.id));
        d.put("coverUrl", event.data.getString("coverUrl"));
        d.put("eventTitle", event.title());
        d.put("eventTimeStart", timeStr(event));
        JSONArray tags = new JSONArray();
        JSONObject tag = new JSONObject(true);
        tag.put("ticketName", ticket.data.getString("ticketTitle"));
        tag.put("ticketPrice", ticket.price().toPlainString());
        tag.put("ticketNum", "1");
        tags.add(tag);
        d.put("tag", tags);
        d.put("name", order.form.getString("name"));
        d.put("phone", order.form.getString("phone"));
        d.put("money", order.money.toPlainString());
        d.put("payMoney", order.money.toPlainString());
        d.put("isPayRemain", balance(req.state, order.memberId).compareTo(order.money) >= 0 ? 1 : 0);
        return d;
    }

    private static String priceArea(Req req, Event event) {
        BigDecimal min = priceMin(req.state, event);
        if (min == null) {
            return freeLabel(req);
        }
        BigDecimal max = min;
        for (Ticket ticket : ticketsOf(req.state, event.id)) {
            if (ticket.paid() && ticket.price().compareTo(max) > 0) {
                max = ticket.price();
            }
        }
        return "¥" + min.toPlainString() + (max.compareTo(min) > 0 ? "-" + max.toPlainString() : "");
    }

    /** The lowest price of the paid ticket types; null when every ticket is free. */
    private static BigDecimal priceMin(State state, Event event) {
        BigDecimal min = null;
        for (Ticket ticket : ticketsOf(state, event.id)) {
            if (ticket.paid() && (min == null || ticket.price().compareTo(min) < 0)) {
                min = ticket.price();
            }
        }
        return min;
    }

    private static String freeLabel(Req req) {
        return req.t("免费", "Free");
    }

    private static String place(Req req, Event event) {
        String area = Reference.areaName(req.server, event.data.getString("provinceCode"), event.data.getString("cityCode"),
                event.data.getString("areaCode"));
        String address = event.data.getString("address");
        return ((area == null ? "" : area) + " " + (address == null ? "" : address)).trim();
    }

    private static String cityName(StandInServer server, String cityCode) {
        for (Object p : server.seed.getJSONObject("cityArea").getJSONArray("list")) {
            for (Object c : ((JSONObject) p).getJSONArray("city")) {
                if (((JSONObject) c).getString("cityid").equals(cityCode)) {
                    return ((JSONObject) c).getString("city");
                }
            }
        }
        return "";
    }

    /** The city code of a known city name, or null (no city filter). */
    private static String cityIdByName(StandInServer server, String name) {
        for (Object p : server.seed.getJSONObject("cityArea").getJSONArray("list")) {
            for (Object c : ((JSONObject) p).getJSONArray("city")) {
                if (((JSONObject) c).getString("city").equals(name)) {
                    return ((JSONObject) c).getString("cityid");
                }
            }
        }
        return null;
    }

    private static String filterName(Req req, String seedKey, int id) {
        for (Object f : req.server.seed.getJSONArray(seedKey)) {
            if (((JSONObject) f).getIntValue("filterId") == id) {
                return ((JSONObject) f).getString("filterName");
            }
        }
        return "";
    }

    private static String timeStr(Event event) {
        if (event.start() <= 0) {
            return "";
        }
        return date(event.start() * 1000) + (event.end() > 0 ? " ~ " + date(event.end() * 1000) : "");
    }

    private static JSONObject page(Req req, List<?> all) {
        JSONObject page = Reference.page(req, all, "pageSize");
        page.put("tag", page.remove("list"));
        return page;
    }

    static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
