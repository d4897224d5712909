package standin.server;

import com.alibaba.fastjson.JSONObject;

/** Test seam: the stand-in's reference data (what an administrator would enter), which a test may change and restore. */
public final class TestSeed {
    private TestSeed() {
    }

    public static JSONObject seed(StandInServer server) {
        return server.seed;
    }
}
