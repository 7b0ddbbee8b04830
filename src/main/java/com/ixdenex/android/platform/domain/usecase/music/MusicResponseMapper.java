/*
 * Turns the music API's top-song and search entries into Media rows through one shared builder.
 * Both kinds map to audio that plays from its preview link, with links made absolute against the
 * client's base URL and durations turned into milliseconds.
 */
package com.ixdenex.android.platform.domain.usecase.music;

import com.ixdenex.android.api.domain.pojo.ACMDEntry;
import com.ixdenex.android.api.domain.pojo.ACMDSearchEntry;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.platform.infra.api.MusicApiClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * The API's songs as the list's media: a song plays from its preview (its links resolved against
 * the API's host).
 */
public class MusicResponseMapper {

    private final MusicApiClient apiClient;

    public MusicResponseMapper(MusicApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public List<Media> mapSongs(List<ACMDEntry> songs) {
        List<Media> media = new ArrayList<>();
        // A null list maps to an empty one rather than failing.
        if (songs != null) {
            for (ACMDEntry song : songs) {
                media.add(map(song.getId(), song.getName(), song.getArtist(), song.getCollection(),
                        song.getPreviewUrl(), song.getAlbumArtUrl(), song.getDuration(), song.getIxdenexCount()));
            }
        }
        return media;
    }

    public List<Media> mapSearchResults(List<ACMDSearchEntry> songs) {
        List<Media> media = new ArrayList<>();
        if (songs != null) {
            for (ACMDSearchEntry song : songs) {
                // Search entries use their music id and fall back to the entry id when it is null.
                media.add(map(song.getMusicId() != null ? song.getMusicId() : song.getId(), song.getName(),
                        song.getArtist(), song.getCollection(), song.getPreviewUrl(), song.getArtworkUrl(),
                        song.getDuration(), song.getIxdenexCount()));
            }
        }
        return media;
    }

    private Media map(String id, String name, String artist, String collection, String previewUrl,
                      String artUrl, int durationSeconds, int useCount) {
        Media media = new Media();
        media.id = id;
        media.name = name;
        media.author = artist;
        media.collection = collection;
        media.type = Media.Type.AUDIO;
        media.previewUrl = resolve(previewUrl);
        // The data URL is the preview itself, so the query filter keeps a song only when it has a
        // preview link.
        media.dataUrl = media.previewUrl;
        media.thumbnailUrl = resolve(artUrl);
        // Seconds become milliseconds in long arithmetic: 30 gives 30000.
        media.duration = durationSeconds * 1000L;
        media.musicIxdenexCount = useCount;
        return media;
    }

    private String resolve(String url) {
        if (url == null) {
            return null;
        }
        // A relative link such as /previews/a.mp3 takes the base URL's scheme and host, and an
        // absolute one stays as it is. When OkHttp can't resolve the link, the raw string is kept.
        HttpUrl resolved = apiClient.getBaseUrl().resolve(url);
        return resolved != null ? resolved.toString() : url;
    }
}
