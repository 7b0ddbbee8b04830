// Stand-in for the app's backend: the music catalogue, magic templates, stock and user clips, stickers (from stubserver/data.json),
// feedback, reports and app settings (app.music.discovery.MusicDiscoveryApi, app.template.api.TemplateApi, app.clip.api.AtomicClipsApi,
// app.sticker.api.StickerApi, app.feedback.api.FeedbackApi, community.CommunityApi, the app.social.instagram APIs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer.Ctx;
import stubserver.StubServer.HttpError;
import stubserver.Store.User;

final class CatalogRoutes {
    private CatalogRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // ---- music ----
        s.api("GET", "music/trending/", c -> playlist(st, Store.str(st.seed.getAsJsonObject("music_discovery").get("trending")), c.me));
        s.api("GET", "music/playlist/{id}/", c -> playlist(st, c.p("id"), c.me));
        s.api("GET", "music/playlist-discovery/", c -> {
            JsonObject d = st.seed.getAsJsonObject("music_discovery");
            JsonObject o = new JsonObject();
            o.add("name", d.get("name"));
            o.addProperty("country_slug", c.q("country_code") == null ? "" : c.q("country_code").toLowerCase(Locale.ROOT));
            o.add("banners", st.seed.getAsJsonArray("banners"));
            o.add("featured", playlist(st, Store.str(d.get("featured")), c.me));
            o.add("trending", playlist(st, Store.str(d.get("trending")), c.me));
            for (String group : new String[]{"featured_group", "artist_group", "melodie_group"}) {
                JsonArray lists = new JsonArray();
                for (JsonElement id : d.getAsJsonArray(group)) lists.add(playlist(st, id.getAsString(), c.me));
                JsonObject bundle = new JsonObject();
                bundle.add("playlists", lists);
                o.add(group, bundle);
            }
            JsonArray highlights = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("highlight_group")) {
                JsonObject h = e.getAsJsonObject().deepCopy();
                JsonArray lists = new JsonArray();
                for (JsonElement id : h.getAsJsonArray("playlists")) lists.add(playlist(st, id.getAsString(), c.me));
                h.add("playlists", lists);
                highlights.add(h);
            }
            o.add("highlight_group", highlights);
            return o;
        });
        s.api("GET", "music/discovery-top-songs/", c -> {
            List<JsonObject> songs = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("music")) songs.add(e.getAsJsonObject());
            songs.sort(Comparator.comparingInt((JsonObject m) -> -st.musicUseCount(m.get("id").getAsString()))
                    .thenComparingInt(m -> m.get("rank").getAsInt()));
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject m : songs) out.add(st.musicJson(m, c.me));
            return c.page(out);
        });
        // the seed songs' audio files ({media}seed/music/<id>.wav, <id>-preview.wav): written from the song's data,
        // silence as long as the song (its duration is in seconds), a preview is its first 30 seconds
        s.raw("GET", "media/seed/music/{file}", c -> {
            String file = c.p("file");
            if (!file.endsWith(".wav")) throw new HttpError(404, "Not found.");
            String id = file.substring(0, file.length() - ".wav".length());
            boolean preview = id.endsWith("-preview");
            JsonObject m = song(st, preview ? id.substring(0, id.length() - "-preview".length()) : id);
            int seconds = m.get("duration").getAsInt();
            return new StubServer.Raw(200, "audio/wav", silentWav(preview ? Math.min(seconds, 30) : seconds));
        });
        s.api("GET", "music/song-details/{id}/", c -> st.musicJson(song(st, c.p("id")), c.me));
        s.api("GET", "music/song-details/{id}/lomotifs/", c -> musicVideos(st, c));
        s.api("GET", "music/discovery-by-category/{id}/lomotifs/", c -> musicVideos(st, c));
        s.api("GET", "music/search/", c -> {
            String k = c.q("term") == null ? "" : c.q("term").toLowerCase(Locale.ROOT);
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("music")) {
                JsonObject m = e.getAsJsonObject();
                String text = (Store.str(m.get("name")) + " " + Store.str(m.get("artist")) + " " + Store.str(m.get("collection"))).toLowerCase(Locale.ROOT);
                if (text.contains(k)) out.add(st.musicSearchJson(m, c.me));
            }
            return c.page(out);
        });
        s.api("GET", "music/song-favorite/", c -> {
            User u = c.user();
            List<JsonElement> out = new ArrayList<>();
            for (String id : u.favoriteMusic) out.add(0, st.musicJson(song(st, id), u));
            return c.page(out);
        });
        s.api("POST", "music/song-favorite/", c -> {
            User u = c.user();
            u.favoriteMusic.add(song(st, c.str("music_id")).get("id").getAsString());
            c.status = 201;
            return null;
        });
        s.api("DELETE", "music/song-favorite/{id}/", c -> {
            c.user().favoriteMusic.remove(c.p("id"));
            return null;
        });

        // ---- magic templates ----
        s.api("GET", "magic-templates/categories/", c -> {
            JsonObject o = new JsonObject();
            o.add("results", st.seed.getAsJsonArray("template_categories"));
            return o;
        });
        s.api("GET", "magic-templates/templates/{id}/", c -> {
            JsonObject t = template(st, c.p("id"));
            if (t == null) throw new HttpError(404, "Not found.");
            return t;
        });
        s.api("GET", "magic-templates/templates-by-category-id/{id}/", c -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("templates")) {
                JsonObject t = e.getAsJsonObject();
                if (!t.get("is_enabled").getAsBoolean()) continue;
                for (JsonElement cat : t.getAsJsonArray("categories"))
                    if (c.p("id").equals(Store.str(cat.getAsJsonObject().get("id")))) {
                        out.add(t);
                        break;
                    }
            }
            return c.page(out);
        });

        // ---- clips ----
        s.api("GET", "clips/clip-category/", c -> c.page(clipCategories(st)));
        s.api("GET", "clips/clip-category-discovery/", c -> {
            JsonObject o = new JsonObject();
            o.add("banners", st.seed.getAsJsonArray("clip_banners"));
            o.add("categories", UserRoutes.arr(clipCategories(st)));
            return o;
        });
        s.api("GET", "clips/clip-category/{slug}/", c -> {
            JsonObject cat = null;
            for (JsonElement e : clipCategories(st)) if (c.p("slug").equals(Store.str(e.getAsJsonObject().get("slug")))) cat = e.getAsJsonObject();
            if (cat == null) throw new HttpError(404, "Not found.");
            JsonObject o = c.page(clips(st, x -> c.p("slug").equals(Store.str(x.get("category"))), c.me));
            o.add("display_name", cat.get("display_name"));
            o.add("slug", cat.get("slug"));
            o.add("image", cat.get("image"));
            return o;
        });
        s.api("GET", "clips/search/", c -> {
            String k = c.q("term") == null ? "" : c.q("term").toLowerCase(Locale.ROOT);
            return c.page(clips(st, x -> clipMatches(x, k), c.me));
        });
        s.api("GET", "clips/trending-clips/", c -> {
            List<JsonElement> list = clips(st, x -> true, c.me);
            list.sort(Comparator.comparingInt((JsonElement e) -> e.getAsJsonObject().get("ixdenex_count").getAsInt()).reversed());
            return c.page(list);
        });
        s.api("GET", "clips/user/favorites/", c -> {
            User u = c.q("username") != null ? st.findUser(c.q("username")) : c.user();
            return c.page(clips(st, x -> u.favoriteClips.contains(x.get("id").getAsString()), c.me));
        });
        s.api("GET", "clips/{id}/", c -> st.atomicClipJson(clip(st, c.p("id"), c.me), c.me));
        s.api("PATCH", "clips/{id}/", c -> {
            User u = c.user();
            JsonObject clip = clip(st, c.p("id"), u);
            if (!u.id.equals(Store.str(clip.get("owner_id")))) throw new HttpError(403, "You do not have permission to perform this action.");
            JsonObject b = c.obj();
            if (b.has("privacy")) clip.addProperty("privacy", b.get("privacy").getAsInt());
            if (b.has("name")) clip.add("name", b.get("name"));
            if (b.has("tags") && !b.get("tags").isJsonNull()) {
                JsonArray tags = new JsonArray();
                JsonElement t = b.get("tags");
                if (t.isJsonArray()) tags = t.getAsJsonArray();
                else for (String tag : t.getAsString().split(",")) if (!tag.isBlank()) tags.add(tag.trim());
                clip.add("tags", tags);
            }
            clip.addProperty("updated", Store.now());
            return null;
        });
        s.api("POST", "clips/{id}/favorite/", c -> {
            c.user().favoriteClips.add(clip(st, c.p("id"), c.me).get("id").getAsString());
            return null;
        });
        s.api("DELETE", "clips/{id}/favorite/", c -> {
            c.user().favoriteClips.remove(c.p("id"));
            return null;
        });

        // ---- stickers ----
        s.api("GET", "stickers/latest", c -> st.seed.getAsJsonObject("stickers"));

        // ---- feedback, reports, settings ----
        for (String kind : new String[]{"general", "bug", "crash", "rating", "suggestion"})
            s.api("POST", "community/feedback_v2/" + kind + "/submit/", c -> keep(st, c, "feedback_" + kind, null));
        s.api("POST", "community/feedback/", c -> keep(st, c, "feedback", null));
        s.api("POST", "community/appeal_ban/{id}/", c -> keep(st, c, "appeal_ban", c.p("id")));
        s.api("POST", "community/feedback_v2/bug/sign/", c -> {
            c.user();
            JsonArray files = new JsonArray();
            JsonElement list = c.obj().get("files");
            if (list != null && list.isJsonArray())
                for (JsonElement e : list.getAsJsonArray()) {
                    String type = Store.str(e.getAsJsonObject().get("file_type"));
                    String mime = type == null ? "application/octet-stream" : type.contains("/") ? type : type.equals("video") ? "video/mp4" : "image/jpeg";
                    JsonObject f = VideoRoutes.signedUrl(st, "feedback/" + Store.uuid() + (mime.startsWith("video") ? ".mp4" : ".jpg"), mime);
                    f.addProperty("file_type", type);
                    files.add(f);
                }
            JsonObject o = new JsonObject();
            o.add("files", files);
            return o;
        });
        s.api("GET", "community/feedback_v2/crash/", c -> st.seed.getAsJsonObject("feedback_options").get("crash"));
        s.api("GET", "community/feedback_v2/bug/", c -> st.seed.getAsJsonObject("feedback_options").get("bug"));
        s.api("GET", "community/feedback_v2/general/", c -> {
            JsonObject byRating = st.seed.getAsJsonObject("feedback_options").getAsJsonObject("general");
            String r = c.q("rating");
            return byRating.has(r == null ? "" : r) ? byRating.get(r) : new JsonArray();
        });
        s.api("POST", "community/report/{type}/{id}/", c -> keep(st, c, "report_" + c.p("type"), c.p("id")));
        s.api("POST", "feed/channel/{id}/report/", c -> keep(st, c, "report_channel", c.p("id")));
        s.api("POST", "feed/hashtag/{id}/report/", c -> keep(st, c, "report_hashtag", c.p("id")));
        s.api("POST", "music/song/{id}/report/", c -> keep(st, c, "report_music", c.p("id")));
        s.api("POST", "clips/{id}/report/", c -> keep(st, c, "report_clip", c.p("id")));
        s.api("POST", "feed/posts/report/comment/{id}/", c -> keep(st, c, "report_post_comment", c.p("id")));
        s.api("POST", "feed/posts/report/post/{id}/", c -> keep(st, c, "report_post", c.p("id")));
        s.api("GET", "settings/app-version/", c -> st.seed.getAsJsonObject("settings").get("app_version"));
        s.api("GET", "event-tracking/info/", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("ip", c.ex.getRemoteAddress().getAddress().getHostAddress());
            o.addProperty("country", c.me == null ? null : c.me.country);
            o.addProperty("city", c.me == null ? null : c.me.city);
            return o;
        });
        // ads answer no fill
        s.api("GET", "marketing/ads/", c -> {
            JsonObject o = new JsonObject();
            o.add("name", null);
            o.add("image", null);
            o.add("link", null);
            return o;
        });

        // ---- Instagram sign-in is not rebuilt: the token exchanges and the media list answer signed-out ----
        // (served under /instagram/ and /instagram-graph/, the bases ApiSpecsCatalog's instagram specs are to point at)
        s.raw("POST", "instagram/oauth/access_token/", c -> { throw instagramSignedOut(); });
        s.raw("GET", "instagram-graph/access_token", c -> { throw instagramSignedOut(); });
        s.raw("GET", "instagram-graph/me/media/", c -> { throw instagramSignedOut(); });
    }

    // ---- helpers ----

    private static HttpError instagramSignedOut() {
        // Each Instagram route throws this same 400 without reading the request, so the code the
        // app sends is ignored and no access token or media list is ever returned, whereas
        // Instagram's token endpoint exchanges a valid authorization code for an access token.
        JsonObject o = new JsonObject();
        o.addProperty("error_type", "OAuthException");
        o.addProperty("code", 400);
        o.addProperty("error_message", "No signed-in Instagram account.");
        return new HttpError(400, o);
    }

    private static Object keep(Store st, Ctx c, String kind, String target) {
        JsonObject r = new JsonObject();
        String id = st.newId();
        r.addProperty("id", id);
        r.addProperty("kind", kind);
        r.addProperty("target", target);
        r.addProperty("user_id", c.me == null ? null : c.me.id);
        JsonElement body = c.body.length == 0 ? null : c.json();
        if (body == null || !body.isJsonObject()) {
            JsonObject form = new JsonObject();
            for (var e : StubServer.parseForm(new String(c.body, java.nio.charset.StandardCharsets.UTF_8)).entrySet())
                form.addProperty(e.getKey(), e.getValue().get(0));
            body = form;
        }
        r.add("body", body);
        r.addProperty("created", Store.now());
        st.reports.add(r);
        c.status = 201;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    static JsonObject template(Store st, String id) {
        for (JsonElement e : st.seed.getAsJsonArray("templates"))
            if (id.equals(Store.str(e.getAsJsonObject().get("id")))) return e.getAsJsonObject();
        return null;
    }

    /** A RIFF/WAVE file of 8 kHz 8-bit mono PCM silence, [seconds] long. */
    static byte[] silentWav(int seconds) {
        int rate = 8000, size = rate * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(36 + size)
            .put("WAVEfmt ".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(16)
            .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
            .put("data".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(size);
        while (b.hasRemaining()) b.put((byte) 0x80); // unsigned 8-bit samples: 128 is the zero level
        return b.array();
    }

    private static JsonObject song(Store st, String id) {
        JsonObject m = id == null ? null : st.music(id);
        if (m == null) throw new HttpError(404, "Not found.");
        return m;
    }

    private static JsonObject playlist(Store st, String id, User viewer) {
        for (JsonElement e : st.seed.getAsJsonArray("playlists")) {
            JsonObject p = e.getAsJsonObject();
            if (!id.equals(Store.str(p.get("id")))) continue;
            JsonObject o = p.deepCopy();
            o.remove("featured");
            JsonArray entries = new JsonArray();
            int count = 0;
            for (JsonElement m : p.getAsJsonArray("entries")) {
                JsonObject song = st.music(m.getAsString());
                if (song == null) continue;
                JsonObject entry = st.musicJson(song, viewer);
                count += entry.get("ixdenex_count").getAsInt();
                entries.add(entry);
            }
            o.add("entries", entries);
            o.addProperty("ixdenex_count", count);
            return o;
        }
        throw new HttpError(404, "Not found.");
    }

    private static JsonObject musicVideos(Store st, Ctx c) {
        String id = song(st, c.p("id")).get("id").getAsString();
        List<Store.Video> list = st.newestFirst(v -> {
            if (v.data == null || !v.data.isJsonObject()) return false;
            JsonElement audio = v.data.getAsJsonObject().get("audio");
            if (audio == null) return false;
            for (JsonElement a : audio.isJsonArray() ? audio.getAsJsonArray() : List.of(audio))
                if (a.isJsonObject() && id.equals(Store.str(a.getAsJsonObject().get("id")))) return true;
            return false;
        }, c.me);
        return c.page(st.videosJson(list, c.me));
    }

    static boolean clipVisible(JsonObject clip, User viewer) {
        int privacy = clip.has("privacy") ? clip.get("privacy").getAsInt() : 0;
        return privacy == 0 || (viewer != null && viewer.id.equals(Store.str(clip.get("owner_id"))));
    }

    static boolean clipMatches(JsonObject clip, String k) {
        StringBuilder text = new StringBuilder(String.valueOf(Store.str(clip.get("name"))));
        if (clip.has("tags") && clip.get("tags").isJsonArray()) for (JsonElement t : clip.getAsJsonArray("tags")) text.append(' ').append(Store.str(t));
        return text.toString().toLowerCase(Locale.ROOT).contains(k);
    }

    private static JsonObject clip(Store st, String id, User viewer) {
        JsonObject clip = st.clips.get(id);
        if (clip == null || !clipVisible(clip, viewer)) throw new HttpError(404, "Not found.");
        return clip;
    }

    private static List<JsonElement> clips(Store st, java.util.function.Predicate<JsonObject> filter, User viewer) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject clip : st.clips.values())
            if (clipVisible(clip, viewer) && filter.test(clip)) out.add(0, st.atomicClipJson(clip, viewer));
        return out;
    }

    private static List<JsonElement> clipCategories(Store st) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray("clip_categories")) {
            JsonObject cat = e.getAsJsonObject().deepCopy();
            int n = 0;
            for (JsonObject clip : st.clips.values()) if (Store.str(cat.get("slug")).equals(Store.str(clip.get("category"))) && clipVisible(clip, null)) n++;
            cat.addProperty("clip_count", n);
            out.add(cat);
        }
        return out;
    }
}
