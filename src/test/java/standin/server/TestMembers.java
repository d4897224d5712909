package standin.server;

/** Test seam: a member made directly in the stand-in's state, so tests can start logged in. */
public final class TestMembers {
    private TestMembers() {
    }

    /** The member with this phone, made with this password and nickname when the stand-in doesn't know it yet. */
    public static int member(StandInServer server, String phone, String password, String nickName) {
        synchronized (server) {
            State.User user = server.state.userByName(phone);
            if (user == null) {
                user = server.state.newUser();
                user.password = password;
                user.profile.put("phone", phone);
                user.profile.put("username", phone);
                user.profile.put("nickName", nickName);
                user.profile.put("headImgUrl", server.baseUrl() + "/files/head.png");
                user.profile.put("kind", 1);
                user.profile.put("type", 1);
            }
            return user.id;
        }
    }

    /** Takes every work out of the stand-in, as a server that has none yet; the task returned puts them back. */
    public static Runnable hideWorks(final StandInServer server) {
        synchronized (server) {
            final java.util.Map<Integer, State.Work> works = new java.util.LinkedHashMap<>(server.state.works);
            server.state.works.clear();
            return () -> {
                synchronized (server) {
                    server.state.works.putAll(works);
                }
            };
        }
    }
}
