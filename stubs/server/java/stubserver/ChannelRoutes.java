// Stand-in for the app's backend: channels, memberships (join/leave, collaborators), shared videos, channel posts with likes, comments
// and polls (api.channel.ChannelApi, app.feed.api.ChannelPostApi, the channel lists of app.api.FeedApi).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.StubServer.Ctx;
import stubserver.StubServer.HttpError;
import stubserver.Store.Channel;
import stubserver.Store.Comment;
import stubserver.Store.Post;
import stubserver.Store.User;
import stubserver.Store.Video;

final class ChannelRoutes {
    private ChannelRoutes() {
    }

    /** When each user joined each channel ("channel|user" -> sequence), for the "joined" order. */
    private static final Map<String, Long> JOINED = new HashMap<>();
    private static long joinSeq;

    static void register(StubServer s) {
        Store st = s.store;

        // ---- a channel ----
        s.api("POST", "feed/channel/", c -> {
            User u = c.user();
            JsonObject b = c.obj();
            String name = Store.str(b.get("name"));
            if (name == null || name.isBlank()) throw HttpError.field("name", "This field may not be blank.");
            String description = Store.str(b.get("description"));
            if (description == null || description.isBlank()) throw HttpError.field("description", "This field may not be blank.");
            for (Channel x : st.channels.values())
                if (x.name.equalsIgnoreCase(name)) throw HttpError.field("name", "A channel with this name already exists.");
            Channel ch = new Channel();
            ch.hashId = st.newHash();
            ch.slug = name.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", "-");
            ch.name = name;
            ch.ownerId = u.id;
            ch.created = Store.now();
            ch.privacy = "public";
            edit(ch, b);
            ch.autoAccept = "public".equals(ch.privacy);
            st.channels.put(ch.hashId, ch);
            join(ch, u, "owner");
            c.status = 201;
            return st.channelJson(ch, u);
        });
        s.api("GET", "feed/channel/{id}/", c -> st.channelJson(st.channel(c.p("id")), c.me));
        s.api("PUT", "feed/channel/{id}/", c -> {
            Channel ch = owned(st, c);
            edit(ch, c.obj());
            return st.channelJson(ch, c.me);
        });
        s.api("DELETE", "feed/channel/{id}/", c -> {
            Channel ch = owned(st, c);
            st.channels.remove(ch.hashId);
            st.posts.values().removeIf(p -> p.channelId.equals(ch.hashId));
            for (Video v : st.videos.values()) v.channels.remove(ch.hashId);
            return null;
        });
        s.api("GET", "feed/channel/i/sign/", c -> {
            JsonObject o = new JsonObject();
            o.add("image", VideoRoutes.signedUrl(st, "channels/" + c.user().id + "/" + Store.uuid() + ".jpg", "image/jpeg"));
            return o;
        });
        s.api("GET", "feed/settings/", c -> {
            JsonObject o = new JsonObject();
            o.add("channel_hash_id", null);
            return o;
        });

        // ---- lists ----
        s.api("GET", "feed/channel/list/", c -> channels(st, c, x -> true));
        s.api("GET", "feed/channel/list/user/{id}/", c -> {
            User u = st.findUser(c.p("id"));
            List<Channel> list = mine(st, u, c.q("order"));
            return c.page(json(st, list, c.me));
        });
        // the home feed's channel switcher: the fixed feeds (first page only) and the viewer's channels, recently joined first
        s.api("GET", "feed/switch/channel/", c -> {
            List<Channel> list = c.me == null ? new ArrayList<>() : mine(st, c.me, null);
            if (c.q("order") != null) sort(list, c.q("order"));
            JsonObject page = c.page(json(st, list, c.me));
            JsonArray fixed = new JsonArray();
            if (page.get("previous").isJsonNull()) {
                fixed.add(staticChannel("for-you", "For You", "clipapp://feed/featured", 1));
                fixed.add(staticChannel("following", "Following", "clipapp://feed/following", 2));
            }
            JsonObject results = new JsonObject();
            results.add("static_channels", fixed);
            results.add("channels", page.remove("results"));
            page.add("results", results);
            return page;
        });
        s.api("GET", "feed/channel/list/ixdenex/{id}/", c -> {
            Video v = st.video(c.p("id"));
            return channels(st, c, x -> v.channels.contains(x.hashId));
        });
        s.api("GET", "feed/channel/list/category/{category}/", c -> channels(st, c, x -> c.p("category").equals(x.category)));
        s.api("GET", "feed/recommended/channels/", c -> channels(st, c, x -> c.me == null || st.role(x, c.me) == null));
        s.api("GET", "feed/channels-tab/explore/for-you/", c -> {
            List<String> interests = c.me == null ? List.of() : c.me.interests;
            return channels(st, c, x -> (c.me == null || st.role(x, c.me) == null) && (interests.isEmpty() || interests.contains(x.category)));
        });
        s.api("GET", "feed/channels-tab/explore/trending/", c -> {
            List<Channel> list = new ArrayList<>(st.channels.values());
            sort(list, "popular");
            return c.page(json(st, list, c.me));
        });
        s.api("GET", "feed/channels-tab/explore/categories/{category}/", c -> channels(st, c, x -> c.p("category").equals(x.category)));
        s.api("GET", "feed/channels-tab/explore/categories/", c -> {
            if ("true".equals(c.q("only-channels"))) return channels(st, c, x -> x.category != null);
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("channel_categories")) {
                JsonObject cat = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("category", cat.get("name"));
                o.add("slug", cat.get("slug"));
                o.add("image", cat.get("image"));
                JsonArray list = new JsonArray();
                for (Channel ch : st.channels.values())
                    if (Store.str(cat.get("slug")).equals(ch.category)) list.add(shortJson(st, ch, c.me));
                o.add("channels", list);
                out.add(o);
            }
            return c.page(out);
        });
        s.api("GET", "feed/channels-tab/you-may-also-like/", c -> {
            List<JsonElement> out = new ArrayList<>();
            for (Channel ch : st.channels.values())
                if (c.me == null || st.role(ch, c.me) == null) out.add(shortJson(st, ch, c.me));
            return c.page(out);
        });
        s.api("GET", "feed/channel/category/list/", c -> c.page(VideoRoutes.list(st.seed.getAsJsonArray("channel_categories"))));
        s.api("GET", "feed/channel/search/ixdenex/{id}/", c -> {
            User u = c.user();
            Video v = st.video(c.p("id"));
            String k = lower(c.q("term"));
            List<JsonElement> out = new ArrayList<>();
            for (Channel ch : mine(st, u, null))
                if (ch.name.toLowerCase(Locale.ROOT).contains(k)) out.add(withAdded(st, ch, v, u));
            return c.page(out);
        });
        s.api("GET", "feed/channel/search/user/{user_id}/", c -> {
            String k = lower(c.q("term"));
            List<Channel> list = new ArrayList<>();
            for (Channel ch : mine(st, st.findUser(c.p("user_id")), null)) if (ch.name.toLowerCase(Locale.ROOT).contains(k)) list.add(ch);
            return c.page(json(st, list, c.me));
        });
        s.api("GET", "feed/channel/list/user/{userId}/shareable/", c -> c.page(json(st, mine(st, st.findUser(c.p("userId")), null), c.me)));
        s.api("GET", "feed/channel/shareable-search/user/{user_id}/", c -> {
            User u = st.findUser(c.p("user_id"));
            Video v = c.q("ixdenex_id") == null ? null : st.videos.get(c.q("ixdenex_id"));
            String k = lower(c.q("term"));
            List<JsonElement> out = new ArrayList<>();
            for (Channel ch : mine(st, u, null)) if (ch.name.toLowerCase(Locale.ROOT).contains(k)) out.add(withAdded(st, ch, v, c.me));
            return c.page(out);
        });
        s.api("GET", "feed/channel/list/user/{userId}/{ixdenexId}/shareable/", c -> {
            User u = st.findUser(c.p("userId"));
            Video v = st.video(c.p("ixdenexId"));
            String action = c.q("action");
            List<JsonElement> out = new ArrayList<>();
            for (Channel ch : mine(st, u, null)) {
                boolean added = v.channels.contains(ch.hashId);
                if ("remove".equals(action) && !added || "add".equals(action) && added) continue;
                out.add(withAdded(st, ch, v, c.me));
            }
            return c.page(out);
        });
        s.api("GET", "feed/switch/channel/", c -> {
            User u = c.user();
            JsonObject page = c.page(json(st, mine(st, u, c.q("order")), u));
            JsonObject result = new JsonObject();
            result.add("static_channels", st.seed.getAsJsonArray("static_channels"));
            result.add("channels", page.get("results"));
            JsonObject o = new JsonObject();
            o.add("next", page.get("next"));
            o.add("results", result);
            return o;
        });

