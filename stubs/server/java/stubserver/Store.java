// Stand-in for the app's backend: the in-memory state of the stub server (users, videos, channels, comments ...) and its JSON views.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** All state lives here; the server runs every handler under this object's lock. */
final class Store {
    final StubServer server;
    /** The seed read from stubserver/data.json: music, playlists, templates, stock clips, categories, options. */
    final JsonObject seed;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Channel> channels = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, JsonObject> clips = new LinkedHashMap<>();
    final Map<String, Blob> blobs = new HashMap<>();
    final Map<String, String> uploadSlots = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private int nextId = 1;

    Store(StubServer server) {
        this.server = server;
        this.seed = loadSeed();
        for (JsonElement e : seed.getAsJsonArray("clips")) {
            JsonObject clip = e.getAsJsonObject();
            clips.put(clip.get("id").getAsString(), clip);
        }
    }

    private JsonObject loadSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) throw new IllegalStateException("stubserver/data.json is not on the class path");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // seed media links point at this server's /media/
            return JsonParser.parseString(text.replace("{media}", "http://localhost:" + server.port() + "/media/")).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- entities ----

    static final class User {
        String id, username, name, email, password, caption, image, locale, gender, birthday, country, state, city,
                latitude, longitude, bioLink, dateJoined;
        int likedTabPrivacy;
        boolean verifiedEmail;
        long kash = 10; // the older challenge screens' vote currency
        List<String> interests = new ArrayList<>();
        final Set<String> following = new LinkedHashSet<>();
        final Set<String> blocked = new LinkedHashSet<>();
        final Set<String> favoriteHashtags = new LinkedHashSet<>();
        final Set<String> favoriteMusic = new LinkedHashSet<>();
        final Set<String> favoriteClips = new LinkedHashSet<>();
        final Map<String, String> socialTokens = new HashMap<>();
        final List<JsonObject> devices = new ArrayList<>();
        final List<Notification> notifications = new ArrayList<>();
    }

    static final class Video {
        String id, userId, video, image, preview, caption, aspectRatio, created, feature, feedType, otherCategory,
                magicTemplateId, country;
        boolean isPrivate, sensitive;
        int views;
        JsonElement data, clipsJson;
        List<String> tags = new ArrayList<>();
        List<String> categories = new ArrayList<>();
        final Set<String> channels = new LinkedHashSet<>();
        final Map<String, String> likes = new LinkedHashMap<>();
        final Set<String> superlikes = new LinkedHashSet<>();
        final Set<String> favorites = new LinkedHashSet<>();
        List<String> clipIds = new ArrayList<>();
    }

    static final class Comment {
        String id, objectType, objectId, channelId, userId, text, created, parentId;
        final Map<String, String> likes = new LinkedHashMap<>();
    }

    static final class Channel {
        String hashId, slug, name, description, image, privacy, category, ownerId, created;
        boolean autoAccept = true;
        final Map<String, String> members = new LinkedHashMap<>(); // userId -> role
        final Set<String> joinRequests = new LinkedHashSet<>();
        final Set<String> collaboratorRequests = new LinkedHashSet<>();
        final List<String> lomotifs = new ArrayList<>();
        JsonArray pinned = new JsonArray();
    }

    static final class Post {
        String id, channelId, userId, text, created;
        boolean pinned;
        final Map<String, Integer> likes = new LinkedHashMap<>();
        JsonArray pollOptions;
        final Map<String, String> votes = new HashMap<>();
    }

    static final class Notification {
        String id, actorId, verb, object, objectName, imageUrl, text, timestamp;
        boolean seen, read;
    }

    static final class Blob {
        final String contentType;
        final byte[] bytes;

        Blob(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    // ---- helpers ----

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    String newHash() {
        String alphabet = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    String newToken() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String uuid() {
        return UUID.randomUUID().toString();
    }

    User userForAuthorization(String header) {
        if (header == null) return null;
        String token = header.trim();
        int sp = token.indexOf(' ');
        if (sp > 0) token = token.substring(sp + 1).trim();
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User addUser(String username, String email, String password, String locale) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.username = username;
        u.name = username;
        u.email = email;
        u.password = password;
        u.locale = locale;
        u.dateJoined = now();
        users.put(u.id, u);
        return u;
    }

    /** Removes an account and everything that is its: videos, comments, posts, owned channels, memberships, likes, follows. */
    void deleteUser(User u) {
        tokens.values().removeIf(u.id::equals);
        users.remove(u.id);
        List<String> gone = new ArrayList<>();
        for (Video v : videos.values()) if (v.userId.equals(u.id)) gone.add(v.id);
        videos.keySet().removeAll(gone);
        channels.values().removeIf(c -> u.id.equals(c.ownerId));
        posts.values().removeIf(p -> p.userId.equals(u.id) || !channels.containsKey(p.channelId));
        comments.values().removeIf(c -> c.userId.equals(u.id) || ("video".equals(c.objectType) && !videos.containsKey(c.objectId))
                || ("post".equals(c.objectType) && !posts.containsKey(c.objectId)));
        comments.values().removeIf(c -> c.parentId != null && !comments.containsKey(c.parentId));
        for (Channel c : channels.values()) {
            c.members.remove(u.id);
            c.joinRequests.remove(u.id);
            c.collaboratorRequests.remove(u.id);
            c.lomotifs.removeAll(gone);
        }
        for (Video v : videos.values()) {
            v.likes.remove(u.id);
            v.superlikes.remove(u.id);
            v.favorites.remove(u.id);
        }
        for (Comment c : comments.values()) c.likes.remove(u.id);
        for (Post p : posts.values()) {
            p.likes.remove(u.id);
            p.votes.remove(u.id);
        }
        for (User x : users.values()) {
            x.following.remove(u.id);
            x.blocked.remove(u.id);
            x.notifications.removeIf(n -> n.actorId.equals(u.id));
        }
    }

    User byUsername(String username) {
        if (username == null) return null;
        for (User u : users.values()) if (u.username.equalsIgnoreCase(username)) return u;
        return null;
    }

    /** A user by username or by id, as the routes name them either way. */
    User findUser(String key) {
        User u = byUsername(key);
        if (u == null && key != null) u = users.get(key);
        if (u == null) throw new StubServer.HttpError(404, "Not found.");
        return u;
    }

    Video video(String id) {
        Video v = videos.get(id);
        if (v == null) throw new StubServer.HttpError(404, "Not found.");
        return v;
    }

    Channel channel(String hashId) {
        Channel c = channels.get(hashId);
        if (c == null) for (Channel x : channels.values()) if (hashId.equals(x.slug)) c = x;
        if (c == null) throw new StubServer.HttpError(404, "Not found.");
        return c;
    }

    int followers(User u) {
        int n = 0;
        for (User x : users.values()) if (x.following.contains(u.id)) n++;
        return n;
    }

    /** The videos a viewer may see: public ones, and the viewer's own private ones; blocked users' are left out. */
    boolean visible(Video v, User viewer) {
        if (viewer != null && (viewer.blocked.contains(v.userId) || users.get(v.userId).blocked.contains(viewer.id))) return false;
        return !v.isPrivate || (viewer != null && viewer.id.equals(v.userId));
    }

    List<Video> newestFirst(java.util.function.Predicate<Video> filter, User viewer) {
        List<Video> out = new ArrayList<>();
        for (Video v : videos.values()) if (visible(v, viewer) && filter.test(v)) out.add(0, v);
        return out;
    }

    static final Pattern HASHTAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");

    static List<String> hashtags(String text) {
        List<String> out = new ArrayList<>();
        if (text == null) return out;
        Matcher m = HASHTAG.matcher(text);
        while (m.find()) {
            String tag = m.group(1).toLowerCase(Locale.ROOT);
            if (!out.contains(tag)) out.add(tag);
        }
        return out;
    }

    void notify(User target, User actor, String verb, String object, String objectName, String imageUrl, String text) {
        if (target == null || actor == null || target.id.equals(actor.id)) return;
        Notification n = new Notification();
        n.id = newId();
        n.actorId = actor.id;
        n.verb = verb;
        n.object = object;
        n.objectName = objectName;
        n.imageUrl = imageUrl;
        n.text = text;
        // notification times in whole seconds: the app reads them as yyyy-MM-dd'T'HH:mm:ss'Z' (NotificationMapper)
        n.timestamp = now().replaceFirst("\\.\\d+Z$", "Z");
        target.notifications.add(0, n);
    }

    // ---- JSON views (field names as in com.ixdenex.android.api.domain.pojo ...) ----

    JsonObject userJson(User u, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("username", u.username);
        o.addProperty("date_joined", u.dateJoined);
        if (viewer != null && viewer.id.equals(u.id)) o.addProperty("email", u.email);
        o.addProperty("caption", u.caption);
        o.addProperty("followers", followers(u));
        o.addProperty("following", u.following.size());
        o.addProperty("image", u.image);
        o.addProperty("is_following", viewer != null && viewer.following.contains(u.id));
        o.addProperty("locale", u.locale);
        o.addProperty("gender", u.gender);
        o.addProperty("birthday", u.birthday);
        JsonArray cats = new JsonArray();
        for (String slug : u.interests) {
            JsonObject c = category(slug);
            if (c != null) cats.add(c);
        }
        o.add("categories", cats);
        o.addProperty("country", u.country);
        o.addProperty("state", u.state);
        o.addProperty("city", u.city);
        o.addProperty("latitude", u.latitude);
        o.addProperty("longitude", u.longitude);
        int count = 0;
        for (Video v : videos.values()) if (v.userId.equals(u.id) && visible(v, viewer)) count++;
        o.addProperty("lomotifs", count);
        o.addProperty("is_verified", false);
        o.addProperty("is_verified_email", u.verifiedEmail);
        o.addProperty("is_staff", false);
        JsonObject data = new JsonObject();
        data.addProperty("password", String.valueOf(u.password != null));
        o.add("data", data);
        JsonObject flags = new JsonObject();
        flags.addProperty("created_by_ixdenex", false);
        flags.addProperty("claimed", true);
        flags.add("claimed_datetime", null);
        o.add("userflags", flags);
        o.addProperty("bio_link", u.bioLink);
        o.addProperty("liked_tab_privacy", u.likedTabPrivacy);
        return o;
    }

    /** ACCommentLikedUser / ACPostLikedUser: the short user form. */
    JsonObject shortUserJson(User u, User viewer) {
        JsonObject full = userJson(u, viewer);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "username", "caption", "followers", "following", "lomotifs", "image", "is_verified", "is_following"})
            o.add(k, full.get(k));
        return o;
    }

    JsonObject category(String slug) {
        for (JsonElement e : seed.getAsJsonArray("video_categories"))
            if (slug.equals(str(e.getAsJsonObject().get("slug")))) return e.getAsJsonObject();
        return null;
    }

    JsonObject videoJson(Video v, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        o.addProperty("video", v.video);
        o.addProperty("image", v.image);
        o.addProperty("preview", v.preview);
        o.addProperty("caption", v.caption);
        o.addProperty("aspect_ratio", v.aspectRatio);
        o.addProperty("is_private", v.isPrivate);
        o.addProperty("is_liked", viewer != null && v.likes.containsKey(viewer.id));
        o.addProperty("is_superliked", viewer != null && v.superlikes.contains(viewer.id));
        o.addProperty("is_superlikeable", viewer != null && !viewer.id.equals(v.userId));
        o.addProperty("is_sensitive_content", v.sensitive);
        o.addProperty("is_following", viewer != null && viewer.following.contains(v.userId));
        o.addProperty("country", v.country);
        o.addProperty("view_count", v.views);
        o.addProperty("likes", v.likes.size());
        o.addProperty("votes", v.superlikes.size());
        int n = 0;
        for (Comment c : comments.values()) if ("video".equals(c.objectType) && v.id.equals(c.objectId)) n++;
        o.addProperty("comments", n);
        o.addProperty("created", v.created);
        o.add("user", userJson(users.get(v.userId), viewer));
        if (v.data != null) o.add("data", v.data);
        JsonArray tags = new JsonArray();
        for (String t : v.tags) {
            JsonObject tag = new JsonObject();
            tag.addProperty("slug", t);
            tags.add(tag);
        }
        o.add("tag_set", tags);
        o.addProperty("featured", false);
        JsonArray chans = new JsonArray();
        for (String h : v.channels) {
            Channel c = channels.get(h);
            if (c == null) continue;
            JsonObject m = new JsonObject();
            m.addProperty("name", c.name);
            m.addProperty("hash_id", c.hashId);
            chans.add(m);
        }
        o.add("channels", chans);
        JsonArray cats = new JsonArray();
        for (String c : v.categories) cats.add(c);
        o.add("categories", cats);
        o.addProperty("other_category", v.otherCategory == null ? "" : v.otherCategory);
        o.addProperty("feed_type", v.feedType);
        JsonArray clipList = new JsonArray();
        for (String id : v.clipIds) {
            JsonObject clip = clips.get(id);
            if (clip != null) clipList.add(ixdenexClipJson(clip, viewer));
        }
        o.add("clips", clipList);
        o.addProperty("total_clips", clipList.size());
        o.addProperty("show_ads", false);
        o.addProperty("is_livestream", false);
        o.addProperty("is_ad", false);
        o.addProperty("is_muted", false);
        o.addProperty("is_favorite", viewer != null && v.favorites.contains(viewer.id));
        if (v.magicTemplateId != null) {
            JsonObject t = CatalogRoutes.template(this, v.magicTemplateId);
            if (t != null) {
                JsonObject mt = new JsonObject();
                mt.add("id", t.get("id"));
                mt.add("title", t.get("title"));
                mt.add("short_title", t.get("short_title"));
                o.add("magic_template", mt);
            }
        }
        return o;
    }

    List<JsonElement> videosJson(List<Video> list, User viewer) {
        List<JsonElement> out = new ArrayList<>();
        for (Video v : list) out.add(videoJson(v, viewer));
        return out;
    }

    int clipUseCount(String clipId) {
        int n = 0;
        for (Video v : videos.values()) if (v.clipIds.contains(clipId)) n++;
        return n;
    }

    /** ACAtomicClip. */
    JsonObject atomicClipJson(JsonObject clip, User viewer) {
        JsonObject o = clip.deepCopy();
        o.remove("category");
        o.addProperty("is_favorite", viewer != null && viewer.favoriteClips.contains(clip.get("id").getAsString()));
        o.addProperty("ixdenex_count", clipUseCount(clip.get("id").getAsString()));
        return o;
    }

    /** ACIxdenexClip: the clip as listed inside a video. */
    JsonObject ixdenexClipJson(JsonObject clip, User viewer) {
        JsonObject o = atomicClipJson(clip, viewer);
        int privacy = o.has("privacy") ? o.get("privacy").getAsInt() : 0;
        o.addProperty("privacy", String.valueOf(privacy));
        o.addProperty("is_private", privacy != 0);
        o.addProperty("is_original", true);
        if (!o.has("start_time")) o.addProperty("start_time", 0);
        // ACIxdenexClip's text fields are non-null
        for (String k : new String[]{"owner_id", "mime_type", "file", "preview", "thumbnail", "aspect_ratio"})
            if (!o.has(k) || o.get(k).isJsonNull()) o.addProperty(k, "");
        if (!o.has("tags") || !o.get("tags").isJsonArray()) o.add("tags", new JsonArray());
        return o;
    }

    JsonObject commentJson(Comment c, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("object_type", c.objectType);
        o.addProperty("object_id", c.objectId);
        o.add("user", userJson(users.get(c.userId), viewer));
        o.addProperty("text", c.text);
        o.addProperty("original_text", c.text);
        o.addProperty("created", c.created);
        int subs = 0;
        for (Comment x : comments.values()) if (c.id.equals(x.parentId)) subs++;
        o.addProperty("subcomments", subs);
        o.addProperty("likes", c.likes.size());
        o.addProperty("is_liked", viewer != null && c.likes.containsKey(viewer.id));
        o.addProperty("subcomment_id", c.parentId);
        o.addProperty("parent_comment_id", c.parentId);
        return o;
    }

    String role(Channel c, User u) {
        return u == null ? null : c.members.get(u.id);
    }

    JsonObject channelJson(Channel c, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("hash_id", c.hashId);
        o.addProperty("slug", c.slug);
        o.addProperty("name", c.name);
        o.addProperty("description", c.description);
        o.addProperty("link", server.root() + "channel/" + c.hashId);
        o.addProperty("display_link", "channel/" + c.hashId);
        o.addProperty("is_joined", role(c, viewer) != null);
        User owner = users.get(c.ownerId);
        o.add("owner", owner == null ? null : userJson(owner, viewer));
        o.addProperty("owner_id", c.ownerId);
        o.addProperty("image", c.image);
        o.addProperty("members", c.members.size());
        o.addProperty("lomotifs", c.lomotifs.size());
        JsonArray members = new JsonArray();
        JsonArray collaborators = new JsonArray();
        for (Map.Entry<String, String> m : c.members.entrySet()) {
            JsonObject u = userJson(users.get(m.getKey()), viewer);
            u.addProperty("role", m.getValue());
            if (members.size() < 5) members.add(u);
            if ("collaborator".equals(m.getValue())) collaborators.add(u);
        }
        o.add("members_list", members);
        o.add("collaborators_list", collaborators);
        o.addProperty("created", c.created);
        o.addProperty("privacy", c.privacy);
        o.addProperty("pending_join", viewer != null && c.joinRequests.contains(viewer.id));
        JsonObject cat = channelCategory(c.category);
        o.add("category", cat);
        o.addProperty("role", role(c, viewer));
        // the pending request's status only (the app shows "Pending" for any value)
        o.addProperty("status_join", viewer == null ? null : c.joinRequests.contains(viewer.id) ? "pending_join"
                : c.collaboratorRequests.contains(viewer.id) ? "pending_collaborator" : null);
        o.addProperty("auto_accept", c.autoAccept);
        o.addProperty("has_tabs", true);
        o.addProperty("engagement_views", 0);
        return o;
    }

    JsonObject channelCategory(String slug) {
        if (slug == null) return null;
        for (JsonElement e : seed.getAsJsonArray("channel_categories"))
            if (slug.equals(str(e.getAsJsonObject().get("slug")))) return e.getAsJsonObject();
        return null;
    }

    JsonObject postJson(Post p, User viewer) {
        Channel c = channels.get(p.channelId);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("channel_hash_id", p.channelId);
        o.addProperty("text", p.text);
        o.addProperty("user_id", p.userId);
        o.addProperty("pinned", p.pinned);
        o.addProperty("channel", c == null ? null : c.name);
        o.addProperty("likes", p.likes.size());
        int n = 0;
        for (Comment x : comments.values()) if ("post".equals(x.objectType) && p.id.equals(x.objectId)) n++;
        o.addProperty("comments", n);
        o.addProperty("is_liked", viewer != null && p.likes.containsKey(viewer.id));
        o.addProperty("is_poll_active", p.pollOptions != null);
        o.addProperty("created", p.created);
        if (p.pollOptions != null) {
            JsonObject poll = new JsonObject();
            int total = p.votes.size();
            poll.addProperty("total_votes", total);
            poll.addProperty("is_poll_active", true);
            JsonArray opts = new JsonArray();
            int best = 0;
            for (JsonElement e : p.pollOptions) {
                String id = e.getAsJsonObject().get("option").getAsString();
                best = Math.max(best, (int) p.votes.values().stream().filter(id::equals).count());
            }
            for (JsonElement e : p.pollOptions) {
                JsonObject opt = e.getAsJsonObject().deepCopy();
                String id = opt.get("option").getAsString();
                int score = (int) p.votes.values().stream().filter(id::equals).count();
                opt.addProperty("score", score);
                opt.addProperty("percentage", total == 0 ? 0 : score * 100 / total);
                opt.addProperty("is_voted", viewer != null && id.equals(p.votes.get(viewer.id)));
                opt.addProperty("is_winner", total > 0 && score == best);
                opts.add(opt);
            }
            poll.add("options", opts);
            o.add("poll", poll);
        }
        o.add("user", userJson(users.get(p.userId), viewer));
        return o;
    }

    JsonObject notificationJson(Notification n) {
        User actor = users.get(n.actorId);
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("timestamp", n.timestamp);
        o.addProperty("actor", actor.username);
        o.addProperty("actor_image", actor.image);
        o.addProperty("verb", n.verb);
        o.addProperty("object", n.object);
        o.addProperty("object_name", n.objectName);
        o.addProperty("image_url", n.imageUrl);
        o.addProperty("text", n.text);
        o.addProperty("message", actor.username + " " + n.text);
        o.addProperty("is_following", false);
        o.addProperty("is_verified", false);
        o.addProperty("is_read", n.read);
        o.addProperty("is_seen", n.seen);
        o.add("tag_set", new JsonArray());
        return o;
    }

    /** ACHashtag (also ACSearchHashtag): a hashtag is the set of stored videos whose caption or tags name it. */
    JsonObject hashtagJson(String name, User viewer, boolean withVideos) {
        List<Video> list = newestFirst(v -> v.tags.contains(name), viewer);
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        String image = list.isEmpty() ? null : list.get(0).image;
        o.addProperty("background_image", image);
        o.addProperty("image", image);
        o.addProperty("description", "#" + name);
        o.addProperty("ixdenex_count", list.size());
        o.addProperty("subject", name);
        o.addProperty("is_favorite", viewer != null && viewer.favoriteHashtags.contains(name));
        if (withVideos) {
            JsonArray set = new JsonArray();
            for (Video v : list.subList(0, Math.min(6, list.size()))) set.add(videoJson(v, viewer));
            o.add("ixdenex_set", set);
        }
        return o;
    }

    List<String> allHashtags() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Video v : videos.values()) if (!v.isPrivate) for (String t : v.tags) counts.merge(t, 1, Integer::sum);
        List<String> names = new ArrayList<>(counts.keySet());
        names.sort((a, b) -> counts.get(b) - counts.get(a));
        return names;
    }

    JsonObject music(String id) {
        for (JsonElement e : seed.getAsJsonArray("music"))
            if (id.equals(str(e.getAsJsonObject().get("id")))) return e.getAsJsonObject();
        return null;
    }

    int musicUseCount(String musicId) {
        int n = 0;
        for (Video v : videos.values()) {
            if (v.data == null || !v.data.isJsonObject()) continue;
            JsonElement audio = v.data.getAsJsonObject().get("audio");
            if (audio != null && audio.isJsonArray()) {
                for (JsonElement a : audio.getAsJsonArray())
                    if (a.isJsonObject() && musicId.equals(str(a.getAsJsonObject().get("id")))) { n++; break; }
            } else if (audio != null && audio.isJsonObject() && musicId.equals(str(audio.getAsJsonObject().get("id")))) n++;
        }
        return n;
    }

    /** ACMDEntry. */
    JsonObject musicJson(JsonObject m, User viewer) {
        JsonObject o = m.deepCopy();
        String id = m.get("id").getAsString();
        o.addProperty("is_liked", viewer != null && viewer.favoriteMusic.contains(id));
        o.addProperty("ixdenex_count", musicUseCount(id));
        return o;
    }

    /** ACMDSearchEntry. */
    JsonObject musicSearchJson(JsonObject m, User viewer) {
        JsonObject o = musicJson(m, viewer);
        o.add("music_id", m.get("id"));
        return o;
    }
}
