package standin.server;

/**
 * Test seam: a co-organizer request (nothing in the app makes one) and money on a wallet (top-ups through Alipay or
 * WeChat end unpaid), made directly in the stand-in's state.
 */
public final class TestEvents {
    private TestEvents() {
    }

    /** The member with this phone asks to co-organize the event; the request's applyId. */
    public static String coApply(StandInServer server, String eventId, String phone) {
        synchronized (server) {
            return Events.coApply(server.state, Integer.parseInt(eventId), server.state.userByName(phone), "").getString("applyId");
        }
    }

    /** Puts money on the wallet of the member with this phone. */
    public static void credit(StandInServer server, String phone, String amount) {
        synchronized (server) {
            Events.credit(server.state, server.state.userByName(phone).id, new java.math.BigDecimal(amount), 1, "test", null);
        }
    }

    /** The wallet balance of the member with this phone, e.g. "20.00". */
    public static String balance(StandInServer server, String phone) {
        synchronized (server) {
            return Events.balance(server.state, server.state.userByName(phone).id).toPlainString();
        }
    }
}
