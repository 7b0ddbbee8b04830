// Stand-in for the app's backend: videos (post, feeds, profile lists, likes, favorites, comments), hashtags, search, notifications,
// signed uploads (app.api.FeedApi, app.feed.IxdenexFeedApi, app.ixdenex.remote.IxdenexInfoApi, video.api.VideoActionApi, comment.CommentApi,
// motif.MotifApi, motiflist.*, upload2.IxdenexUploadApi, uploader.UploaderApi, notification.NotificationApi, app.search.SearchApi).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer.Ctx;
import stubserver.StubServer.HttpError;
import stubserver.Store.Comment;
import stubserver.Store.User;
import stubserver.Store.Video;

final class VideoRoutes {
    private VideoRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- posting ----
        s.api("GET", "video/ixdenex/i/sign_clips/", c -> {
            c.user();
            String uuid = Store.uuid();
            String bucket = "projects/" + uuid + "/";
            JsonObject ixdenex = new JsonObject();
            ixdenex.addProperty("uuid", uuid);
            ixdenex.add("video", signedUrl(st, bucket + "video.mp4", "video/mp4"));
            ixdenex.add("image", signedUrl(st, bucket + "image.jpg", "image/jpeg"));
            ixdenex.add("preview", signedUrl(st, bucket + "preview.gif", "image/gif"));
            JsonObject o = new JsonObject();
            o.add("ixdenex", ixdenex);
            o.add("clips_zip", signedUrl(st, bucket + "clips.zip", "application/zip"));
            o.addProperty("uuid", uuid);
            o.addProperty("bucket_path", st.server.root() + "media/" + bucket);
            JsonArray clips = new JsonArray();
            int n = c.q("clips") == null ? 0 : Integer.parseInt(c.q("clips"));
            for (int i = 0; i < n; i++) {
                JsonObject clip = new JsonObject();
                clip.addProperty("id", Store.uuid());
                clip.addProperty("start_time", 0);
                clips.add(clip);
            }
            o.add("clips", clips);
            return o;
        });
        s.api("POST", "video/ixdenex_clips/", c -> {
            User u = c.user();
            JsonObject b = c.obj();
            Video v = new Video();
            v.id = Store.uuid();
            v.userId = u.id;
            v.video = Store.str(b.get("video"));
            v.image = Store.str(b.get("image"));
            v.preview = Store.str(b.get("preview"));
            v.created = Store.now();
            v.country = u.country;
            applyEdit(st, v, b);
            if (b.get("data") != null && !b.get("data").isJsonNull()) v.data = b.get("data");
            v.feature = Store.str(b.get("feature"));
            v.feedType = Store.str(b.get("feed_type"));
            v.magicTemplateId = Store.str(b.get("magic_template_id"));
            v.aspectRatio = Store.str(b.get("aspect_ratio"));
            // clips the video was made of become atomic clips of the uploader (reused ones keep their id)
            JsonElement clipList = b.get("clips");
            if (clipList != null && clipList.isJsonArray()) {
                for (JsonElement e : clipList.getAsJsonArray()) {
                    JsonObject clip = e.getAsJsonObject();
                    String id = Store.str(clip.get("id"));
                    if (id == null || id.isEmpty()) continue;
                    JsonElement details = clip.get("clip_details");
                    if (!st.clips.containsKey(id) && details != null && details.isJsonObject()) {
                        JsonObject atomic = details.getAsJsonObject().deepCopy();
                        atomic.addProperty("id", id);
                        atomic.addProperty("owner_id", u.id);
                        atomic.addProperty("username", u.username);
                        atomic.addProperty("privacy", atomic.has("is_private") && atomic.get("is_private").getAsBoolean() ? 1 : 0);
                        atomic.remove("is_private");
                        atomic.remove("is_original");
                        atomic.remove("is_favorite");
                        atomic.remove("ixdenex_count");
                        atomic.addProperty("created", v.created);
                        atomic.addProperty("updated", v.created);
                        atomic.addProperty("source", "user");
                        atomic.addProperty("source_id", v.id);
                        atomic.addProperty("banned", false);
                        st.clips.put(id, atomic);
                    }
                    if (st.clips.containsKey(id)) v.clipIds.add(id);
                }
            }
            st.videos.put(v.id, v);
            for (String h : new ArrayList<>(v.channels)) {
                Store.Channel ch = st.channels.get(h);
                if (ch == null || st.role(ch, u) == null) v.channels.remove(h);
                else if (!ch.lomotifs.contains(v.id)) ch.lomotifs.add(0, v.id);
            }
            for (User f : UserRoutes.followersOf(st, u))
                if (!v.isPrivate) st.notify(f, u, "posted", "Ixdenex:" + v.id, v.caption, v.image, "posted a new video.");
            c.status = 201;
            return st.videoJson(v, u);
        });
        s.api("GET", "video/ixdenex/i/sign/edit/{id}/", c -> {
            User u = c.user();
            Video v = ownVideo(st, c.p("id"), u);
            String uuid = Store.uuid();
            JsonObject edit = new JsonObject();
            edit.addProperty("uuid", uuid);
            edit.add("image", signedUrl(st, "projects/" + v.id + "/" + uuid + "/image.jpg", "image/jpeg"));
            edit.add("preview", signedUrl(st, "projects/" + v.id + "/" + uuid + "/preview.gif", "image/gif"));
            JsonObject o = new JsonObject();
            o.add("ixdenex", edit);
            return o;
        });
        s.api("GET", "video/categories_discovery/", c -> c.page(list(st.seed.getAsJsonArray("video_categories"))));

