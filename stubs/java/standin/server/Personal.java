/*
 * Part of the stand-in for the app's server (see StandInServer): the member's personal pages that
 * no other area keeps. The services a member applied for (the service web pages post the
 * application, or the seed holds them for a seeded account; the "my services" page lists them) and
 * the message board between two members (history and send). The order vouchers list reads the
 * orders of the events area.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * At registration, the services listed under each seeded member are stored through apply, so they
 * share the State id counter and the services list with applications made later. Services and
 * messages are appended to Store in arrival order. userList and the voucher list insert each item
 * at index 0, which reverses that order, and chat/history takes its pages from the end of the
 * list, so page 1 holds the newest messages. Voucher items come only from Events orders whose
 * event and ticket are both found, and each has a single ticket entry with a count of one.
 */
class Personal {

    /** What the stand-in keeps about services and messages (held by State). */
    static class Store {
        /** service applications, oldest first: {serviceId (the application's number), memberId, title, imgUrl,
         *  type, time, url} */
        final List<JSONObject> services = new ArrayList<>();
        /** board messages, oldest first: {msgId, from, to, content, msgTimeId, msgType, time} */
        final List<JSONObject> messages = new ArrayList<>();
    }

    static void register(final StandInServer server) {
        // the services an administrator entered for a seeded account (seed "members"[].services)
        for (Object o : server.seed.getJSONArray("members")) {
            JSONObject m = (JSONObject) o;
            State.User user = server.state.userByName(m.getString("phone"));
            if (user != null && m.getJSONArray("services") != null) {
                for (Object a : m.getJSONArray("services")) {
                    JSONObject s = (JSONObject) a;
                    apply(server, user, service(server, s.getString("serviceId")), s.getString("time"));
                }
            }
        }
        // A member applies for one of the services (seed "services"); what the service page posts.
        server.on("service/apply", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                JSONObject service = service(req.server, req.need("serviceId"));
                if (service == null) {
                    return req.fail("服务不存在", "No such service");
                }
                JSONObject item = apply(req.server, user, service, now());
                JSONObject data = new JSONObject();
                data.put("serviceId", item.get("serviceId"));
                return req.ok(req.t("申请已提交", "Application sent"), data);
            }
        });

        // My services, newest first (UserServiceModel).
        server.on("service/userList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject s : store(req).services) {
                    if (s.getIntValue("memberId") != user.id) {
                        continue;
                    }
                    JSONObject item = new JSONObject(true);
                    item.put("serviceId", String.valueOf(s.get("serviceId")));
                    item.put("title", s.getString("title"));
                    item.put("imgUrl", s.getString("imgUrl"));
                    item.put("type", s.getIntValue("type"));
                    item.put("typeName", s.getIntValue("type") == 2 ? req.t("企业服务", "Enterprise service")
                            : req.t("设计师服务", "Designer service"));
                    item.put("status", req.t("审核中", "Under review"));
                    item.put("createTime", s.getString("time"));
                    item.put("url", s.getString("url"));
                    list.add(0, item);
                }
                return req.ok(Reference.page(req, list, "pageSize"));
            }
        });

        // The messages between me and otherId; page 1 is the newest, each page oldest first (ChatMsgModel).
        server.on("chat/history", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                State.User other = req.state.users.get(req.num("otherId", 0));
                if (other == null) {
                    return req.fail("用户不存在", "No such member");
                }
                List<JSONObject> all = new ArrayList<>();
                for (JSONObject m : store(req).messages) {
                    int from = m.getIntValue("from");
                    int to = m.getIntValue("to");
                    if (from == user.id && to == other.id || from == other.id && to == user.id) {
                        all.add(m);
                    }
                }
                int size = Math.max(1, req.num("pageSize", 10));
                int index = Math.max(1, req.num("pageIndex", 1));
                List<JSONObject> tag = new ArrayList<>();
                for (int i = Math.max(0, all.size() - index * size); i < all.size() - (index - 1) * size; i++) {
                    JSONObject m = all.get(i);
                    State.User from = req.state.users.get(m.getIntValue("from"));
                    JSONObject item = new JSONObject(true);
                    item.put("msgId", String.valueOf(m.get("msgId")));
                    item.put("memberId", String.valueOf(from.id));
                    item.put("otherId", String.valueOf(m.get("to")));
                    item.put("content", m.getString("content"));
                    item.put("createTime", m.getString("time"));
                    item.put("msgTimeId", m.getString("msgTimeId"));
                    item.put("msgType", m.getIntValue("msgType"));
                    item.put("msgSendStatus", 1);
                    item.put("userName", from.profile.getString("nickName"));
                    item.put("userHead", user.profile.getString("headImgUrl"));
                    item.put("otherHead", other.profile.getString("headImgUrl"));
                    item.put("otherName", other.profile.getString("nickName"));
                    tag.add(item);
                }
                JSONObject data = new JSONObject(true);
                data.put("tag", tag);
                data.put("pageIndex", index);
                data.put("pageCount", Math.max(1, (all.size() + size - 1) / size));
                return req.ok(data);
            }
        });

        server.on("order/credentialList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return credentials(req);
            }
        });

        server.on("chat/send", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                State.User other = req.state.users.get(req.num("otherId", 0));
                if (other == null) {
                    return req.fail("用户不存在", "No such member");
                }
                if (other == user) {
                    return req.fail("不能给自己留言", "You can't message yourself");
                }
                JSONObject m = new JSONObject(true);
                m.put("msgId", req.state.nextId());
                m.put("from", user.id);
                m.put("to", other.id);
                m.put("content", req.need("msgContent"));
                m.put("msgTimeId", req.str("msgTimeId"));
                m.put("msgType", req.num("msgType", 1));
                m.put("time", now());
                store(req).messages.add(m);
                JSONObject data = new JSONObject(true);
                data.put("msgId", m.get("msgId"));
                data.put("msgTimeId", m.getString("msgTimeId"));
                return req.ok(data);
            }
        });
    }

    // My order vouchers, newest first (OrderCredentialModel): the orders for paid tickets the events area keeps.
    private static JSONObject credentials(Req req) {
        State.User user = req.needUser();
        Events.Store events = Events.of(req.state);
        List<JSONObject> list = new ArrayList<>();
        for (Events.Order order : events.orders.values()) {
            Events.Event event = events.events.get(order.eventId);
            Events.Ticket ticket = events.tickets.get(order.ticketId);
            if (order.memberId != user.id || event == null || ticket == null) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("orderId", String.valueOf(order.id));
            item.put("eventTitle", event.title());
            item.put("coverUrl", event.data.getString("coverUrl"));
            item.put("eventTimeStart", event.start() <= 0 ? ""
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(event.start() * 1000)));
            item.put("name", order.form.getString("name"));
            item.put("phone", order.form.getString("phone"));
            item.put("isPayOk", order.paid ? 1 : 2);
            JSONObject tag = new JSONObject(true);
            tag.put("ticketName", ticket.data.getString("ticketTitle"));
            tag.put("ticketNum", "1");
            tag.put("ticketPrice", order.money.toPlainString());
            List<JSONObject> tags = new ArrayList<>();
            tags.add(tag);
            item.put("ticketTag", tags);
            list.add(0, item);
        }
        JSONObject page = Reference.page(req, list, "pageSize");
        page.put("tag", page.remove("list"));
        return req.ok(page);
    }

    /** The seed's service with that id, or null. */
    private static JSONObject service(StandInServer server, String serviceId) {
        for (Object o : server.seed.getJSONArray("services")) {
            if (String.valueOf(((JSONObject) o).get("serviceId")).equals(serviceId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Stores the member's application for the service, made at the given time. */
    private static JSONObject apply(StandInServer server, State.User user, JSONObject service, String time) {
        JSONObject item = new JSONObject(true);
        item.put("serviceId", server.state.nextId());
        item.put("memberId", user.id);
        item.put("title", service.getString("title"));
        item.put("imgUrl", service.getString("imgUrl"));
        item.put("type", service.getIntValue("type"));
        item.put("time", time);
        item.put("url", service.getString("url"));
        server.state.personal.services.add(item);
        return item;
    }

    static Store store(Req req) {
        return req.state.personal;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