        // ---- videos shared to a channel ----
        s.api("GET", "feed/channel/{id}/shared-lomotifs/", c -> lomotifs(st, c, false));
        s.api("GET", "feed/channel/{id}/lomotifs/recent/", c -> lomotifs(st, c, false));
        s.api("GET", "feed/channel/{id}/lomotifs/top/", c -> lomotifs(st, c, true));
        s.api("POST", "feed/channel/{id}/shared-lomotifs/", c -> {
            Channel ch = st.channel(c.p("id"));
            User u = c.user();
            JsonElement remove = c.obj().get("lomotifs_remove");
            if (remove != null && remove.isJsonArray())
                for (JsonElement e : remove.getAsJsonArray()) {
                    Video v = st.videos.get(e.getAsString());
                    if (v == null) continue;
                    if (!canManage(ch, u) && !v.userId.equals(u.id)) throw new HttpError(403, "You do not have permission to perform this action.");
                    ch.lomotifs.remove(v.id);
                    v.channels.remove(ch.hashId);
                }
            return null;
        });
        s.api("GET", "feed/channel/{id}/shared-lomotifs/pinned/", c -> {
            Channel ch = st.channel(c.p("id"));
            JsonArray out = new JsonArray();
            for (JsonElement e : ch.pinned) {
                Video v = st.videos.get(Store.str(e.isJsonObject() ? e.getAsJsonObject().get("id") : e));
                if (v != null && st.visible(v, c.me)) out.add(st.videoJson(v, c.me));
            }
            return out;
        });
        s.api("POST", "feed/channel/{id}/shared-lomotifs/pinned/", c -> {
            Channel ch = owned(st, c);
            JsonArray ids = new JsonArray();
            JsonElement body = c.json();
            if (body.isJsonArray())
                for (JsonElement e : body.getAsJsonArray()) {
                    String id = Store.str(e.isJsonObject() ? e.getAsJsonObject().get("id") : e);
                    if (st.videos.containsKey(id) && ch.lomotifs.contains(id)) ids.add(id);
                }
            ch.pinned = ids;
            return ids;
        });
        s.api("POST", "feed/channel/manage/lomotifs/", c -> {
            User u = c.user();
            Video v = VideoRoutes.ownVideo(st, c.form("ixdenex_id"), u);
            for (String h : splitIds(c.formAll("channels_add"))) {
                Channel ch = st.channel(h);
                if (st.role(ch, u) == null) throw new HttpError(403, "Join the channel first.");
                if (v.channels.add(ch.hashId)) {
                    ch.lomotifs.add(0, v.id);
                    st.notify(st.users.get(ch.ownerId), u, "add", "Ixdenex:" + v.id + ";Channel:" + ch.hashId, ch.name, v.image, "added a video to " + ch.name + ".");
                }
            }
            for (String h : splitIds(c.formAll("channels_remove"))) {
                Channel ch = st.channel(h);
                v.channels.remove(ch.hashId);
                ch.lomotifs.remove(v.id);
            }
            return null;
        });
        s.api("GET", "feed/clips/channel/{id}/list/", c -> {
            Channel ch = st.channel(c.p("id"));
            List<JsonElement> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (String id : ch.lomotifs) {
                Video v = st.videos.get(id);
                if (v == null || !st.visible(v, c.me)) continue;
                for (String clipId : v.clipIds)
                    if (!seen.contains(clipId) && st.clips.containsKey(clipId)) {
                        seen.add(clipId);
                        out.add(st.atomicClipJson(st.clips.get(clipId), c.me));
                    }
            }
            return c.page(out);
        });