        // ---- one video ----
        s.api("GET", "video/ixdenex/{id}/", c -> {
            Video v = st.video(c.p("id"));
            if (!st.visible(v, c.me)) throw new HttpError(404, "Not found.");
            v.views++;
            return st.videoJson(v, c.me);
        });
        s.api("PATCH", "video/ixdenex/{id}/", c -> {
            User u = c.user();
            Video v = ownVideo(st, c.p("id"), u);
            JsonObject b = c.obj();
            applyEdit(st, v, b);
            if (b.has("image")) v.image = Store.str(b.get("image"));
            if (b.has("preview")) v.preview = Store.str(b.get("preview"));
            return st.videoJson(v, u);
        });
        s.api("DELETE", "video/ixdenex/{id}/", c -> {
            User u = c.user();
            Video v = ownVideo(st, c.p("id"), u);
            JsonObject o = st.videoJson(v, u);
            st.videos.remove(v.id);
            st.comments.values().removeIf(x -> "video".equals(x.objectType) && v.id.equals(x.objectId));
            for (Store.Channel ch : st.channels.values()) ch.lomotifs.remove(v.id);
            return o;
        });
        s.api("POST", "video/ixdenex/{id}/like/", c -> {
            User u = c.user();
            Video v = visibleVideo(st, c.p("id"), u);
            if (!v.likes.containsKey(u.id)) {
                v.likes.put(u.id, Store.now());
                st.notify(st.users.get(v.userId), u, "like", "Ixdenex:" + v.id, v.caption, v.image, "liked your video.");
            }
            JsonObject o = new JsonObject();
            o.addProperty("object_type", "ixdenex");
            o.addProperty("object_id", v.id);
            o.addProperty("created", v.likes.get(u.id));
            o.add("user", st.userJson(u, u));
            return o;
        });
        s.api("DELETE", "video/ixdenex/{id}/like/", c -> {
            st.video(c.p("id")).likes.remove(c.user().id);
            return null;
        });
        s.api("GET", "video/ixdenex/{id}/like/", c -> {
            Video v = visibleVideo(st, c.p("id"), c.me);
            List<JsonElement> out = new ArrayList<>();
            for (var e : v.likes.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("object_type", "ixdenex");
                o.addProperty("object_id", v.id);
                o.addProperty("created", e.getValue());
                o.add("user", st.userJson(st.users.get(e.getKey()), c.me));
                out.add(0, o);
            }
            return c.page(out);
        });
        s.api("POST", "marketing/ixdenex/{id}/superlike/", c -> {
            User u = c.user();
            Video v = visibleVideo(st, c.p("id"), u);
            if (u.id.equals(v.userId)) throw new HttpError(400, "You cannot superlike your own video.");
            if (v.superlikes.add(u.id))
                st.notify(st.users.get(v.userId), u, "superlike", "Ixdenex:" + v.id, v.caption, v.image, "superliked your video.");
            return null;
        });
        s.api("POST", "video/ixdenex/{id}/favorite/", c -> {
            visibleVideo(st, c.p("id"), c.user()).favorites.add(c.me.id);
            return null;
        });
        s.api("DELETE", "video/ixdenex/{id}/favorite/", c -> {
            st.video(c.p("id")).favorites.remove(c.user().id);
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            return o;
        });

