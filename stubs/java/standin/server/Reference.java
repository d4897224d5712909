/*
 * Part of the stand-in for the app's server (see StandInServer): the reference data that only an
 * administrator would enter, answered from the seed file: tab bar, adverts, update info, cities and
 * areas, register kinds, report types, categories, copyrights, news, activities, services, friend
 * links, hot labels and the home recommendations (the gallery module from the newest works, the
 * designer module from the newest members, the event module from the newest online events that have
 * not ended, the news and factory modules from the seed).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class Reference {

    static void register(final StandInServer server) {
        final JSONObject seed = server.seed;

        server.on("home/tabNavigation", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return req.ok(seed.getJSONObject("tabs"));
            }
        });

        // The home pop-up asks with an empty positionId; it is "home" in the seed.
        server.on("home/advertise", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                String position = req.has("positionId") ? req.str("positionId") : "home";
                JSONArray list = seed.getJSONObject("adverts").getJSONArray(position);
                return req.ok(list == null ? new JSONArray() : list);
            }
        });

        // sign = the update the app already has; nothing newer gives sign 0.
        server.on("app/checkUpdate", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject data = (JSONObject) seed.getJSONObject("update").clone();
                if (req.num("sign", 0) >= data.getIntValue("sign")) {
                    data.put("sign", 0);
                    data.put("update", 0);
                }
                data.put("cityCode", seed.getJSONObject("cityArea").getIntValue("versionCode"));
                return req.ok(data);
            }
        });

        server.on("home/cityArea", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return req.ok(seed.getJSONObject("cityArea"));
            }
        });

        server.on("home/cityList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONArray list = new JSONArray();
                for (Object p : seed.getJSONObject("cityArea").getJSONArray("list")) {
                    for (Object c : ((JSONObject) p).getJSONArray("city")) {
                        JSONObject city = new JSONObject(true);
                        city.put("cityId", ((JSONObject) c).getString("cityid"));
                        city.put("cityName", ((JSONObject) c).getString("city"));
                        list.add(city);
                    }
                }
                return req.ok(list);
            }
        });

        server.on("user/registerType", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return req.ok(seed.getJSONArray("registerTypes"));
            }
        });

        server.on("category/reportType", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject data = new JSONObject();
                data.put("reportType", seed.getJSONArray("reportTypes"));
                return req.ok(data);
            }
        });

        // FindFilterModel: the top categories, with "all" (id 0) first when all=1.
        StandInServer.Handler filterCategories = new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONArray list = new JSONArray();
                if (req.num("all", 0) == 1) {
                    list.add(filter(0, req.t("全部", "All")));
                }
                for (Object o : seed.getJSONArray("categories")) {
                    JSONObject c = (JSONObject) o;
                    list.add(filter(c.getIntValue("categoryId"), c.getString("categoryName")));
                }
                return req.ok(list);
            }
        };
        server.on("category/find", filterCategories);
        server.on("category/designer", filterCategories);
        server.on("category/goodAt", filterCategories);

        // WorksCategory: categories with their children.
        server.on("category/works", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONArray list = new JSONArray();
                for (Object o : seed.getJSONArray("categories")) {
                    list.add(worksCategory((JSONObject) o));
                }
                return req.ok(list);
            }
        });

        server.on("category/copyright", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONObject data = new JSONObject();
                data.put("list", seed.getJSONArray("copyrights"));
                return req.ok(data);
            }
        });

        server.on("category/event", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONArray list = new JSONArray();
                if (req.num("all", 0) == 1) {
                    JSONObject all = new JSONObject(true);
                    all.put("filterId", 0);
                    all.put("filterName", req.t("全部", "All"));
                    list.add(all);
                }
                list.addAll(seed.getJSONArray(req.num("type", 1) == 2 ? "eventTimeFilters" : req.num("type", 1) == 3 ? "eventSortFilters" : "eventFilters"));
                return req.ok(list);
            }
        });

        server.on("works/findMain", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONArray words = new JSONArray();
                for (Object w : seed.getJSONArray("hotKeyWords")) {
                    JSONObject word = new JSONObject();
                    word.put("hotKeyWord", w);
                    words.add(word);
                }
                JSONObject data = new JSONObject(true);
                data.put("hotKeyWord", words);
                data.put("tags", seed.getJSONArray("hotLabels"));
                return req.ok(data);
            }
        });

        server.on("home/informationList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return req.ok(page(req, seed.getJSONArray("news"), "pageSize"));
            }
        });

        server.on("home/activityList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return req.ok(page(req, seed.getJSONArray("activities"), "pageSize"));
            }
        });

        // type 0 all, otherwise only that type; the page size comes as "pageCount".
        server.on("home/serviceList", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                int type = req.num("type", 0);
                List<Object> list = new ArrayList<>();
                for (Object o : seed.getJSONArray("services")) {
                    if (type == 0 || ((JSONObject) o).getIntValue("type") == type) {
                        list.add(o);
                    }
                }
                JSONObject data = page(req, list, "pageCount");
                data.put("showH5", 0);
                data.put("linkUrl", "");
                return req.ok(data);
            }
        });

        server.on("home/friendLink", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                return req.ok(seed.getJSONObject("friendLinks"));
            }
        });

        server.on("home/recommend", new StandInServer.Handler() {
            @Override
            public JSONObject handle(Req req) {
                JSONArray modules = new JSONArray();
                for (Object o : seed.getJSONArray("recommend")) {
                    JSONObject module = (JSONObject) ((JSONObject) o).clone();
                    JSONArray tags = new JSONArray();
                    tags.addAll(module.getJSONArray("tag"));
                    fillModule(req, module.getIntValue("showFlag"), tags);
                    if (tags.isEmpty()) {
                        continue;
                    }
                    module.put("tag", tags);
                    modules.add(module);
                }
                return req.ok(modules);
            }
        });
    }

    /** The modules the state and the seed fill: 14 the newest works, 21 the newest designers, 22 the newest open events, 23 news, 100 factories. */
    private static void fillModule(Req req, int showFlag, JSONArray tags) {
        if (showFlag == 14) {
            for (State.Work work : Works.newestFirst(req)) {
                if (tags.size() < 8) {
                    JSONObject tag = new JSONObject(true);
                    tag.put("imgUrl", Works.coverUrl(work));
                    tag.put("imgLink", req.server.baseUrl() + "/wap/workDetail.html?worksId=" + work.id);
                    tag.put("title", Works.title(work));
                    tags.add(tag);
                }
            }
        } else if (showFlag == 22) {
            List<Events.Event> events = new ArrayList<>(Events.of(req.state).events.values());
            Collections.reverse(events);
            for (Events.Event event : events) {
                if (event.online && !event.ended() && tags.size() < 4) {
                    JSONObject tag = Events.card(req, event);
                    tag.put("imgLink", req.server.baseUrl() + "/wap/snsDetails.html?eventId=" + event.id);
                    tags.add(tag);
                }
            }
        } else if (showFlag == 21) {
            List<State.User> users = req.state.userList();
            Collections.reverse(users);
            for (State.User user : users) {
                if (user.profile.getIntValue("kind") == 1 && tags.size() < 8) {
                    JSONObject tag = new JSONObject(true);
                    tag.put("memberId", user.id);
                    tag.put("nickName", user.profile.getString("nickName"));
                    tag.put("headImgUrl", user.profile.getString("headImgUrl"));
                    tag.put("imgLink", req.server.baseUrl() + "/wap/designerDetail.html?designerId=" + user.id);
                    tags.add(tag);
                }
            }
        } else if (showFlag == 23) {
            for (Object o : req.server.seed.getJSONArray("news")) {
                JSONObject news = (JSONObject) o;
                if (tags.size() < 3) {
                    JSONObject tag = (JSONObject) news.clone();
                    tag.put("imgLink", news.getString("link"));
                    tags.add(tag);
                }
            }
        } else if (showFlag == 100) {
            for (Object o : req.server.seed.getJSONArray("factories")) {
                tags.add(o);
            }
        }
    }

    /** One page of a list: {list, pageIndex, pageCount}; pageIndex counts from 1. */
    static JSONObject page(Req req, List<?> all, String sizeParam) {
        int size = Math.max(1, req.num(sizeParam, 10));
        int index = Math.max(1, req.num("pageIndex", 1));
        int count = Math.max(1, (all.size() + size - 1) / size);
        JSONArray list = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            list.add(all.get(i));
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("pageIndex", index);
        data.put("pageCount", count);
        return data;
    }

    private static JSONObject filter(int id, String name) {
        JSONObject item = new JSONObject(true);
        item.put("categoryId", id);
        item.put("categoryName", name);
        item.put("type", 1);
        return item;
    }

    private static JSONObject worksCategory(JSONObject c) {
        JSONObject item = new JSONObject(true);
        item.put("categoryId", c.getIntValue("categoryId"));
        item.put("categoryTitle", c.getString("categoryName"));
        JSONArray children = new JSONArray();
        JSONArray seedChildren = c.getJSONArray("childrenCategory");
        if (seedChildren != null) {
            for (Object o : seedChildren) {
                children.add(worksCategory((JSONObject) o));
            }
        }
        item.put("childrenCategory", children);
        return item;
    }

    /** The names of the given category ids ("3,7"), joined by ",". */
    static String categoryNames(StandInServer server, String ids) {
        List<String> wanted = Arrays.asList(ids.split(","));
        List<String> names = new ArrayList<>();
        collectNames(server.seed.getJSONArray("categories"), wanted, names);
        return String.join(",", names);
    }

    private static void collectNames(JSONArray categories, List<String> wanted, List<String> names) {
        if (categories == null) {
            return;
        }
        for (Object o : categories) {
            JSONObject c = (JSONObject) o;
            if (wanted.contains(c.getString("categoryId"))) {
                names.add(c.getString("categoryName"));
            }
            collectNames(c.getJSONArray("childrenCategory"), wanted, names);
        }
    }

    /** The top category a category belongs to (itself when it is one), 0 if unknown. */
    static int parentCategory(StandInServer server, int id) {
        for (Object o : server.seed.getJSONArray("categories")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("categoryId") == id) {
                return id;
            }
            JSONArray children = c.getJSONArray("childrenCategory");
            if (children != null) {
                for (Object child : children) {
                    if (((JSONObject) child).getIntValue("categoryId") == id) {
                        return c.getIntValue("categoryId");
                    }
                }
            }
        }
        return 0;
    }

    static String copyrightTitle(StandInServer server, String copyId) {
        for (Object o : server.seed.getJSONArray("copyrights")) {
            if (((JSONObject) o).getString("copyId").equals(copyId)) {
                return ((JSONObject) o).getString("copyTitle");
            }
        }
        return "";
    }

    /** "province city area" from the codes, as far as they are known. */
    static String areaName(StandInServer server, String province, String city, String area) {
        StringBuilder sb = new StringBuilder();
        for (Object p : server.seed.getJSONObject("cityArea").getJSONArray("list")) {
            JSONObject pj = (JSONObject) p;
            if (!pj.getString("id").equals(province)) {
                continue;
            }
            sb.append(pj.getString("name"));
            for (Object c : pj.getJSONArray("city")) {
                JSONObject cj = (JSONObject) c;
                if (!cj.getString("cityid").equals(city)) {
                    continue;
                }
                sb.append(' ').append(cj.getString("city"));
                for (Object a : cj.getJSONArray("area")) {
                    JSONObject aj = (JSONObject) a;
                    if (aj.getString("areaid").equals(area)) {
                        sb.append(' ').append(aj.getString("area"));
                    }
                }
            }
        }
        return sb.toString();
    }
}
