// Stand-in for the app's backend: accounts, auth tokens, profiles, follows, blocks, user search, social connections, devices
// (app.user.auth.UserAuthApi, app.password.PasswordApi, app.user.profile.UserProfileApi, app.user.follow.*, app.user.api.UserApi,
// ixdenex.social.SocialUserApi, app.userdevice.UserDeviceApi).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer.Ctx;
import stubserver.StubServer.HttpError;
import stubserver.Store.User;

final class UserRoutes {
    private UserRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- auth ----
        s.api("POST", "user/register/", c -> {
            JsonObject b = c.obj();
            String username = Store.str(b.get("username")), email = Store.str(b.get("email")), password = Store.str(b.get("password"));
            checkEmail(st, email, null);
            // e-mail sign-up sends no username (the user picks one later): one is made from the address
            if (username == null) username = freeUsername(st, email.substring(0, email.indexOf('@')));
            checkUsername(st, username, null);
            if (password == null || password.length() < 6) throw HttpError.field("password", "This password is too short. It must contain at least 6 characters.");
            User u = st.addUser(username, email, password, Store.str(b.get("locale")));
            return key(st, u);
        });
        s.api("POST", "user/login/", c -> {
            JsonObject b = c.obj();
            String login = Store.str(b.get("username"));
            if (login == null) login = Store.str(b.get("email"));
            User u = st.byUsername(login);
            if (u == null && login != null) u = byEmail(st, login);
            if (u == null || u.password == null || !u.password.equals(Store.str(b.get("password")))) {
                JsonObject e = new JsonObject();
                e.addProperty("code", "104");
                e.addProperty("detail", "Unable to log in with provided credentials.");
                throw new HttpError(401, e);
            }
            return key(st, u);
        });
        s.api("POST", "user/logout/", c -> {
            // ends the session of the token sent
            String auth = c.header("Authorization");
            if (auth != null) st.tokens.remove(auth.substring(auth.indexOf(' ') + 1).trim());
            JsonObject o = new JsonObject();
            o.addProperty("success", "Successfully logged out.");
            return o;
        });
        s.api("POST", "user/deactivate/", c -> {
            User u = c.user();
            if (u.password != null && !u.password.equals(c.str("password"))) throw HttpError.field("password", "Invalid password.");
            st.deleteUser(u);
            JsonObject o = new JsonObject();
            o.addProperty("success", "deactivated");
            return o;
        });
        s.api("GET", "user/email-taken", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("taken", byEmail(st, c.q("q")) != null);
            return o;
        });
        s.api("GET", "user/profile/{username}/available/", c -> {
            String name = c.p("username");
            if (st.byUsername(name) == null) return null;
            // taken: 403 with free alternatives
            JsonObject o = new JsonObject();
            JsonArray free = new JsonArray();
            for (int i = 1; free.size() < 3; i++) if (st.byUsername(name + i) == null) free.add(name + i);
            o.add("usernames", free);
            throw new HttpError(403, o);
        });

        // ---- password ----
        s.api("POST", "user/password/reset/", c -> {
            // the same answer whether or not the address has an account
            JsonObject o = new JsonObject();
            if (c.form("email") == null || c.form("email").isBlank()) throw HttpError.field("email", "This field is required.");
            o.addProperty("success", "Password reset e-mail has been sent.");
            return o;
        });
        s.api("POST", "user/password/set/", c -> {
            User u = c.user();
            setPassword(u, c.form("new_password1"), c.form("new_password2"));
            return key(st, u);
        });
        s.api("POST", "user/password/change/", c -> {
            User u = c.user();
            if (u.password != null && !u.password.equals(c.form("old_password"))) throw HttpError.field("old_password", "Your old password was entered incorrectly.");
            setPassword(u, c.form("new_password1"), c.form("new_password2"));
            return key(st, u);
        });

        // the verification mail: its link (the stand-in's own route) verifies the address it was sent to
        java.util.Map<String, String[]> verifications = new java.util.HashMap<>(); // token -> {user id, address}
        List<JsonObject> outbox = new ArrayList<>();
        java.util.function.Consumer<User> sendVerification = u -> {
            String token = Store.uuid();
            verifications.put(token, new String[]{u.id, u.email});
            JsonObject mail = new JsonObject();
            mail.addProperty("to", u.email);
            mail.addProperty("link", s.root() + "stub/verify-email?token=" + token);
            outbox.add(mail);
        };

        // ---- profile ----
        s.api("GET", "user/profile/", c -> st.userJson(c.user(), c.me));
        s.api("PUT", "user/profile/", c -> {
            User u = c.user();
            JsonObject b = c.obj();
            String username = Store.str(b.get("username"));
            if (username != null && !username.equals(u.username)) {
                checkUsername(st, username, u);
                u.username = username;
            }
            if (b.has("name")) u.name = Store.str(b.get("name"));
            if (b.has("email")) {
                String email = Store.str(b.get("email"));
                if (email != null) checkEmail(st, email, u);
                boolean changed = email != null && !email.equalsIgnoreCase(String.valueOf(u.email));
                if (changed) u.verifiedEmail = false;
                u.email = email;
                if (changed) sendVerification.accept(u); // a changed address gets its verification mail
            }
            if (b.has("bio_link")) {
                String link = Store.str(b.get("bio_link"));
                if (link != null && !link.isEmpty() && !link.matches("(?i)https?://[^\\s/]+\\.[^\\s]+")) throw HttpError.field("bio_link", "Enter a valid URL.");
                u.bioLink = link;
            }
            if (b.has("caption")) u.caption = Store.str(b.get("caption"));
            if (b.has("image")) u.image = Store.str(b.get("image"));
            if (b.has("gender")) u.gender = Store.str(b.get("gender"));
            if (b.has("birthday")) u.birthday = Store.str(b.get("birthday"));
            if (b.has("country")) u.country = Store.str(b.get("country"));
            if (b.has("state")) u.state = Store.str(b.get("state"));
            if (b.has("city")) u.city = Store.str(b.get("city"));
            if (b.has("latitude")) u.latitude = Store.str(b.get("latitude"));
            if (b.has("longitude")) u.longitude = Store.str(b.get("longitude"));
            if (b.has("liked_tab_privacy")) u.likedTabPrivacy = b.get("liked_tab_privacy").getAsInt();
            if (b.has("categories") && b.get("categories").isJsonArray()) {
                u.interests = new ArrayList<>();
                for (JsonElement e : b.getAsJsonArray("categories")) u.interests.add(e.getAsString());
            }
            return st.userJson(u, u);
        });
        s.api("GET", "user/profile/{username}/", c -> {
            User u = st.findUser(c.p("username"));
            if (c.me != null && u.blocked.contains(c.me.id)) throw new HttpError(404, "Not found.");
            return st.userJson(u, c.me);
        });
        s.api("POST", "user/interests/", c -> {
            User u = c.user();
            u.interests = new ArrayList<>();
            JsonElement list = c.obj().get("interests");
            if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) u.interests.add(e.getAsString());
            return null;
        });
        s.api("GET", "user/re-send-verification-email/", c -> {
            User u = c.user();
            if (u.email == null) throw HttpError.field("email", "No e-mail address to verify.");
            sendVerification.accept(u);
            return null;
        });
        s.raw("GET", "stub/mails", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : outbox) if (m.get("to").getAsString().equalsIgnoreCase(String.valueOf(c.q("to")))) out.add(m);
            return out;
        });
        s.raw("GET", "stub/verify-email", c -> {
            String[] v = verifications.remove(String.valueOf(c.q("token")));
            User u = v == null ? null : st.users.get(v[0]);
            // a link sent to an address the user has since changed verifies nothing
            if (u == null || !v[1].equalsIgnoreCase(String.valueOf(u.email))) throw new HttpError(404, "Invalid or expired link.");
            u.verifiedEmail = true;
            return st.userJson(u, u);
        });
        s.api("GET", "user/profile/i/sign/", c -> {
            User u = c.user();
            String mime = c.q("mimetype") == null ? "image/jpeg" : c.q("mimetype");
            JsonObject o = new JsonObject();
            o.add("image", VideoRoutes.signedUrl(st, "profile/" + u.id + "/" + Store.uuid() + ext(mime), mime));
            return o;
        });
        s.api("GET", "settings/navbar-icon/", c -> st.seed.getAsJsonObject("settings").get("navbar_icon"));

        // ---- block ----
        s.api("POST", "user/block/", c -> {
            User u = c.user();
            User target = st.findUser(firstOf(c.obj(), "target_user", "username", "user_id"));
            u.blocked.add(target.id);
            u.following.remove(target.id);
            target.following.remove(u.id);
            return blockJson(u, target, true);
        });
        s.api("DELETE", "user/unblock/{username}/", c -> {
            User u = c.user();
            User target = st.findUser(c.p("username"));
            u.blocked.remove(target.id);
            return blockJson(u, target, false);
        });

        // ---- follow ----
        s.api("POST", "user/follow/{username}/", c -> {
            User u = c.user();
            User target = st.findUser(c.p("username"));
            if (target == u) throw HttpError.field("username", "You cannot follow yourself.");
            if (target.blocked.contains(u.id)) throw new HttpError(403, "You cannot follow this user.");
            if (u.following.add(target.id)) st.notify(target, u, "follow", u.id, u.username, u.image, "started following you.");
            return st.userJson(target, u);
        });
        s.api("DELETE", "user/follow/{username}/", c -> {
            c.user().following.remove(st.findUser(c.p("username")).id);
            return null;
        });
        s.api("GET", "user/followers/{username}/", c -> c.page(users(st, followersOf(st, st.findUser(c.p("username"))), null, c.me)));
        s.api("GET", "user/following/{username}/", c -> c.page(users(st, followingOf(st, st.findUser(c.p("username"))), null, c.me)));
        s.api("GET", "user/search/{username}/{keyword}/followers/", c -> c.page(users(st, followersOf(st, st.findUser(c.p("username"))), c.p("keyword"), c.me)));
        s.api("GET", "user/search/{username}/{keyword}/following/", c -> c.page(users(st, followingOf(st, st.findUser(c.p("username"))), c.p("keyword"), c.me)));

        // ---- search ----
        s.api("GET", "user/search/{username}/", c -> c.page(users(st, new ArrayList<>(st.users.values()), c.p("username"), c.me)));
        s.api("POST", "user/search/", c -> {
            List<User> found = new ArrayList<>();
            JsonElement emails = c.obj().get("emails");
            if (emails != null && emails.isJsonArray())
                for (JsonElement e : emails.getAsJsonArray()) {
                    User u = byEmail(st, e.getAsString());
                    if (u != null && u != c.me && !found.contains(u)) found.add(u);
                }
            return c.page(users(st, found, null, c.me));
        });

        // ---- social connections: tokens the app hands over are kept per user ----
        s.api("GET", "user/connect/facebook/friends/", c -> {
            User me = c.user();
            List<User> friends = new ArrayList<>();
            if (me.socialTokens.containsKey("facebook"))
                for (User u : st.users.values()) if (u != me && u.socialTokens.containsKey("facebook")) friends.add(u);
            return c.page(users(st, friends, null, me));
        });
        s.api("POST", "user/connect/facebook/", c -> {
            JsonObject sent = c.obj().get("access_token") != null && c.obj().get("access_token").isJsonObject() ? c.obj().getAsJsonObject("access_token") : null;
            JsonObject key = connect(c, st, "facebook", sent != null ? Store.str(sent.get("access_token")) : c.str("access_token"), c.str("username"), c.str("email"));
            User u = st.users.get(st.tokens.get(Store.str(key.get("key"))));
            if (sent != null) for (String f : new String[]{"user_id", "expires"}) u.socialTokens.put("facebook " + f, Store.str(sent.get(f)));
            return key;
        });
        s.api("POST", "user/connect/snapchat/", c -> connect(c, st, "snapchat", c.str("access_token"), c.str("username"), null));
        s.api("POST", "user/connect/google/", c -> connect(c, st, "google", c.form("access_token"), null, null));
        s.api("GET", "user/connect/snapchat/", c -> accessToken(c.user(), "snapchat"));
        s.api("GET", "user/connect/instagram/", c -> accessToken(c.user(), "instagram"));
        s.api("GET", "user/connect/facebook/", c -> {
            User u = c.user();
            if (!u.socialTokens.containsKey("facebook")) throw new HttpError(404, "Not found.");
            JsonObject o = accessToken(u, "facebook");
            o.addProperty("channel", "facebook");
            o.addProperty("user_id", u.socialTokens.get("facebook user_id"));
            o.addProperty("expires", u.socialTokens.get("facebook expires"));
            return o;
        });
        for (String network : new String[]{"snapchat", "facebook", "google"})
            s.api("DELETE", "user/connect/" + network + "/", c -> {
                c.user().socialTokens.remove(network);
                return null;
            });

        // ---- devices ----
        s.api("POST", "user/device/", c -> addDevice(c));
        s.api("POST", "notifications/device/", c -> addDevice(c));
    }

    private static JsonObject key(Store st, User u) {
        String token = st.newToken();
        st.tokens.put(token, u.id);
        JsonObject o = new JsonObject();
        o.addProperty("key", token);
        return o;
    }

    /** base with the characters a username may not hold dropped, numbered until no account has it. */
    private static String freeUsername(Store st, String base) {
        String clean = base.replaceAll("[^\\w.]", "");
        if (clean.isEmpty()) clean = "user";
        if (clean.length() > 24) clean = clean.substring(0, 24);
        String name = clean;
        for (int i = 1; st.byUsername(name) != null; i++) name = clean + i;
        return name;
    }

    static User byEmail(Store st, String email) {
        if (email == null) return null;
        for (User u : st.users.values()) if (email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    /** Username rules: letters, digits, "_" and "."; unique. Errors carry code 101 (invalid) or 102 (taken). */
    private static void checkUsername(Store st, String username, User self) {
        if (username == null || !username.matches("[\\w.]{1,30}")) throw HttpError.coded("username", 101, "Enter a valid username.");
        User other = st.byUsername(username);
        if (other != null && other != self) throw HttpError.coded("username", 102, "A user with that username already exists.");
    }

    /** E-mail rules: one "@" and a dot in the domain; unique. Errors carry code 101 (invalid) or 102 (in use). */
    private static void checkEmail(Store st, String email, User self) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw HttpError.coded("email", 101, "Enter a valid email address.");
        User other = byEmail(st, email);
        if (other != null && other != self) throw HttpError.coded("email", 102, "A user is already registered with this e-mail address.");
    }

    private static void setPassword(User u, String pw1, String pw2) {
        if (pw1 == null || pw1.length() < 6) throw HttpError.field("new_password1", "This password is too short.");
        if (!pw1.equals(pw2)) throw HttpError.field("new_password2", "The two password fields didn't match.");
        u.password = pw1;
    }

    private static String ext(String mime) {
        int slash = mime.indexOf('/');
        return slash < 0 ? "" : "." + mime.substring(slash + 1).toLowerCase(Locale.ROOT).replace("jpeg", "jpg");
    }

    private static String firstOf(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return Store.str(o.get(k));
        throw HttpError.field(keys[0], "This field is required.");
    }

    private static JsonObject blockJson(User u, User target, boolean blocked) {
        JsonObject o = new JsonObject();
        o.addProperty("user", u.username);
        o.addProperty("target_user", target.username);
        o.addProperty("blocked", blocked);
        return o;
    }

    static List<User> followersOf(Store st, User u) {
        List<User> out = new ArrayList<>();
        for (User x : st.users.values()) if (x.following.contains(u.id)) out.add(x);
        return out;
    }

    static List<User> followingOf(Store st, User u) {
        List<User> out = new ArrayList<>();
        for (String id : u.following) if (st.users.get(id) != null) out.add(st.users.get(id));
        return out;
    }

    static boolean matches(User u, String keyword) {
        if (keyword == null || keyword.isEmpty()) return true;
        String k = keyword.toLowerCase(Locale.ROOT);
        return u.username.toLowerCase(Locale.ROOT).contains(k) || (u.name != null && u.name.toLowerCase(Locale.ROOT).contains(k));
    }

    static List<JsonElement> users(Store st, List<User> list, String keyword, User viewer) {
        List<JsonElement> out = new ArrayList<>();
        for (User u : list)
            if (matches(u, keyword) && (viewer == null || !u.blocked.contains(viewer.id))) out.add(st.userJson(u, viewer));
        return out;
    }

    /** Links a network token to the signed-in user, or signs in / signs up the user the token already belongs to. */
    private static JsonObject connect(Ctx c, Store st, String network, String token, String username, String email) {
        if (token == null || token.isEmpty()) throw HttpError.field("access_token", "This field is required.");
        User u = c.me;
        if (u == null) {
            for (User x : st.users.values()) if (token.equals(x.socialTokens.get(network))) u = x;
        }
        if (u == null && email != null) u = byEmail(st, email);
        if (u == null) {
            String base = username != null ? username.replaceAll("[^\\w.]", "") : network + "user";
            String name = base;
            for (int i = 1; st.byUsername(name) != null; i++) name = base + i;
            u = st.addUser(name, email, null, null);
            c.status = 201;
        }
        u.socialTokens.put(network, token);
        return key(st, u);
    }

    private static JsonObject accessToken(User u, String network) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", u.socialTokens.get(network));
        return o;
    }

    private static Object addDevice(Ctx c) {
        JsonObject d = c.obj();
        User u = c.me;
        if (u != null) {
            u.devices.removeIf(x -> Store.str(x.get("device_id")) != null && Store.str(x.get("device_id")).equals(Store.str(d.get("device_id"))));
            u.devices.add(d);
        }
        return null;
    }

    static JsonArray arr(List<JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) a.add(e);
        return a;
    }
}