        // ---- members ----
        s.api("GET", "feed/channel/{id}/members/", c -> c.page(members(st, st.channel(c.p("id")), null, c.me)));
        s.api("GET", "feed/channel/{id}/members/search/", c -> c.page(members(st, st.channel(c.p("id")), c.q("term"), c.me)));
        s.api("POST", "feed/channel/manage/membership/", c -> {
            User u = c.user();
            JsonObject b = c.obj();
            Channel ch = st.channel(Store.str(b.get("channel")));
            String userId = Store.str(b.get("user_id"));
            User target = userId == null ? u : st.findUser(userId);
            if (target != u) {
                // the owner accepts a join request
                if (!canManage(ch, u)) throw new HttpError(403, "You do not have permission to perform this action.");
                if (!ch.joinRequests.remove(target.id) && st.role(ch, target) == null) throw new HttpError(404, "No join request.");
                if (st.role(ch, target) == null) join(ch, target, "member");
                st.notify(target, u, "accept", "Channel:" + ch.hashId, ch.name, ch.image, "accepted your request to join " + ch.name + ".");
                return membership(ch, target, "joined");
            }
            if (st.role(ch, u) != null) return membership(ch, u, "joined");
            if (ch.autoAccept || "public".equals(ch.privacy)) {
                join(ch, u, "member");
                st.notify(st.users.get(ch.ownerId), u, "join", "Channel:" + ch.hashId, ch.name, ch.image, "joined " + ch.name + ".");
                return membership(ch, u, "joined");
            }
            ch.joinRequests.add(u.id);
            st.notify(st.users.get(ch.ownerId), u, "request", "Channel:" + ch.hashId, ch.name, ch.image, "asked to join " + ch.name + ".");
            return membership(ch, u, "pending_join");
        });
        s.api("DELETE", "feed/channel/manage/membership/", c -> {
            User u = c.user();
            JsonObject b = c.obj();
            Channel ch = st.channel(Store.str(b.get("channel")));
            String userId = Store.str(b.get("user_id"));
            User target = userId == null ? u : st.findUser(userId);
            if (target != u && !canManage(ch, u)) throw new HttpError(403, "You do not have permission to perform this action.");
            if ("owner".equals(st.role(ch, target))) throw new HttpError(400, "The owner cannot leave the channel.");
            ch.members.remove(target.id);
            ch.joinRequests.remove(target.id);
            ch.collaboratorRequests.remove(target.id);
            return membership(ch, target, "left");
        });
        s.api("DELETE", "feed/channel/{id}/join-request/{userId}/cancel/", c -> {
            User u = c.user();
            Channel ch = st.channel(c.p("id"));
            User target = st.findUser(c.p("userId"));
            if (target != u && !canManage(ch, u)) throw new HttpError(403, "You do not have permission to perform this action.");
            ch.joinRequests.remove(target.id);
            return membership(ch, target, "cancelled");
        });
        s.api("POST", "feed/channel/manage/collaborator/", c -> {
            User u = c.user();
            Channel ch = st.channel(Store.str(c.obj().get("channel")));
            if (st.role(ch, u) == null) {
                // a non-member asks to join (the app's request wall of a request-only channel)
                ch.joinRequests.add(u.id);
                st.notify(st.users.get(ch.ownerId), u, "request", "Channel:" + ch.hashId, ch.name, ch.image, "asked to join " + ch.name + ".");
                return membership(ch, u, "requested");
            }
            if ("collaborator".equals(st.role(ch, u)) || "owner".equals(st.role(ch, u))) return membership(ch, u, "joined");
            ch.collaboratorRequests.add(u.id);
            st.notify(st.users.get(ch.ownerId), u, "request", "Channel:" + ch.hashId, ch.name, ch.image, "asked to collaborate on " + ch.name + ".");
            return membership(ch, u, "requested");
        });
        s.api("DELETE", "feed/channel/manage/collaborator/", c -> {
            User u = c.user();
            JsonObject b = c.obj();
            Channel ch = st.channel(Store.str(b.get("channel")));
            User target = b.get("user_id") == null || b.get("user_id").isJsonNull() ? u : st.findUser(Store.str(b.get("user_id")));
            if (target != u && !canManage(ch, u)) throw new HttpError(403, "You do not have permission to perform this action.");
            ch.collaboratorRequests.remove(target.id);
            if ("collaborator".equals(st.role(ch, target))) ch.members.put(target.id, "member");
            return membership(ch, target, "joined");
        });
        s.api("PUT", "feed/channel/{id}/collaborator-request/accept/", c -> {
            Channel ch = owned(st, c);
            User target = st.findUser(Store.str(c.obj().get("user_id")));
            // the owner's requests list accepts join requests here too
            if (ch.joinRequests.remove(target.id)) {
                join(ch, target, "member");
                st.notify(target, c.me, "accept", "Channel:" + ch.hashId, ch.name, ch.image, "accepted your request to join " + ch.name + ".");
                return membership(ch, target, "joined");
            }
            if (!ch.collaboratorRequests.remove(target.id)) throw new HttpError(404, "No collaborator request.");
            if (st.role(ch, target) == null) join(ch, target, "collaborator");
            else ch.members.put(target.id, "collaborator");
            st.notify(target, c.me, "accept", "Channel:" + ch.hashId, ch.name, ch.image, "made you a collaborator of " + ch.name + ".");
            return membership(ch, target, "joined");
        });
        s.api("DELETE", "feed/channel/{id}/collaborator-request/{userId}/cancel/", c -> {
            User u = c.user();
            Channel ch = st.channel(c.p("id"));
            User target = st.findUser(c.p("userId"));
            if (target != u && !canManage(ch, u)) throw new HttpError(403, "You do not have permission to perform this action.");
            ch.collaboratorRequests.remove(target.id);
            ch.joinRequests.remove(target.id); // the owner's requests list declines join requests here too
            return membership(ch, target, "cancelled");
        });
        s.api("GET", "feed/channel/list/user/collaborator-request/", c -> {
            User u = c.user();
            List<JsonElement> out = new ArrayList<>();
            for (Channel ch : st.channels.values()) {
                if (!canManage(ch, u)) continue;
                for (String id : ch.collaboratorRequests) out.add(request(st, ch, id, "pending_collaborator", u));
                for (String id : ch.joinRequests) out.add(request(st, ch, id, "pending_join", u));
            }
            return c.page(out);
        });
        s.api("POST", "feed/channel/{id}/update-role/{userId}/", c -> {
            Channel ch = owned(st, c);
            User target = st.findUser(c.p("userId"));
            if (st.role(ch, target) == null) throw new HttpError(404, "Not a member.");
            String role = Store.str(c.obj().get("role"));
            if (!List.of("member", "collaborator", "owner").contains(role)) throw HttpError.field("role", "Not a valid choice.");
            if ("owner".equals(role)) {
                ch.members.put(ch.ownerId, "collaborator");
                ch.ownerId = target.id;
            }
            ch.members.put(target.id, role);
            return membership(ch, target, "joined");
        });

