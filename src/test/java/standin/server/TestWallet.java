package standin.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Test seam: the withdrawal account of a member as the stand-in keeps it, an approved one made directly, and an
 * administrator's rejection of one (the stand-in approves a saved account at once).
 */
public final class TestWallet {
    private TestWallet() {
    }

    /** The withdrawal account of the member with this phone ({alipayNum, alipayName, cardIdUrl, alipayNumStatus}), or null. */
    public static JSONObject account(StandInServer server, String phone) {
        synchronized (server) {
            return Wallet.of(server.state).accounts.get(server.state.userByName(phone).id);
        }
    }

    /** Gives the member with this phone an approved withdrawal account. */
    public static void bind(StandInServer server, String phone, String alipayNum, String alipayName) {
        synchronized (server) {
            JSONObject account = new JSONObject(true);
            account.put("alipayNum", alipayNum);
            account.put("alipayName", alipayName);
            account.put("cardIdUrl", "");
            account.put("alipayNumStatus", 1);
            Wallet.of(server.state).accounts.put(server.state.userByName(phone).id, account);
        }
    }

    /** Rejects the member's withdrawal account, as an administrator would (alipayNumStatus 2). */
    public static void reject(StandInServer server, String phone) {
        synchronized (server) {
            account(server, phone).put("alipayNumStatus", 2);
        }
    }
}
