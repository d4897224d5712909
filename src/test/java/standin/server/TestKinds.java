package standin.server;

/** Test seam: gives a member of the stand-in a kind (1 designer, 2 buyer...), as registering with that kind does. */
public final class TestKinds {
    private TestKinds() {
    }

    public static void kind(StandInServer server, String phone, int kind) {
        synchronized (server) {
            server.state.userByName(phone).profile.put("kind", kind);
        }
    }
}