        // ---- channel posts ----
        s.api("GET", "feed/posts/channel/{ch}/list/", c -> {
            Channel ch = st.channel(c.p("ch"));
            List<Post> list = new ArrayList<>();
            for (Post p : st.posts.values()) if (p.channelId.equals(ch.hashId)) list.add(0, p);
            list.sort(Comparator.comparing((Post p) -> !p.pinned));
            List<JsonElement> out = new ArrayList<>();
            for (Post p : list) out.add(st.postJson(p, c.me));
            return c.page(out);
        });
        s.api("POST", "feed/posts/channel/{ch}/list/", c -> {
            User u = c.user();
            Channel ch = st.channel(c.p("ch"));
            if (st.role(ch, u) == null) throw new HttpError(403, "Join the channel first.");
            String text = c.form("text");
            if (text == null || text.isBlank()) throw HttpError.field("text", "This field may not be blank.");
            Post p = new Post();
            p.id = st.newId();
            p.channelId = ch.hashId;
            p.userId = u.id;
            p.text = text;
            p.created = Store.now();
            st.posts.put(p.id, p);
            for (String m : ch.members.keySet())
                st.notify(st.users.get(m), u, "posted", "Post:" + p.id + ";Channel:" + ch.hashId, ch.name, ch.image, "posted in " + ch.name + ".");
            c.status = 201;
            return st.postJson(p, u);
        });
        s.api("GET", "feed/posts/channel/{ch}/post/{pid}/", c -> st.postJson(post(st, c), c.me));
        s.api("PATCH", "feed/posts/channel/{ch}/post/{pid}/", c -> {
            User u = c.user();
            Post p = post(st, c);
            Channel ch = st.channel(p.channelId);
            String text = c.form("text"), pinned = c.form("pinned");
            if (text != null) {
                if (!p.userId.equals(u.id)) throw new HttpError(403, "You do not have permission to perform this action.");
                p.text = text;
            }
            if (pinned != null) {
                if (!canManage(ch, u)) throw new HttpError(403, "You do not have permission to perform this action.");
                p.pinned = Boolean.parseBoolean(pinned);
            }
            return st.postJson(p, u);
        });
        s.api("DELETE", "feed/posts/channel/{ch}/post/{pid}/", c -> {
            User u = c.user();
            Post p = post(st, c);
            if (!p.userId.equals(u.id) && !"owner".equals(st.role(st.channel(p.channelId), u)))
                throw new HttpError(403, "You do not have permission to perform this action.");
            st.posts.remove(p.id);
            st.comments.values().removeIf(x -> "post".equals(x.objectType) && p.id.equals(x.objectId));
            return null;
        });
        s.api("GET", "feed/posts/channel/{ch}/post/{pid}/like/", c -> {
            Post p = post(st, c);
            List<JsonElement> out = new ArrayList<>();
            for (String id : p.likes.keySet()) if (st.users.containsKey(id)) out.add(0, st.shortUserJson(st.users.get(id), c.me));
            return c.page(out);
        });
        s.api("POST", "feed/posts/channel/{ch}/post/{pid}/like/", c -> {
            User u = c.user();
            Post p = post(st, c);
            JsonElement r = c.obj().get("reaction");
            if (!p.likes.containsKey(u.id))
                st.notify(st.users.get(p.userId), u, "like", "Post:" + p.id + ";Channel:" + p.channelId, p.text, null, "liked your post.");
            p.likes.put(u.id, r == null || r.isJsonNull() ? 1 : r.getAsInt());
            return null;
        });
        s.api("DELETE", "feed/posts/channel/{ch}/post/{pid}/like/", c -> {
            post(st, c).likes.remove(c.user().id);
            return null;
        });
        s.api("POST", "feed/posts/channel/{ch}/post/{pid}/poll/", c -> {
            User u = c.user();
            Post p = post(st, c);
            if (p.pollOptions == null) throw new HttpError(400, "This post has no poll.");
            String option = c.form("option");
            boolean known = false;
            for (JsonElement e : p.pollOptions) known |= e.getAsJsonObject().get("option").getAsString().equals(option);
            if (!known) throw HttpError.field("option", "Not a valid choice.");
            p.votes.put(u.id, option);
            return null;
        });

