/*
 * Exercises the DataManager that the application component provides, after TestSupport.setUp has
 * started the local API server. Each result is read synchronously through toBlocking. Favourites
 * and records are built from videos returned by a real search, so stored entries can be compared
 * with what the server sends. The live record list is watched through a subscription whose
 * emissions go into a queue, and the test polls one emission per change, in order.
 */
package com.fenrotor.hatkara.data;

import android.app.Application;
import android.support.v7.preference.PreferenceManager;

import com.fenrotor.hatkara.MainApplication;
import com.fenrotor.hatkara.TestSupport;
import com.fenrotor.hatkara.data.local.PreferencesHelper;
import com.fenrotor.hatkara.data.model.Record;
import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.data.remote.dto.AdDto;
import com.fenrotor.hatkara.data.remote.dto.DataDto;
import com.fenrotor.hatkara.data.remote.dto.VideoDto;
import com.fenrotor.hatkara.injection.component.ApplicationComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;
import rx.Subscription;
import rx.functions.Action1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The data layer as the app builds it (MainApplication's component) against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    /**
     * Supplies the files directory for take files and the default shared preferences.
     */
    private Application app;
    private ApplicationComponent component;
    private DataManager dataManager;

    @Before
    public void setUp() {
        app = TestSupport.setUp();
        // Uses the app's own component rather than one built for the test, so the same wiring as
        // at runtime is covered.
        component = MainApplication.getInstance(app).getAppComponent();
        dataManager = component.dataManager();
    }

    private List<Video> search(String query, String pageToken) {
        // single() errors unless the call emits exactly one item.
        return dataManager.searchVideos(query, pageToken).toBlocking().single().data.videos;
    }

    @Test
    public void favouritesAreSavedRemovedAndListedNewestFirst() {
        List<Video> videos = search("karaoke", null);
        // Takes the first three videos of the first page; the server returns five, as
        // remoteCallsAnswerFromTheServer checks.
        for (Video video : videos.subList(0, 3)) {
            assertTrue(dataManager.saveFavoriteVideo(video).toBlocking().single());
        }

        List<Video> favourites = dataManager.getFavoriteVideos();
        // Saved in the order 0, 1, 2, so newest first lists them as 2, 1, 0.
        assertEquals(Arrays.asList(videos.get(2), videos.get(1), videos.get(0)), favourites);
        // Index 2 is the oldest entry, videos.get(0).
        Video stored = favourites.get(2);
        // Read back with a single thumbnail, it still equals and hashes as the listed video.
        assertEquals(videos.get(0).hashCode(), stored.hashCode());
        // equals must return false for null rather than throw.
        assertFalse(stored.equals(null));
        assertEquals(videos.get(0).getTitle(), stored.getTitle());
        assertEquals(videos.get(0).getDuration(), stored.getDuration());
        // The stored copy keeps the medium thumbnail's URL as its single thumbnail.
        assertEquals(videos.get(0).getThumbnails().getMediumThumbnail().getUrl(), stored.getThumbnail());

        // Removal is done with the searched object, not the stored copy, and leaves the other two
        // in their order.
        assertTrue(dataManager.removeFavoriteVideo(videos.get(1)).toBlocking().single());
        assertEquals(Arrays.asList(videos.get(2), videos.get(0)), dataManager.getFavoriteVideos());
    }

    @Test
    public void recordsAreSavedRenamedDeletedAndListedLive() throws Exception {
        // A blocking queue lets each poll wait up to five seconds for the next list. A timeout
        // returns null, which then fails at size().
        final BlockingQueue<List<Record>> emissions = new LinkedBlockingQueue<>();
        Subscription subscription = dataManager.getRecords().subscribe(new Action1<List<Record>>() {
            @Override
            public void call(List<Record> records) {
                emissions.add(records);
            }
        });
        // Subscribing emits the current, empty list first.
        assertEquals(0, emissions.poll(5, TimeUnit.SECONDS).size());

        List<Video> videos = search("karaoke", null);
        File first = new File(app.getFilesDir(), "take1.wav");
        File second = new File(app.getFilesDir(), "take2.wav");
        // createNewFile returns false for a leftover file, which fails the test. The files must
        // exist so that the deletion checks further down mean something.
        assertTrue(first.createNewFile() && second.createNewFile());
        Record one = Record.create(videos.get(0), first.getPath(), 12);
        Record two = Record.create(videos.get(1), second.getPath(), 34);

        assertTrue(dataManager.saveRecord(one).toBlocking().single());
        // Each save emits the whole list once.
        assertEquals(1, emissions.poll(5, TimeUnit.SECONDS).size());
        assertTrue(dataManager.saveRecord(two).toBlocking().single());
        List<Record> records = emissions.poll(5, TimeUnit.SECONDS);
        // The later save, two, comes first.
        assertEquals(Arrays.asList(second.getPath(), first.getPath()),
                Arrays.asList(records.get(0).getPath(), records.get(1).getPath()));
        assertEquals(videos.get(1).getTitle(), records.get(0).getVideo().getTitle());
        assertEquals(34, records.get(0).getLength());

        // The new name replaces the record's video title; the path is unchanged.
        assertTrue(dataManager.updateRecord(records.get(1), "My take").toBlocking().single());
        records = emissions.poll(5, TimeUnit.SECONDS);
        // The order is unchanged by the rename, so the first record is still at index 1.
        assertEquals("My take", records.get(1).getVideo().getTitle());
        assertEquals(first.getPath(), records.get(1).getPath());

        // Deleting the newest record also removes its file, while the other file stays.
        assertTrue(dataManager.deleteRecord(records.get(0)).toBlocking().single());
        records = emissions.poll(5, TimeUnit.SECONDS);
        assertEquals(1, records.size());
        assertEquals(first.getPath(), records.get(0).getPath());
        assertFalse(second.exists());
        assertTrue(first.exists());
        // Unsubscribing ends the emissions the queue receives.
        subscription.unsubscribe();
    }

    @Test
    public void preferencesKeepCounterThresholdAdAndLocale() {
        PreferencesHelper preferences = component.preferencesHelper();
        // With fresh preferences the counter is 0, and an unset threshold returns the default
        // passed in, 25.
        assertEquals(0L, dataManager.getStartCount());
        assertEquals(25L, dataManager.getRateThreshold(25L));
        dataManager.setStartCount(3L);
        dataManager.setRateThreshold(30L);
        assertEquals(3L, dataManager.getStartCount());
        assertEquals(30L, dataManager.getRateThreshold(25L));

        // No ad is cached until one is set.
        assertNull(dataManager.getCachedAd());
        dataManager.setCachedAd(dataManager.getAd().toBlocking().single().data);
        AdDto cached = dataManager.getCachedAd();
        assertTrue(cached.enabled);
        assertEquals("banner-main", cached.banner3.getId());
        assertTrue(cached.banner6.isEnabled());
        assertEquals("interstitial-start", cached.interstitial1.getId());

        // With no language set, the result is the default locale's country followed by its
        // language.
        assertArrayEquals(new String[]{Locale.getDefault().getCountry(), Locale.getDefault().getLanguage()},
                preferences.getLocaleParams());
        // apply updates the in-memory value at once, so the next line can read it back without
        // waiting for the write to disk.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(PreferencesHelper.PREF_KEY_LANGUAGE, "vi_VN").apply();
        // "vi_VN" is stored language first but returned country first, as {"VN", "vi"}.
        assertArrayEquals(new String[]{"VN", "vi"}, preferences.getLocaleParams());
    }

    @Test
    public void remoteCallsAnswerFromTheServer() throws Exception {
        // The first page holds five videos starting at song01, and its token leads to a page
        // starting at song06.
        DataDto<VideoDto> page = dataManager.searchVideos("karaoke", null).toBlocking().single();
        assertEquals(5, page.data.videos.size());
        assertEquals("song01", page.data.videos.get(0).getId());
        VideoDto next = dataManager.searchVideos("karaoke", page.data.nextPageToken).toBlocking().single().data;
        assertEquals("song06", next.videos.get(0).getId());

        VideoDto related = dataManager.getRelatedVideos("song01", null).toBlocking().single().data;
        assertEquals(5, related.videos.size());
        assertEquals("5", related.nextPageToken);

        Video detail = dataManager.getVideoDetail("song03").toBlocking().single().data;
        assertEquals("Danny Boy - Karaoke", detail.getTitle());
        assertEquals("http://127.0.0.1:18089/thumbnails/song03/medium.jpg",
                detail.getThumbnails().getMediumThumbnail().getUrl());

        assertEquals("Silent Night", dataManager.getKeywords("silent-night").toBlocking().single().data.getName());
        assertTrue(dataManager.getAd().toBlocking().single().data.banner3.isEnabled());
        assertTrue(dataManager.getInit().toBlocking().single().reviewMode);

        String audioUrl = dataManager.getAudioUrl("song01").toBlocking().single().url;
        HttpURLConnection connection = (HttpURLConnection) new URL(audioUrl).openConnection();
        assertEquals(200, connection.getResponseCode());
        byte[] header = new byte[4];
        InputStream in = connection.getInputStream();
        assertEquals(4, in.read(header));
        in.close();
        // A WAV file begins with the ASCII tag RIFF, so these four bytes show that the URL serves
        // audio and not an error page.
        assertEquals("RIFF", new String(header, "US-ASCII"));

        Object[] suggestions = dataManager.getSuggestions("silent").toBlocking().single();
        // Element 0 echoes the query and element 1 holds the list of matching titles.
        assertEquals("silent", suggestions[0]);
        assertEquals(Arrays.asList("Silent Night - Karaoke", "Silent Night (Duet) - Karaoke"), suggestions[1]);
    }

    @Test
    public void unknownVideoEndsInError() {
        try {
            dataManager.getVideoDetail("no-such-song").toBlocking().single();
            // fail throws an AssertionError, which is not an HttpException, so the catch lets it
            // through.
            fail("no error");
        } catch (HttpException e) {
            // single() rethrows the server's 404 for an unknown id.
            assertEquals(404, e.code());
        }
    }
}
