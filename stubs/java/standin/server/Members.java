/*
 * Part of the stand-in for the app's server (see StandInServer): members seen by others. Designer
 * (kind 1) and buyer (kind 2) lists, a member's public profile, follow and unfollow, the follow and
 * fans lists.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registers handlers that build member JSON from the State users and from the follows map, which
 * maps a fan's id to the set of ids that fan follows. The designer and buyer lists keep users
 * whose profile kind matches, and the designer list also keeps only users whose comma-separated
 * goodAtIds include the category when one is given; results are paged through Reference.page. The
 * info, followList and fansList handlers reuse item or follower and rename keys on the result.
 * member/follow creates a fan's set the first time that fan follows someone.
 */
class Members {

    static void register(final StandInServer server) {
        server.on("designer/list", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return req.ok(list(req, 1, req.num("categoryId", 0)));
            }
        });

        server.on("designer/buyerList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return req.ok(list(req, 2, 0));
            }
        });

        // memberId = the member shown, loginId/loginToken = who looks.
        server.on("designer/info", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User member = req.state.users.get(req.num("memberId", 0));
                if (member == null) {
                    return req.fail("用户不存在", "No such member");
                }
                State.User viewer = req.viewer("loginId", "loginToken");
                JSONObject data = item(req, member, viewer);
                data.put("about", req.server.baseUrl() + "/wap/designerAbout.html?designerId=" + member.id);
                data.put("favoriteCount", data.get("fansCount"));
                data.put("toMemberStatus", data.get("followStatus"));
                data.put("homePage", req.server.baseUrl() + "/wap/designerHome.html?designerId=" + member.id);
                data.put("memberQrCode", data.get("qrCodeUrl"));
                return req.ok(data);
            }
        });

        // fansId follows (operate 1) or unfollows (operate 2) objectId.
        server.on("member/follow", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User fan = req.needUser("fansId", "token");
                State.User member = req.state.users.get(req.num("objectId", 0));
                if (member == null) {
                    return req.fail("用户不存在", "No such member");
                }
                if (member == fan) {
                    return req.fail("不能关注自己", "You can't follow yourself");
                }
                Set<Integer> set = req.state.follows.get(fan.id);
                if (set == null) {
                    set = new HashSet<>();
                    req.state.follows.put(fan.id, set);
                }
                if (req.num("operate", 1) == 2) {
                    set.remove(member.id);
                    return req.ok(req.t("已取消关注", "Unfollowed"), null);
                }
                set.add(member.id);
                return req.ok(req.t("关注成功", "Followed"), null);
            }
        });

        server.on("member/followList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                List<JSONObject> list = new ArrayList<>();
                Set<Integer> set = req.state.follows.get(user.id);
                for (State.User member : req.state.userList()) {
                    if (set != null && set.contains(member.id)) {
                        list.add(follower(member, 1));
                    }
                }
                JSONObject page = Reference.page(req, list, "pageSize");
                page.put("toMemberArray", page.remove("list"));
                return req.ok(page);
            }
        });

        server.on("member/fansList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                State.User user = req.needUser();
                List<JSONObject> list = new ArrayList<>();
                for (State.User member : req.state.userList()) {
                    if (req.state.isFollowing(member.id, user.id)) {
                        list.add(follower(member, req.state.isFollowing(user.id, member.id) ? 1 : 0));
                    }
                }
                JSONObject page = Reference.page(req, list, "pageSize");
                page.put("fansArray", page.remove("list"));
                return req.ok(page);
            }
        });
    }

    /** Members of one kind, in a good-at category when one is given; the viewer is memberId/token. */
    private static JSONObject list(Req req, int kind, int category) {
        State.User viewer = req.user();
        List<JSONObject> list = new ArrayList<>();
        for (State.User member : req.state.userList()) {
            if (member.profile.getIntValue("kind") != kind) {
                continue;
            }
            String goodAt = member.profile.getString("goodAtIds");
            if (category > 0 && (goodAt == null || !Arrays.asList(goodAt.split(",")).contains(String.valueOf(category)))) {
                continue;
            }
            list.add(item(req, member, viewer));
        }
        return Reference.page(req, list, "pageSize");
    }

    /** FindDesignerModel.DataBean.ListBean */
    static JSONObject item(Req req, State.User member, State.User viewer) {
        JSONObject item = new JSONObject(true);
        item.put("memberId", member.id);
        item.put("nickName", member.profile.getString("nickName"));
        item.put("headImgUrl", member.profile.getString("headImgUrl"));
        item.put("headImgBackGroundUrl", req.server.baseUrl() + "/files/head_bg.png");
        item.put("isAuth", member.profile.getIntValue("isAuth"));
        item.put("worksCount", req.state.worksCount(member.id));
        item.put("articleCount", 0);
        item.put("fansCount", req.state.fansCount(member.id));
        item.put("followCount", req.state.followCount(member.id));
        item.put("followStatus", req.state.isFollowing(viewer == null ? null : viewer.id, member.id) ? 1 : 0);
        item.put("token", "0");
        item.put("qrCodeUrl", req.server.baseUrl() + "/files/qrcode-" + member.id + ".png");
        item.put("aboutUrl", "");
        item.put("designerUrl", req.server.baseUrl() + "/wap/designerDetail.html?designerId=" + member.id);
        return item;
    }

    private static JSONObject follower(State.User member, int status) {
        JSONObject item = new JSONObject(true);
        item.put("memberId", member.id);
        item.put("userName", member.profile.getString("nickName"));
        item.put("headImg", member.profile.getString("headImgUrl"));
        item.put("toMemberStaus", status);
        return item;
    }
}