        // ---- post comments ----
        s.api("GET", "feed/posts/channel/{ch}/post/{pid}/comment/", c -> {
            Post p = post(st, c);
            return c.page(VideoRoutes.commentList(st, x -> "post".equals(x.objectType) && p.id.equals(x.objectId) && x.parentId == null, c.me, true));
        });
        s.api("GET", "feed/posts/channel/{ch}/post/comment/{parent}/subcomment/", c -> {
            String parent = c.p("parent");
            return c.page(VideoRoutes.commentList(st, x -> parent.equals(x.parentId), c.me, false));
        });
        s.api("POST", "feed/posts/channel/{ch}/post/{pid}/comment/", c -> {
            User u = c.user();
            Post p = post(st, c);
            String parent = c.form("parent_comment_id");
            Comment cm = VideoRoutes.addComment(st, "post", p.id, p.channelId, u, c.form("text"), parent == null || parent.isEmpty() ? null : parent);
            st.notify(st.users.get(p.userId), u, "comment", "Post:" + p.id + ";Channel:" + p.channelId, p.text, null, "commented: " + cm.text);
            VideoRoutes.mentions(st, u, cm.text, "Post:" + p.id + ";Channel:" + p.channelId, null);
            c.status = 201;
            return st.commentJson(cm, u);
        });
        s.api("DELETE", "feed/posts/channel/{ch}/post/{pid}/comment/{cid}/", c -> {
            User u = c.user();
            Post p = post(st, c);
            Comment cm = VideoRoutes.comment(st, c.p("cid"));
            if (!u.id.equals(cm.userId) && !u.id.equals(p.userId) && !canManage(st.channel(p.channelId), u))
                throw new HttpError(403, "You do not have permission to perform this action.");
            VideoRoutes.removeComment(st, cm);
            return null;
        });
        s.api("POST", "feed/posts/channel/{ch}/post/{pid}/comment/{cid}/like/", c -> VideoRoutes.likeComment(st, c, true));
        s.api("DELETE", "feed/posts/channel/{ch}/post/{pid}/comment/{cid}/like/", c -> VideoRoutes.likeComment(st, c, false));
        s.api("GET", "feed/posts/channel/{ch}/post/{pid}/comment/{cid}/like/", c -> c.page(VideoRoutes.commentLikers(st, VideoRoutes.comment(st, c.p("cid")), c.me)));
    }

    // ---- helpers ----

    private static void edit(Channel ch, JsonObject b) {
        for (String k : new String[]{"name", "description"})
            if (b.has(k) && (Store.str(b.get(k)) == null || Store.str(b.get(k)).isBlank())) throw HttpError.field(k, "This field may not be blank.");
        if (b.has("name")) ch.name = Store.str(b.get("name"));
        if (b.has("description")) ch.description = Store.str(b.get("description"));
        if (b.has("image")) ch.image = Store.str(b.get("image"));
        if (b.has("privacy") && Store.str(b.get("privacy")) != null) ch.privacy = Store.str(b.get("privacy"));
        if (b.has("category")) ch.category = Store.str(b.get("category"));
    }

    private static void join(Channel ch, User u, String role) {
        ch.members.put(u.id, role);
        JOINED.put(ch.hashId + "|" + u.id, ++joinSeq);
    }

    private static Channel owned(Store st, Ctx c) {
        User u = c.user();
        Channel ch = st.channel(c.p("id"));
        if (!"owner".equals(st.role(ch, u))) throw new HttpError(403, "You do not have permission to perform this action.");
        return ch;
    }

    private static boolean canManage(Channel ch, User u) {
        String role = u == null ? null : ch.members.get(u.id);
        return "owner".equals(role) || "collaborator".equals(role);
    }

    private static Post post(Store st, Ctx c) {
        Post p = st.posts.get(c.p("pid"));
        if (p == null || !p.channelId.equals(st.channel(c.p("ch")).hashId)) throw new HttpError(404, "Not found.");
        return p;
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static List<String> splitIds(List<String> values) {
        List<String> out = new ArrayList<>();
        for (String v : values)
            for (String part : v.replace("[", "").replace("]", "").split(","))
                if (!part.isBlank()) out.add(part.trim());
        return out;
    }

    /** The channels a user belongs to; order "owner" lists owned ones first, "joined" the latest joined first. */
    static List<Channel> mine(Store st, User u, String order) {
        List<Channel> list = new ArrayList<>();
        for (Channel ch : st.channels.values()) if (ch.members.containsKey(u.id)) list.add(ch);
        list.sort(Comparator.comparingLong((Channel ch) -> -JOINED.getOrDefault(ch.hashId + "|" + u.id, 0L)));
        if ("owner".equals(order)) list.sort(Comparator.comparing((Channel ch) -> !"owner".equals(ch.members.get(u.id))));
        return list;
    }

    /** Orders: "popular"/"members" by members, "name" alphabetically, "lomotifs" by shared videos, else newest first. */
    static void sort(List<Channel> list, String order) {
        if (order == null) order = "recent";
        switch (order) {
            case "popular", "members", "trending" -> list.sort(Comparator.comparingInt((Channel ch) -> ch.members.size() + ch.lomotifs.size()).reversed());
            case "name", "alphabetical" -> list.sort(Comparator.comparing((Channel ch) -> ch.name.toLowerCase(Locale.ROOT)));
            case "lomotifs" -> list.sort(Comparator.comparingInt((Channel ch) -> ch.lomotifs.size()).reversed());
            default -> list.sort(Comparator.comparing((Channel ch) -> ch.created).reversed());
        }
    }

    private static JsonObject staticChannel(String slug, String name, String uri, int order) {
        JsonObject o = new JsonObject();
        o.addProperty("slug", slug);
        o.addProperty("name", name);
        o.addProperty("uri", uri);
        o.addProperty("order", order);
        return o;
    }

    private static JsonObject channels(Store st, Ctx c, Predicate<Channel> filter) {
        List<Channel> list = new ArrayList<>();
        for (Channel ch : st.channels.values()) if (filter.test(ch)) list.add(ch);
        sort(list, c.q("order"));
        return c.page(json(st, list, c.me));
    }

    private static List<JsonElement> json(Store st, List<Channel> list, User viewer) {
        List<JsonElement> out = new ArrayList<>();
        for (Channel ch : list) out.add(st.channelJson(ch, viewer));
        return out;
    }

    private static JsonObject withAdded(Store st, Channel ch, Video v, User viewer) {
        JsonObject o = st.channelJson(ch, viewer);
        o.addProperty("added", v != null && v.channels.contains(ch.hashId));
        return o;
    }

    /** YouMayAlsoLikeItem / AllCategoriesItem: the flat channel form. */
    private static JsonObject shortJson(Store st, Channel ch, User viewer) {
        JsonObject full = st.channelJson(ch, viewer);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"name", "created", "description", "image", "link", "display_link", "owner_id", "members", "hash_id",
                "is_joined", "privacy", "pending_join", "category", "lomotifs", "role", "auto_accept"})
            o.add(k, full.get(k));
        o.addProperty("feature", "normal");
        o.add("template_name", null);
        o.addProperty("status", full.get("is_joined").getAsBoolean() ? "joined" : "none");
        o.addProperty("lock", !"public".equals(ch.privacy));
        for (String k : new String[]{"description", "image", "role"}) if (o.get(k).isJsonNull()) o.addProperty(k, "");
        return o;
    }

    private static JsonObject lomotifs(Store st, Ctx c, boolean top) {
        Channel ch = st.channel(c.p("id"));
        List<Video> list = new ArrayList<>();
        for (String id : ch.lomotifs) {
            Video v = st.videos.get(id);
            if (v != null && st.visible(v, c.me)) list.add(v);
        }
        if (top) list.sort(Comparator.comparingInt((Video v) -> v.likes.size() + v.views).reversed());
        return c.page(st.videosJson(list, c.me));
    }

    private static List<JsonElement> members(Store st, Channel ch, String term, User viewer) {
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<String, String> m : ch.members.entrySet()) {
            User u = st.users.get(m.getKey());
            if (u == null || !UserRoutes.matches(u, term)) continue;
            JsonObject o = st.userJson(u, viewer);
            o.addProperty("role", m.getValue());
            out.add(o);
        }
        return out;
    }

    private static JsonObject membership(Channel ch, User u, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("channel", ch.hashId);
        o.addProperty("user_id", u.id);
        o.addProperty("status", status);
        o.addProperty("role", ch.members.get(u.id));
        return o;
    }

    private static JsonObject request(Store st, Channel ch, String userId, String status, User viewer) {
        JsonObject o = new JsonObject();
        o.add("channel", st.channelJson(ch, viewer));
        o.add("userinfo", st.userJson(st.users.get(userId), viewer));
        o.addProperty("status", status);
        o.addProperty("created", ch.created);
        o.addProperty("modified", ch.created);
        o.addProperty("user_id", userId);
        return o;
    }
}