        // ---- feeds ----
        s.api("GET", "video/ixdenex/feed/", c -> c.page(st.videosJson(feed(st, c.q("feed_name"), c.me), c.me)));
        s.api("GET", "feed-x-service/external-feed/", c -> c.page(st.videosJson(feed(st, c.q("feed_name"), c.me), c.me)));
        s.api("GET", "video/ixdenex/feed/following/", c -> c.page(st.videosJson(feed(st, "following", c.me), c.me)));
        s.api("GET", "leaderboard-feed/", c -> {
            List<Video> list = st.newestFirst(v -> true, c.me);
            list.sort(Comparator.comparingInt((Video v) -> v.likes.size() + 3 * v.superlikes.size()).reversed());
            return c.page(st.videosJson(list, c.me));
        });
        // the older challenge (snoop) screens' entry lists: fresh/new newest first, the others by likes
        s.api("GET", "challenge/entries/{type}/", c -> {
            List<Video> list = feed(st, null, c.me);
            if (!"fresh".equals(c.p("type")) && !"new".equals(c.p("type")))
                list.sort(Comparator.comparingInt((Video v) -> v.likes.size()).reversed());
            return c.page(st.videosJson(list, c.me));
        });
        // the older challenge screen's current challenge: one banner and the entry tabs' chance multipliers
        s.api("GET", "challenge/", c -> {
            JsonObject banner = new JsonObject();
            banner.addProperty("image", s.root() + "media/challenge.jpg");
            banner.addProperty("caption", "This season's challenge");
            banner.addProperty("season", 1);
            JsonArray banners = new JsonArray();
            banners.add(banner);
            JsonObject o = new JsonObject();
            o.addProperty("name", "Snoop challenge");
            o.addProperty("number", 1);
            o.addProperty("competition_url", s.root() + "challenge/rules");
            o.addProperty("kash_earn_rate", "1");
            o.addProperty("chance_multiplier_new", "2");
            o.addProperty("chance_multiplier_trending", "1");
            o.add("banners", banners);
            return o;
        });
        // the older challenge vote dialog: the user's kash, an entry's chance for some votes (2 per vote), a vote
        s.api("GET", "challenge/kash/", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("kash", c.user().kash);
            return o;
        });
        s.api("GET", "challenge/entries/{id}/chance/", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("chance", 2 * Long.parseLong(c.q("amount") == null ? "0" : c.q("amount")));
            return o;
        });
        s.api("POST", "challenge/{challenge}/vote/", c -> {
            User me = c.user();
            long amount = c.obj().get("amount").getAsLong();
            if (amount <= 0 || amount > me.kash) throw new HttpError(402, "Insufficient kash.");
            me.kash -= amount;
            JsonObject o = new JsonObject();
            o.addProperty("ixdenex", c.str("ixdenex"));
            o.addProperty("amount", (double) amount);
            o.addProperty("kash", (double) me.kash);
            o.addProperty("chance", (double) (2 * amount));
            return o;
        });
        s.api("GET", "video/lomotifs-for-remix", c -> {
            String cat = c.q("category");
            return c.page(st.videosJson(st.newestFirst(v -> !v.clipIds.isEmpty() && (cat == null || cat.isEmpty() || v.categories.contains(cat)), c.me), c.me));
        });
        s.api("GET", "feed/user/{user}/lomotifs/", c -> {
            User u = st.findUser(c.p("user"));
            List<Video> list = st.newestFirst(v -> v.userId.equals(u.id), c.me);
            String first = c.q("first");
            if (first != null) {
                for (int i = 0; i < list.size(); i++)
                    if (list.get(i).id.equals(first)) {
                        list = new ArrayList<>(list.subList(i, list.size()));
                        break;
                    }
            }
            return c.page(st.videosJson(list, c.me));
        });
        s.api("GET", "feed/user/{user}/lomotifs/liked/", c -> {
            User u = st.findUser(c.p("user"));
            if (u.likedTabPrivacy != 0 && (c.me == null || !c.me.id.equals(u.id))) return c.page(new ArrayList<>());
            List<Video> list = st.newestFirst(v -> v.likes.containsKey(u.id), c.me);
            return c.page(st.videosJson(list, c.me));
        });
        s.api("GET", "feed/user/lomotifs/favorites/", c -> {
            User u = c.user();
            return c.page(st.videosJson(st.newestFirst(v -> v.favorites.contains(u.id), u), u));
        });
        s.api("GET", "clips/{clip_id}/lomotifs/", c -> {
            String id = c.p("clip_id");
            return c.page(st.videosJson(st.newestFirst(v -> v.clipIds.contains(id), c.me), c.me));
        });

        // ---- video comments ----
        s.api("GET", "video/ixdenex/{id}/comment/", c -> {
            Video v = visibleVideo(st, c.p("id"), c.me);
            return c.page(commentList(st, x -> "video".equals(x.objectType) && v.id.equals(x.objectId) && x.parentId == null, c.me, true));
        });
        s.api("GET", "video/ixdenex/comment/{parent}/subcomment/", c -> {
            String parent = c.p("parent");
            return c.page(commentList(st, x -> parent.equals(x.parentId), c.me, false));
        });
        s.api("POST", "video/ixdenex/{id}/comment/", c -> {
            User u = c.user();
            Video v = visibleVideo(st, c.p("id"), u);
            String parent = firstNonNull(c.str("parent_comment_id"), c.str("parent_id"), c.str("subcomment_id"));
            Comment cm = addComment(st, "video", v.id, null, u, c.str("text"), parent);
            st.notify(st.users.get(v.userId), u, "comment", "Ixdenex:" + v.id, v.caption, v.image, "commented: " + cm.text);
            mentions(st, u, cm.text, "Ixdenex:" + v.id, v.image);
            c.status = 201;
            return st.commentJson(cm, u);
        });
        s.api("DELETE", "video/ixdenex/{id}/comment/{cid}/", c -> {
            User u = c.user();
            Comment cm = comment(st, c.p("cid"));
            Video v = st.video(c.p("id"));
            if (!u.id.equals(cm.userId) && !u.id.equals(v.userId)) throw new HttpError(403, "You do not have permission to perform this action.");
            JsonObject o = st.commentJson(cm, u);
            removeComment(st, cm);
            return o;
        });
        s.api("POST", "video/ixdenex/comment/{cid}/like/", c -> likeComment(st, c, true));
        s.api("DELETE", "video/ixdenex/comment/{cid}/like/", c -> likeComment(st, c, false));
        s.api("GET", "video/ixdenex/comment/{cid}/like/", c -> c.page(commentLikers(st, comment(st, c.p("cid")), c.me)));

        // ---- hashtags ----
        s.api("GET", "feed/hashtag/{tag}/", c -> st.hashtagJson(tag(c), c.me, true));
        s.api("GET", "feed/hashtag/{tag}/lomotifs/", c -> {
            String t = tag(c);
            return c.page(st.videosJson(st.newestFirst(v -> v.tags.contains(t), c.me), c.me));
        });
        s.api("GET", "feed/hashtag/{tag}/lomotifs/top/", c -> {
            String t = tag(c);
            List<Video> list = st.newestFirst(v -> v.tags.contains(t), c.me);
            list.sort(Comparator.comparingInt((Video v) -> v.likes.size() + v.views).reversed());
            return c.page(st.videosJson(list, c.me));
        });
        s.api("POST", "feed/hashtag/{tag}/favorite/", c -> {
            c.user().favoriteHashtags.add(tag(c));
            return st.hashtagJson(tag(c), c.me, false);
        });
        s.api("DELETE", "feed/hashtag/{tag}/favorite/", c -> {
            c.user().favoriteHashtags.remove(tag(c));
            return st.hashtagJson(tag(c), c.me, false);
        });
        s.api("GET", "feed/hashtag/user/favorites/", c -> {
            User u = c.q("username") != null ? st.findUser(c.q("username")) : c.user();
            List<JsonElement> out = new ArrayList<>();
            for (String t : u.favoriteHashtags) out.add(st.hashtagJson(t, c.me, false));
            return c.page(out);
        });

        // ---- discovery and search over what is stored ----
        s.api("GET", "video/suggested/", c -> {
            JsonArray results = new JsonArray();
            for (User u : st.users.values()) {
                if (c.me != null && (u == c.me || c.me.following.contains(u.id))) continue;
                results.add(item("user", st.userJson(u, c.me), null));
                if (results.size() >= 10) break;
            }
            for (String t : st.allHashtags().subList(0, Math.min(10, st.allHashtags().size())))
                results.add(item("hashtag", st.hashtagJson(t, c.me, false), null));
            JsonObject o = new JsonObject();
            o.add("results", results);
            return o;
        });
        s.api("GET", "feed/discovery-by-category/featured-content/", c -> UserRoutes.arr(discovery(st, null, true)));
        s.api("GET", "feed/discovery-by-category/", c -> c.page(discovery(st, "mixed".equals(c.q("type")) ? null : c.q("type"), false)));
        s.api("GET", "feed/discovery/banners/", c -> st.seed.getAsJsonArray("banners"));
        s.api("GET", "video/top_search/{type}/", c -> c.page(search(st, c.p("type"), c.q("term"), c.q("order"), c.me)));

        // ---- notifications ----
        s.api("GET", "notifications/feed/", c -> {
            User u = c.user();
            List<JsonElement> out = new ArrayList<>();
            int unseen = 0;
            for (Store.Notification n : u.notifications) {
                if (!n.seen) unseen++;
                if (st.users.containsKey(n.actorId)) out.add(st.notificationJson(n));
            }
            JsonObject o = c.page(out);
            o.addProperty("unseen", unseen);
            for (Store.Notification n : u.notifications) n.read = true;
            return o;
        });
        s.api("DELETE", "notifications/feed/", c -> {
            for (Store.Notification n : c.user().notifications) n.seen = true;
            return null;
        });

        // ---- signed uploads and the stored files ----
        // what users reported (the stand-in's moderation queue)
        s.raw("GET", "stub/reports", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : st.reports) out.add(r);
            return out;
        });
        s.raw("PUT", "upload/{**}", c -> {
            String key = c.p("**");
            String type = st.uploadSlots.get(key);
            if (type == null || !sign(st, key).equals(c.q("signature"))) throw new HttpError(403, "Invalid signature.");
            String contentType = c.header("Content-Type") != null ? c.header("Content-Type") : type;
            st.blobs.put(key, new Store.Blob(contentType, c.body));
            if (key.endsWith(".zip")) unzip(st, key.substring(0, key.lastIndexOf('/') + 1), c.body);
            return new StubServer.Raw(200, "text/plain", new byte[0]);
        });
        s.raw("GET", "media/{**}", c -> {
            Store.Blob b = st.blobs.get(c.p("**"));
            if (b == null) throw new HttpError(404, "Not found.");
            return new StubServer.Raw(200, b.contentType, b.bytes);
        });
    }

    // ---- helpers ----

    /** {signed_url, url}: a PUT to signed_url stores the bytes that url then serves. */
    static JsonObject signedUrl(Store st, String key, String contentType) {
        st.uploadSlots.put(key, contentType);
        JsonObject o = new JsonObject();
        o.addProperty("signed_url", st.server.root() + "upload/" + key + "?signature=" + sign(st, key));
        o.addProperty("url", st.server.root() + "media/" + key);
        return o;
    }

    private static final byte[] SECRET = Store.uuid().getBytes(StandardCharsets.UTF_8);

    static String sign(Store st, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(key.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The clips zip is unpacked next to it, so each clip's file/preview url under bucket_path serves its bytes. */
    private static void unzip(Store st, String prefix, byte[] zip) throws java.io.IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            String uuid = prefix.replaceAll("^projects/", "").replaceAll("/$", "");
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                String name = e.getName();
                if (name.startsWith(uuid + "/")) name = name.substring(uuid.length() + 1);
                String lower = name.toLowerCase(Locale.ROOT);
                String type = lower.endsWith(".mp4") ? "video/mp4" : lower.endsWith(".gif") ? "image/gif"
                        : lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
                st.blobs.put(prefix + name, new Store.Blob(type, in.readAllBytes()));
            }
        }
    }

    private static void applyEdit(Store st, Video v, JsonObject b) {
        if (b.has("caption")) {
            v.caption = Store.str(b.get("caption"));
        }
        if (b.has("is_private")) v.isPrivate = b.get("is_private").getAsBoolean();
        if (b.has("is_sensitive_content")) v.sensitive = b.get("is_sensitive_content").getAsBoolean();
        if (b.has("other_category")) v.otherCategory = Store.str(b.get("other_category"));
        if (b.has("categories") && b.get("categories").isJsonArray()) {
            v.categories = new ArrayList<>();
            for (JsonElement e : b.getAsJsonArray("categories"))
                v.categories.add(e.isJsonObject() ? Store.str(e.getAsJsonObject().get("slug")) : e.getAsString());
        }
        if (b.has("channels") && b.get("channels").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("channels"))
                v.channels.add(e.isJsonObject() ? Store.str(e.getAsJsonObject().get("hash_id")) : e.getAsString());
        }
        // hashtags: those written in the caption plus the tag_set sent
        List<String> tags = Store.hashtags(v.caption);
        if (b.has("tag_set") && b.get("tag_set").isJsonArray())
            for (JsonElement e : b.getAsJsonArray("tag_set")) {
                String slug = e.isJsonObject() ? Store.str(e.getAsJsonObject().get("slug")) : e.getAsString();
                if (slug != null && !tags.contains(slug.toLowerCase(Locale.ROOT))) tags.add(slug.toLowerCase(Locale.ROOT));
            }
        else for (String t : v.tags) if (!tags.contains(t) && !b.has("caption")) tags.add(t);
        v.tags = tags;
    }

    static Video ownVideo(Store st, String id, User u) {
        Video v = st.video(id);
        if (!v.userId.equals(u.id)) throw new HttpError(403, "You do not have permission to perform this action.");
        return v;
    }

    static Video visibleVideo(Store st, String id, User viewer) {
        Video v = st.video(id);
        if (!st.visible(v, viewer)) throw new HttpError(404, "Not found.");
        return v;
    }

    /** The named feeds: "following" is the viewer's followed users; any other name is every public video, newest first. */
    static List<Video> feed(Store st, String name, User viewer) {
        if ("following".equals(name)) {
            if (viewer == null) throw new HttpError(401, "Authentication credentials were not provided.");
            return st.newestFirst(v -> viewer.following.contains(v.userId), viewer);
        }
        return st.newestFirst(v -> !v.isPrivate, viewer);
    }

    private static String tag(Ctx c) {
        String t = c.p("tag");
        return (t.startsWith("#") ? t.substring(1) : t).toLowerCase(Locale.ROOT);
    }

    static String firstNonNull(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return null;
    }

    static Comment addComment(Store st, String type, String objectId, String channelId, User u, String text, String parent) {
        if (text == null || text.isBlank()) throw HttpError.field("text", "This field may not be blank.");
        if (parent != null) {
            Comment p = comment(st, parent);
            if (p.parentId != null) parent = p.parentId;
        }
        Comment cm = new Comment();
        cm.id = st.newId();
        cm.objectType = type;
        cm.objectId = objectId;
        cm.channelId = channelId;
        cm.userId = u.id;
        cm.text = text;
        // comment times in whole seconds: the app reads them as yyyy-MM-dd'T'HH:mm:ss'Z' (formatTimeAgo)
        cm.created = Store.now().replaceFirst("\\.\\d+Z$", "Z");
        cm.parentId = parent;
        st.comments.put(cm.id, cm);
        if (parent != null) {
            Comment p = st.comments.get(parent);
            st.notify(st.users.get(p.userId), u, "comment", "Comment:" + p.id, p.text, null, "replied: " + text);
        }
        return cm;
    }

    static void mentions(Store st, User u, String text, String object, String image) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("@([\\w.]+)").matcher(text);
        while (m.find()) st.notify(st.byUsername(m.group(1)), u, "mention", object, text, image, "mentioned you: " + text);
    }

    static Comment comment(Store st, String id) {
        Comment c = st.comments.get(id);
        if (c == null) throw new HttpError(404, "Not found.");
        return c;
    }

    static void removeComment(Store st, Comment cm) {
        st.comments.remove(cm.id);
        st.comments.values().removeIf(x -> cm.id.equals(x.parentId));
    }

    static List<JsonElement> commentList(Store st, java.util.function.Predicate<Comment> filter, User viewer, boolean newestFirst) {
        List<JsonElement> out = new ArrayList<>();
        for (Comment c : st.comments.values()) {
            if (!filter.test(c)) continue;
            if (viewer != null && (viewer.blocked.contains(c.userId))) continue;
            if (newestFirst) out.add(0, st.commentJson(c, viewer));
            else out.add(st.commentJson(c, viewer));
        }
        return out;
    }

    static Object likeComment(Store st, Ctx c, boolean like) {
        User u = c.user();
        Comment cm = comment(st, c.p("cid"));
        if (like && !cm.likes.containsKey(u.id)) {
            cm.likes.put(u.id, Store.now());
            String object = "video".equals(cm.objectType) ? "LikeComment:" + cm.id + ";Ixdenex:" + cm.objectId : "Post:" + cm.objectId + ";Channel:" + cm.channelId;
            st.notify(st.users.get(cm.userId), u, "like", object, cm.text, null, "liked your comment.");
        }
        if (!like) cm.likes.remove(u.id);
        JsonObject o = new JsonObject();
        o.addProperty("likes", cm.likes.size());
        o.addProperty("is_liked", like);
        return o;
    }

    static List<JsonElement> commentLikers(Store st, Comment cm, User viewer) {
        List<JsonElement> out = new ArrayList<>();
        for (String id : cm.likes.keySet()) if (st.users.containsKey(id)) out.add(0, st.shortUserJson(st.users.get(id), viewer));
        return out;
    }

    static JsonObject item(String type, JsonElement data, Integer score) {
        JsonObject o = new JsonObject();
        if (score != null) o.addProperty("score", score);
        o.addProperty("type", type);
        o.add("data", data);
        return o;
    }

    static List<JsonElement> list(JsonArray a) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e);
        return out;
    }

    /**
     * ACDiscoveryCategory items over what is stored: hashtags (name), songs (id = music id), clips (id = clip id) and users
     * (name = username, id = their latest video), each type busiest first; the first three of each are featured.
     */
    private static List<JsonElement> discovery(Store st, String type, boolean featuredOnly) {
        List<JsonElement> out = new ArrayList<>();
        if (type == null || type.equals("hashtag")) {
            List<String> tags = st.allHashtags();
            for (int i = 0; i < tags.size(); i++) {
                JsonObject h = st.hashtagJson(tags.get(i), null, false);
                add(out, "hashtag", tags.get(i), tags.get(i), Store.str(h.get("image")), i < 3, featuredOnly);
            }
        }
        if (type == null || type.equals("music")) {
            List<JsonObject> songs = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("music")) songs.add(e.getAsJsonObject());
            songs.sort(Comparator.comparingInt((JsonObject m) -> -st.musicUseCount(m.get("id").getAsString())));
            for (int i = 0; i < songs.size(); i++) {
                JsonObject m = songs.get(i);
                add(out, "music", Store.str(m.get("name")), Store.str(m.get("id")), Store.str(m.get("album_art_url")), i < 3, featuredOnly);
            }
        }
        if (type == null || type.equals("clip")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject clip : st.clips.values()) if (CatalogRoutes.clipVisible(clip, null)) list.add(clip);
            list.sort(Comparator.comparingInt((JsonObject x) -> -st.clipUseCount(x.get("id").getAsString())));
            for (int i = 0; i < list.size(); i++) {
                JsonObject clip = list.get(i);
                add(out, "clip", Store.str(clip.get("name")), Store.str(clip.get("id")), Store.str(clip.get("thumbnail")), i < 3, featuredOnly);
            }
        }
        if (type == null || type.equals("user")) {
            List<User> list = new ArrayList<>(st.users.values());
            list.sort(Comparator.comparingInt((User u) -> -st.followers(u)));
            int i = 0;
            for (User u : list) {
                List<Video> own = st.newestFirst(v -> v.userId.equals(u.id), null);
                if (own.isEmpty()) continue;
                add(out, "user", u.username, own.get(0).id, own.get(0).image, i++ < 3, featuredOnly);
            }
        }
        return out;
    }

    private static void add(List<JsonElement> out, String type, String name, String id, String image, boolean featured, boolean featuredOnly) {
        if (featuredOnly && !featured) return;
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("name", name);
        o.addProperty("featured", featured);
        o.addProperty("id", id);
        o.addProperty("item_id", id);
        o.addProperty("image", image);
        o.add("uri", null);
        o.addProperty("preview", image);
        o.addProperty("content_type", type);
        out.add(o);
    }

    /** video/top_search/{type}/: user, hashtag, channel, music, clip, or all of them ("top"). */
    static List<JsonElement> search(Store st, String type, String term, String order, User viewer) {
        String k = term == null ? "" : term.toLowerCase(Locale.ROOT).replaceFirst("^[#@]", "");
        boolean all = !List.of("user", "hashtag", "channel", "music", "clip").contains(type);
        List<JsonElement> out = new ArrayList<>();
        if (all || type.equals("user"))
            for (User u : st.users.values())
                if (UserRoutes.matches(u, k) && (viewer == null || !u.blocked.contains(viewer.id)))
                    out.add(item("user", st.userJson(u, viewer), score(u.username, k)));
        if (all || type.equals("hashtag"))
            for (String t : st.allHashtags())
                if (t.contains(k)) out.add(item("hashtag", st.hashtagJson(t, viewer, false), score(t, k)));
        if (all || type.equals("channel")) {
            List<Store.Channel> found = new ArrayList<>();
            for (Store.Channel ch : st.channels.values())
                if (ch.name.toLowerCase(Locale.ROOT).contains(k) || (ch.description != null && ch.description.toLowerCase(Locale.ROOT).contains(k)))
                    found.add(ch);
            ChannelRoutes.sort(found, order);
            for (Store.Channel ch : found) out.add(item("channel", st.channelJson(ch, viewer), score(ch.name, k)));
        }
        if (all || type.equals("music"))
            for (JsonElement e : st.seed.getAsJsonArray("music")) {
                JsonObject m = e.getAsJsonObject();
                String text = (Store.str(m.get("name")) + " " + Store.str(m.get("artist"))).toLowerCase(Locale.ROOT);
                if (text.contains(k)) out.add(item("music", st.musicSearchJson(m, viewer), score(Store.str(m.get("name")), k)));
            }
        if (all || type.equals("clip"))
            for (JsonObject clip : st.clips.values())
                if (CatalogRoutes.clipMatches(clip, k) && CatalogRoutes.clipVisible(clip, viewer))
                    out.add(item("clip", st.atomicClipJson(clip, viewer), score(Store.str(clip.get("name")), k)));
        if (all) out.sort(Comparator.comparingInt((JsonElement e) -> e.getAsJsonObject().get("score").getAsInt()).reversed());
        return out;
    }

    private static int score(String text, String k) {
        String t = text == null ? "" : text.toLowerCase(Locale.ROOT);
        return t.equals(k) ? 100 : t.startsWith(k) ? 50 : 10;
    }
}
