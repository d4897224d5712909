/*
 * Part of the stand-in for the app's server (see StandInServer): works. Publish, edit and delete
 * works, list and search them, detail, comments and replies, likes, collections, reports, work
 * tags, and the viewing rights of restricted works (isReviewLook = 1): apply, list the
 * applications, approve or refuse. Viewer look status: 0 may view, 1 waiting, 2 may apply,
 * -1 refused. Application status (owner's list, the indexes of arr_work_review): -1 waiting, 0 this
 * work opened, 1 all the owner's works opened to the applicant, 2 refused.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class Works {

    static void register(final StandInServer server) {
        // The whole work comes as JSON in "data", memberId and token inside it.
        server.on("works/publish", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject data = JSON.parseObject(req.need("data"));
                State.User user = req.state.userByToken(data.getString("memberId"), data.getString("token"));
                if (user == null) {
                    return Req.fail(999, req.t("登录已过期，请重新登录", "Login expired, please log in again"));
                }
                JSONObject works = data.getJSONObject("works");
                if (works == null || works.getString("works_title") == null || works.getString("works_title").trim().isEmpty()) {
                    return req.fail("请填写标题", "Please give a title");
                }
                int worksId = data.getIntValue("worksId");
                State.Work work;
                if (worksId > 0) {
                    work = req.state.works.get(worksId);
                    if (work == null || work.memberId != user.id) {
                        return req.fail("作品不存在", "No such work");
                    }
                } else {
                    work = new State.Work();
                    work.id = req.state.nextId();
                    work.memberId = user.id;
                    work.time = System.currentTimeMillis();
                    req.state.works.put(work.id, work);
                }
                data.remove("token");
                work.data = data;
                StandInServer.log("work " + work.id + " saved by member " + user.id + ": " + works.getString("works_title"));
                JSONObject reply = new JSONObject();
                reply.put("worksId", work.id);
                return req.ok(req.t("发布成功", "Published"), reply);
            }
        });

        server.on("works/delete", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                State.Work work = req.state.works.get(req.num("worksId", 0));
                if (work == null || work.memberId != user.id) {
                    return req.fail("作品不存在", "No such work");
                }
                req.state.works.remove(work.id);
                return req.ok(req.t("已删除", "Deleted"), null);
            }
        });

        server.on("works/list", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return req.ok(cards(req, filter(req, null, ""), req.viewer("loginMemberId", "loginToken")));
            }
        });

        server.on("works/search", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return req.ok(cards(req, filter(req, null, req.str("keyWord")), req.viewer("loginMemberId", "loginToken")));
            }
        });

        // The works of the members I follow (memberId/token), newest first; without a member the popular works,
        // most liked first.
        server.on("works/attentionList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                if (req.has("memberId")) {
                    State.User user = req.needUser();
                    List<State.Work> mine = new ArrayList<>();
                    for (State.Work work : newestFirst(req)) {
                        if (req.state.isFollowing(user.id, work.memberId)) {
                            mine.add(work);
                        }
                    }
                    return req.ok(cards(req, mine, user));
                }
                List<State.Work> list = new ArrayList<>(req.state.works.values());
                Collections.sort(list, new Comparator<State.Work>() {
                    @Override
                    public int compare(State.Work a, State.Work b) {
                        return b.likes.size() != a.likes.size() ? b.likes.size() - a.likes.size() : b.id - a.id;
                    }
                });
                return req.ok(cards(req, list, req.user()));
            }
        });

        // The works of member "memberId", seen by loginMemberId.
        server.on("works/userList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return req.ok(cards(req, filter(req, req.num("memberId", 0), ""), req.viewer("loginMemberId", "loginToken")));
            }
        });

        server.on("works/favoriteList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                List<State.Work> list = new ArrayList<>();
                for (State.Work work : newestFirst(req)) {
                    if (work.favorites.contains(user.id)) {
                        list.add(work);
                    }
                }
                return req.ok(cards(req, list, user));
            }
        });

        server.on("works/info", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.Work work = work(req, "worksId");
                State.User viewer = req.user();
                if (lookStatus(req.state, work, viewer) != 0) {
                    return req.fail("该作品需申请查看", "You need to apply to view this work");
                }
                if (viewer == null || viewer.id != work.memberId) {
                    work.readCount++;
                }
                JSONObject data = new JSONObject();
                data.put("worksInfo", info(req, work, viewer));
                return req.ok(data);
            }
        });

        server.on("works/commentList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.Work work = work(req, "worksId");
                JSONObject page = Reference.page(req, work.comments, "pageSize");
                page.put("comment", page.remove("list"));
                return req.ok(page);
            }
        });

        // type 1: a comment on the work; type 2: a reply to comment objectId, to member toId.
        server.on("works/comment", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                State.Work work = work(req, "worksId");
                String content = req.need("content");
                JSONObject comment = new JSONObject(true);
                int id = req.state.nextId();
                comment.put("id", id);
                comment.put("worksId", String.valueOf(work.id));
                comment.put("memberId", String.valueOf(user.id));
                comment.put("fromWho", user.profile.getString("nickName"));
                comment.put("headImg", user.profile.getString("headImgUrl"));
                comment.put("isAuth", "0");
                comment.put("author", user.id == work.memberId ? 1 : 0);
                comment.put("content", content);
                comment.put("postTime", now());
                State.User to = req.state.users.get(req.num("toId", 0));
                comment.put("replyToId", to == null ? "" : String.valueOf(to.id));
                comment.put("toWho", to == null ? "" : to.profile.getString("nickName"));
                if (req.num("type", 1) == 2) {
                    JSONObject parent = null;
                    for (JSONObject c : work.comments) {
                        if (req.str("objectId").equals(c.getString("replyObjectId"))) {
                            parent = c;
                        }
                    }
                    if (parent == null) {
                        return req.fail("评论不存在", "No such comment");
                    }
                    comment.put("replyObjectId", parent.getString("replyObjectId"));
                    parent.getJSONArray("reply").add(0, comment);
                } else {
                    comment.put("replyObjectId", String.valueOf(id));
                    comment.put("reply", new JSONArray());
                    work.comments.add(0, comment);
                }
                return req.ok(req.t("评论成功", "Comment posted"), comment);
            }
        });

        server.on("works/zan", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                State.Work work = work(req, "objectId");
                if (req.num("operate", 1) == 2) {
                    work.likes.remove(user.id);
                } else {
                    work.likes.add(user.id);
                }
                return req.ok(null);
            }
        });

        server.on("works/collect", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                State.Work work = work(req, "objectId");
                if (req.num("operate", 1) == 2) {
                    work.favorites.remove(user.id);
                    return req.ok(req.t("已取消收藏", "Removed from collection"), null);
                }
                work.favorites.add(user.id);
                return req.ok(req.t("收藏成功", "Collected"), null);
            }
        });

        server.on("works/report", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser("reporterId", "token");
                State.Work work = work(req, "contentId");
                StandInServer.log("report on work " + work.id + " by member " + user.id + ", report type " + req.str("reportType"));
                return req.ok(req.t("举报成功", "Reported"), null);
            }
        });

        // The system tags of the seed, then the member's own (type 2).
        server.on("works/tags", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                JSONArray tags = new JSONArray();
                for (Object o : req.server.seed.getJSONArray("systemTags")) {
                    JSONObject tag = (JSONObject) ((JSONObject) o).clone();
                    tag.put("type", 1);
                    tags.add(tag);
                }
                tags.addAll(userTags(req, user));
                JSONObject data = new JSONObject();
                data.put("tagsArray", tags);
                return req.ok(data);
            }
        });

        // operate 2 adds tagName, operate 1 deletes tagId.
        server.on("works/operateTag", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                List<JSONObject> mine = userTags(req, user);
                if (req.num("operate", 2) == 1) {
                    for (JSONObject tag : new ArrayList<>(mine)) {
                        if (req.str("tagId").equals(tag.getString("tagsId"))) {
                            mine.remove(tag);
                        }
                    }
                    return req.ok(null);
                }
                JSONObject tag = new JSONObject(true);
                tag.put("tagsId", 1000 + req.state.nextId());
                tag.put("tagTitle", req.need("tagName"));
                tag.put("type", 2);
                mine.add(tag);
                JSONObject data = new JSONObject();
                data.put("tagId", tag.get("tagsId"));
                data.put("tagName", tag.get("tagTitle"));
                return req.ok(data);
            }
        });

        // LOOK_REVIEW (no reason) and WORKS_LOOK_APPLY (with a reason) are this one endpoint.
        server.on("works/lookApply", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                State.Work work = work(req, "workId");
                if (lookStatus(req.state, work, user) == 0) {
                    return req.fail("你已可以查看该作品", "You can already view this work");
                }
                JSONObject apply = work.lookApplies.get(user.id);
                if (apply == null) {
                    apply = new JSONObject(true);
                    apply.put("worksAuthId", req.state.nextId());
                    apply.put("frequency", 0);
                    work.lookApplies.put(user.id, apply);
                } else if (apply.getIntValue("status") == -1) {
                    return req.fail("申请审核中", "Your application is waiting");
                } else if (apply.getIntValue("frequency") >= 3) {
                    return req.fail("申请次数已用完", "No more applications for this work");
                }
                apply.put("status", -1);
                apply.put("frequency", apply.getIntValue("frequency") + 1);
                apply.put("applyReason", req.str("reason"));
                apply.put("reason", "");
                apply.put("date", now());
                return req.ok(req.t("申请已提交", "Application sent"), null);
            }
        });

        server.on("works/lookApplyList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                List<JSONObject> list = new ArrayList<>();
                for (State.Work work : newestFirst(req)) {
                    if (work.memberId != user.id || (req.num("workId", 0) > 0 && work.id != req.num("workId", 0))) {
                        continue;
                    }
                    for (Integer applicant : work.lookApplies.keySet()) {
                        JSONObject apply = work.lookApplies.get(applicant);
                        State.User who = req.state.users.get(applicant);
                        JSONObject item = new JSONObject(true);
                        item.put("worksId", work.id);
                        item.put("worksAuthId", apply.get("worksAuthId"));
                        item.put("workName", title(work));
                        item.put("userName", who.profile.getString("nickName"));
                        item.put("phone", who.phone());
                        item.put("coverUrl", coverUrl(work));
                        item.put("date", apply.get("date"));
                        item.put("status", apply.get("status"));
                        item.put("frequency", apply.get("frequency"));
                        item.put("reason", apply.get("applyReason"));
                        list.add(item);
                    }
                }
                return req.ok(Reference.page(req, list, "pageSize"));
            }
        });

        // reviewStatus 0 opens this work, 1 all my works to the applicant, 2 refuses (refuseStatus 1 plain,
        // 2 with the phone, 3 with refuseStr).
        server.on("works/lookReview", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                State.Work work = req.state.works.get(req.num("workId", 0));
                if (work == null || work.memberId != user.id) {
                    return req.fail("作品不存在", "No such work");
                }
                for (JSONObject apply : work.lookApplies.values()) {
                    if (req.str("worksAuthId").equals(apply.getString("worksAuthId"))) {
                        int status = req.num("reviewStatus", -1);
                        if (status < 0 || status > 2) {
                            return req.fail("请选择审核结果", "Please choose a review result");
                        }
                        apply.put("status", status);
                        if (status == 1) {
                            openAll(req.state, user.id, applicant(work, apply));
                        }
                        String reason = "";
                        if (status == 2) {
                            int refuse = req.num("refuseStatus", 1);
                            reason = refuse == 3 ? req.str("refuseStr")
                                    : refuse == 2 ? req.t("请联系我：", "Please contact me: ") + req.str("phone")
                                    : req.t("作品暂不公开", "Not open for now");
                        }
                        apply.put("reason", reason);
                        return req.ok(req.t("审核完成", "Reviewed"), null);
                    }
                }
                return req.fail("申请不存在", "No such application");
            }
        });

        // The owner opens its works to members, by phone ("phone" and "status" comma lists) or to those signed up
        // for its events ("eventId" comma list, one "status"): status 0 this work "workId", 1 all its works.
        server.on("works/lookGrant", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                String[] statuses = req.str("status").split(",");
                List<State.User> members = new ArrayList<>();
                List<Integer> scopes = new ArrayList<>();
                List<String> unknown = new ArrayList<>();
                if (req.has("eventId")) {
                    for (String id : req.str("eventId").split(",")) {
                        Events.Event event = Events.of(req.state).events.get(parse(id));
                        if (event == null || event.memberId != user.id) {
                            return req.fail("活动不存在", "No such event");
                        }
                        for (Events.Apply apply : Events.of(req.state).applies.values()) {
                            if (apply.eventId == event.id && req.state.users.containsKey(apply.memberId)) {
                                members.add(req.state.users.get(apply.memberId));
                                scopes.add(parse(statuses[0]));
                            }
                        }
                    }
                } else {
                    String[] phones = req.need("phone").split(",");
                    for (int i = 0; i < phones.length; i++) {
                        State.User member = req.state.userByName(phones[i].trim());
                        if (member == null) {
                            unknown.add(phones[i].trim());
                        } else {
                            members.add(member);
                            scopes.add(i < statuses.length ? parse(statuses[i]) : -1);
                        }
                    }
                }
                State.Work work = req.state.works.get(req.num("workId", 0));
                for (int i = 0; i < members.size(); i++) {
                    if (scopes.get(i) == 1) {
                        openAll(req.state, user.id, members.get(i).id);
                    } else if (scopes.get(i) == 0 && work != null && work.memberId == user.id) {
                        JSONObject apply = new JSONObject(true);
                        apply.put("worksAuthId", req.state.nextId());
                        apply.put("frequency", 0);
                        apply.put("status", 0);
                        apply.put("applyReason", "");
                        apply.put("reason", "");
                        apply.put("date", now());
                        work.lookApplies.put(members.get(i).id, apply);
                    } else {
                        return req.fail("请选择开放范围", "Please choose what to open");
                    }
                }
                if (!unknown.isEmpty()) {
                    return req.fail("以下手机号未注册：" + String.join(",", unknown), "Not registered: " + String.join(",", unknown));
                }
                return req.ok(req.t("已开放查看权限", "Viewing rights granted"), null);
            }
        });
    }

    /** The work's web page (workContent.html / workDetail.html ?worksId=): its title, text and pictures; else null. */
    static String page(StandInServer server, String path, String query) {
        if (path.endsWith("/designerAbout.html") && query != null) {
            return aboutPage(server, query);
        }
        if (!path.endsWith("/workContent.html") && !path.endsWith("/workDetail.html") || query == null) {
            return null;
        }
        State.Work work = null;
        for (String pair : query.split("&")) {
            if (pair.startsWith("worksId=")) {
                try {
                    work = server.state.works.get(Integer.parseInt(pair.substring("worksId=".length())));
                } catch (NumberFormatException ignored) {
                    // no such work
                }
            }
        }
        if (work == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(escape(title(work)))
                .append("</title></head><body><h3>").append(escape(title(work))).append("</h3>");
        JSONArray content = work.data.getJSONArray("worksContent");
        for (int i = 0; content != null && i < content.size(); i++) {
            JSONObject item = content.getJSONObject(i);
            if (item.getIntValue("type") == 1) {
                html.append("<p><img style=\"max-width:100%\" src=\"").append(escape(item.getString("img_intro"))).append("\"></p>");
            } else {
                html.append("<p>").append(escape(item.getString("img_intro"))).append("</p>");
            }
        }
        return html.append("</body></html>").toString();
    }

    /** A member's about page (designerAbout.html?designerId=): its nickname and what it wrote about itself. */
    private static String aboutPage(StandInServer server, String query) {
        for (String pair : query.split("&")) {
            if (pair.startsWith("designerId=")) {
                State.User member = null;
                try {
                    member = server.state.users.get(Integer.parseInt(pair.substring("designerId=".length())));
                } catch (NumberFormatException ignored) {
                    // no such member
                }
                if (member != null) {
                    String nick = escape(member.profile.getString("nickName"));
                    return "<html><head><meta charset=\"utf-8\"><title>" + nick + "</title></head><body><h3>" + nick
                            + "</h3><p>" + escape(member.profile.getString("introduce")) + "</p></body></html>";
                }
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /*================ helpers ================*/

    /** The work that the parameter names; a failure when there is none. */
    private static State.Work work(Req req, String param) {
        State.Work work = req.state.works.get(req.num(param, 0));
        if (work == null) {
            throw req.error("作品不存在", "No such work");
        }
        return work;
    }

    static List<State.Work> newestFirst(Req req) {
        List<State.Work> list = new ArrayList<>(req.state.works.values());
        Collections.reverse(list);
        return list;
    }

    /** The works of one member (or all), by category, type and keyword, in the asked order. */
    private static List<State.Work> filter(Req req, Integer memberId, String keyWord) {
        int category = req.num("categoryId", 0);
        int type = req.num("worksType", 0);
        List<State.Work> list = new ArrayList<>();
        for (State.Work work : newestFirst(req)) {
            JSONObject data = work.data;
            if (memberId != null && work.memberId != memberId) {
                continue;
            }
            if (category > 0 && data.getIntValue("categoryId") != category
                    && Reference.parentCategory(req.server, data.getIntValue("categoryId")) != category) {
                continue;
            }
            if (type > 0 && data.getJSONObject("works").getIntValue("works_type") != type) {
                continue;
            }
            if (!keyWord.isEmpty()) {
                State.User owner = req.state.users.get(work.memberId);
                String text = title(work) + " " + owner.profile.getString("nickName") + " " + tagNames(req, work)
                        + " " + data.getString("worksContent");
                if (!text.toLowerCase().contains(keyWord.toLowerCase())) {
                    continue;
                }
            }
            list.add(work);
        }
        if ("worksort".equals(req.str("sort"))) {
            Collections.sort(list, new Comparator<State.Work>() {
                @Override
                public int compare(State.Work a, State.Work b) {
                    return (b.likes.size() + b.readCount) - (a.likes.size() + a.readCount);
                }
            });
        }
        return list;
    }

    /** One page of work cards: the fields of FindNewModel, AttentionModel and FavoriteModel items. */
    private static JSONObject cards(Req req, List<State.Work> works, State.User viewer) {
        List<JSONObject> list = new ArrayList<>();
        for (State.Work work : works) {
            list.add(card(req, work, viewer));
        }
        return Reference.page(req, list, "pageSize");
    }

    static JSONObject card(Req req, State.Work work, State.User viewer) {
        State.User owner = req.state.users.get(work.memberId);
        JSONObject cover = work.data.getJSONObject("cover");
        JSONObject card = new JSONObject(true);
        card.put("worksId", work.id);
        card.put("title", title(work));
        card.put("worksTitle", title(work));
        card.put("worksType", String.valueOf(work.data.getJSONObject("works").getIntValue("works_type")));
        card.put("coverUrl", coverUrl(work));
        card.put("coverWidth", cover == null ? 0 : cover.getIntValue("width"));
        card.put("coverHeight", cover == null ? 0 : cover.getIntValue("height"));
        card.put("width", card.get("coverWidth"));
        card.put("height", card.get("coverHeight"));
        card.put("readCount", work.readCount);
        card.put("goodCount", work.likes.size());
        card.put("commentCount", work.comments.size());
        card.put("memberId", work.memberId);
        card.put("nickName", owner.profile.getString("nickName"));
        card.put("nickname", owner.profile.getString("nickName"));
        card.put("headImgUrl", owner.profile.getString("headImgUrl"));
        card.put("goodStatus", viewer != null && work.likes.contains(viewer.id) ? 1 : 0);
        card.put("favoriteStatus", viewer != null && work.favorites.contains(viewer.id) ? 1 : 0);
        card.put("favoriteType", 1);
        card.put("lookStatus", lookStatus(req.state, work, viewer));
        JSONObject apply = viewer == null ? null : work.lookApplies.get(viewer.id);
        card.put("frequency", apply == null ? 0 : apply.getIntValue("frequency"));
        card.put("reason", apply == null ? "" : apply.getString("reason"));
        card.put("worksUrl", req.server.baseUrl() + "/wap/workDetail.html?worksId=" + work.id);
        card.put("designerUrl", req.server.baseUrl() + "/wap/designerDetail.html?designerId=" + work.memberId);
        return card;
    }

    /** WorksInfoModel.DataBean.WorksInfoBean */
    private static JSONObject info(Req req, State.Work work, State.User viewer) {
        State.User owner = req.state.users.get(work.memberId);
        JSONObject data = work.data;
        JSONObject works = data.getJSONObject("works");
        JSONObject info = card(req, work, viewer);
        info.put("worksType", works.getIntValue("works_type"));
        info.put("postTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(work.time)));
        info.put("isAuth", owner.profile.getIntValue("isAuth"));
        info.put("categoryId", data.getIntValue("categoryId"));
        info.put("categoryName", Reference.categoryNames(req.server, data.getString("categoryId")));
        info.put("copyrightId", works.getString("copyrightId"));
        info.put("sharedUrl", works.getString("sharedUrl"));
        info.put("copyText", Reference.copyrightTitle(req.server, works.getString("copyrightId")));
        info.put("copyUrl", works.getString("sharedUrl"));
        info.put("isReviewLook", data.getIntValue("isReviewLook"));
        info.put("detailUrl", "");
        info.put("toMemberStatus", req.state.isFollowing(viewer == null ? null : viewer.id, work.memberId) ? 1 : 0);
        info.put("fansCount", req.state.fansCount(work.memberId));
        info.put("worksCount", req.state.worksCount(work.memberId));
        info.put("favoriteCount", work.favorites.size());
        JSONObject cover = data.getJSONObject("cover");
        if (cover != null) {
            JSONObject c = new JSONObject(true);
            c.put("absolutePath", cover.getString("absolutePath"));
            c.put("imgPath", cover.getString("url"));
            c.put("width", cover.getFloatValue("width"));
            c.put("height", cover.getFloatValue("height"));
            c.put("memberId", work.memberId);
            info.put("cover", c);
        }
        JSONArray goodMember = new JSONArray();
        for (Integer id : work.likes) {
            JSONObject m = new JSONObject(true);
            m.put("memberId", id);
            m.put("headImg", req.state.users.get(id).profile.getString("headImgUrl"));
            goodMember.add(m);
        }
        info.put("goodMember", goodMember);
        info.put("tags", tags(req, work));
        JSONArray content = new JSONArray();
        JSONArray sent = data.getJSONArray("worksContent");
        if (sent != null) {
            for (int i = 0; i < sent.size(); i++) {
                JSONObject item = sent.getJSONObject(i);
                JSONObject c = new JSONObject(true);
                c.put("id", String.valueOf(i + 1));
                c.put("sort", item.getString("sort"));
                c.put("type", item.getIntValue("type"));
                c.put("content", item.getString("img_intro"));
                content.add(c);
            }
        }
        info.put("contentArray", content);
        return info;
    }

    /** 0 may view, 1 waiting, 2 may apply, -1 refused. */
    static int lookStatus(State state, State.Work work, State.User viewer) {
        if (work.data.getIntValue("isReviewLook") != 1 || (viewer != null && viewer.id == work.memberId)
                || (viewer != null && state.lookAll.containsKey(work.memberId) && state.lookAll.get(work.memberId).contains(viewer.id))) {
            return 0;
        }
        JSONObject apply = viewer == null ? null : work.lookApplies.get(viewer.id);
        if (apply == null) {
            return 2;
        }
        int status = apply.getIntValue("status");
        return status == 0 || status == 1 ? 0 : status == 2 ? -1 : 1;
    }

    /** The owner opens all its works to the member. */
    static void openAll(State state, int owner, int member) {
        if (!state.lookAll.containsKey(owner)) {
            state.lookAll.put(owner, new java.util.HashSet<Integer>());
        }
        state.lookAll.get(owner).add(member);
        // the member's applications to the owner's works now read "all works open" in the owner's list
        for (State.Work work : state.works.values()) {
            JSONObject apply = work.memberId == owner ? work.lookApplies.get(member) : null;
            if (apply != null) {
                apply.put("status", 1);
                apply.put("reason", "");
            }
        }
    }

    private static int applicant(State.Work work, JSONObject apply) {
        for (java.util.Map.Entry<Integer, JSONObject> e : work.lookApplies.entrySet()) {
            if (e.getValue() == apply) {
                return e.getKey();
            }
        }
        return 0;
    }

    private static int parse(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String title(State.Work work) {
        return work.data.getJSONObject("works").getString("works_title");
    }

    static String coverUrl(State.Work work) {
        JSONObject cover = work.data.getJSONObject("cover");
        return cover == null ? "" : cover.getString("absolutePath");
    }

    private static List<JSONObject> userTags(Req req, State.User user) {
        List<JSONObject> mine = req.state.userTags.get(user.id);
        if (mine == null) {
            mine = new ArrayList<>();
            req.state.userTags.put(user.id, mine);
        }
        return mine;
    }

    /** The work's tags {tagId, tagName}: system tags by id from the seed, the member's own by name. */
    private static JSONArray tags(Req req, State.Work work) {
        JSONArray tags = new JSONArray();
        JSONArray system = work.data.getJSONArray("systemTag");
        if (system != null) {
            for (Object id : system) {
                for (Object o : req.server.seed.getJSONArray("systemTags")) {
                    JSONObject t = (JSONObject) o;
                    if (t.getString("tagsId").equals(String.valueOf(id))) {
                        JSONObject tag = new JSONObject(true);
                        tag.put("tagId", t.getIntValue("tagsId"));
                        tag.put("tagName", t.getString("tagTitle"));
                        tag.put("type", 1);
                        tags.add(tag);
                    }
                }
            }
        }
        JSONArray own = work.data.getJSONArray("userTag");
        if (own != null) {
            for (Object o : own) {
                JSONObject t = (JSONObject) o;
                JSONObject tag = new JSONObject(true);
                tag.put("tagId", t.getIntValue("tagId"));
                tag.put("tagName", t.getString("zh_name"));
                tag.put("type", 2);
                tags.add(tag);
            }
        }
        return tags;
    }

    private static String tagNames(Req req, State.Work work) {
        StringBuilder sb = new StringBuilder();
        for (Object o : tags(req, work)) {
            sb.append(((JSONObject) o).getString("tagName")).append(' ');
        }
        return sb.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
