/*
 * Part of the stand-in for the app's server (see StandInServer): everything it keeps in memory:
 * users and their tokens, the SMS and image codes it made up, and uploaded files.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class State {

    /** A member. profile holds the fields the app reads (UserInfo.DataBean names). */
    static class User {
        int id;
        String password = "";
        final JSONObject profile = new JSONObject(true);
        /** Linked third-party accounts: source ("2" WeChat, "3" QQ, "4" Weibo) -> uid. */
        final Map<String, String> thirdParty = new LinkedHashMap<>();

        String phone() {
            return profile.getString("phone");
        }

        String mail() {
            return profile.getString("mail");
        }
    }

    /** A published work. data holds what the app sent (title, type, category, tags, content, cover...). */
    static class Work {
        int id;
        int memberId;
        long time;
        int readCount;
        JSONObject data = new JSONObject();
        final Set<Integer> likes = new LinkedHashSet<>();
        final Set<Integer> favorites = new LinkedHashSet<>();
        /** newest first; each comment's "reply" list likewise */
        final List<JSONObject> comments = new ArrayList<>();
        /** applicant member id -> {worksAuthId, status (1 waiting, 0 approved, -1 refused), frequency, reason, date} */
        final Map<Integer, JSONObject> lookApplies = new LinkedHashMap<>();
    }

    final SecureRandom random = new SecureRandom();
    final Map<Integer, Work> works = new LinkedHashMap<>();
    /** fan member id -> the members it follows */
    final Map<Integer, Set<Integer>> follows = new HashMap<>();
    /** owner member id -> the members it opened all its restricted works to (works viewing rights) */
    final Map<Integer, Set<Integer>> lookAll = new HashMap<>();
    /** member id -> its own work tags {tagsId, tagTitle, type 2} */
    final Map<Integer, List<JSONObject>> userTags = new HashMap<>();
    /** goods, their places at events, goods-view requests, collected goods (see Goods) */
    final Goods.Store goods = new Goods.Store();
    /** service applications and board messages (see Personal) */
    final Personal.Store personal = new Personal.Store();
    /** events, tickets, sign-ups, co-organizer requests (see Events) */
    final Events.Store events = new Events.Store();
    /** wallet accounts and recharge orders (see Wallet) */
    final Wallet.Store wallet = new Wallet.Store();
    private int nextId = 1;

    /** A fresh id for works, comments, tags, applications. */
    int nextId() {
        return nextId++;
    }

    boolean isFollowing(Integer fan, int member) {
        return fan != null && follows.containsKey(fan) && follows.get(fan).contains(member);
    }

    int fansCount(int member) {
        int count = 0;
        for (Set<Integer> set : follows.values()) {
            if (set.contains(member)) {
                count++;
            }
        }
        return count;
    }

    int followCount(int member) {
        return follows.containsKey(member) ? follows.get(member).size() : 0;
    }

    int worksCount(int member) {
        int count = 0;
        for (Work work : works.values()) {
            if (work.memberId == member) {
                count++;
            }
        }
        return count;
    }
    final Map<Integer, User> users = new LinkedHashMap<>();
    /** token -> member id */
    final Map<String, Integer> tokens = new HashMap<>();
    /** phone or e-mail (lower case) -> the last SMS code sent to it */
    final Map<String, String> smsCodes = new HashMap<>();
    /** codeKey -> image code */
    final Map<String, String> imgCodes = new HashMap<>();
    /** file name under /files/ -> bytes */
    final Map<String, byte[]> files = new HashMap<>();
    private int nextUserId = 10001;
    private int nextFileId = 1;

    User newUser() {
        User user = new User();
        user.id = nextUserId++;
        user.profile.put("memberId", user.id);
        users.put(user.id, user);
        return user;
    }

    String newFileName(String original) {
        String ext = "";
        int dot = original == null ? -1 : original.lastIndexOf('.');
        if (dot >= 0 && original.length() - dot <= 6) {
            ext = original.substring(dot).toLowerCase();
        }
        return "u" + (nextFileId++) + ext;
    }

    String newToken(User user) {
        String token = hex(16);
        tokens.put(token, user.id);
        return token;
    }

    User userByToken(String memberId, String token) {
        Integer id = tokens.get(token);
        if (id == null || !String.valueOf(id).equals(memberId)) {
            return null;
        }
        return users.get(id);
    }

    /** The member whose phone or e-mail is the given name. */
    User userByName(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (name.equals(user.phone()) || name.equalsIgnoreCase(String.valueOf(user.mail()))) {
                return user;
            }
        }
        return null;
    }

    User userByThirdParty(String source, String uid) {
        if (uid == null || uid.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (uid.equals(user.thirdParty.get(source))) {
                return user;
            }
        }
        return null;
    }

    List<User> userList() {
        return new ArrayList<>(users.values());
    }

    String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    /** The "bind" field: the app's markers of the linked accounts (",1," WeChat, ",2," QQ, ",3," Weibo). */
    static String bindMarkers(User user) {
        Set<String> markers = new LinkedHashSet<>();
        for (String source : user.thirdParty.keySet()) {
            markers.add(String.valueOf(Integer.parseInt(source) - 1));
        }
        return String.join(",", markers);
    }
}
