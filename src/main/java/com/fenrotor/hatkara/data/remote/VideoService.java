/*
 * Declares the app's HTTP API as a Retrofit interface and builds its implementation in Creator.
 * Every method returns an RxJava Observable, so no request is sent until something subscribes.
 * Most bodies arrive wrapped in DataDto and are parsed by a Gson that knows the models through
 * ModelTypeAdapterFactory; init and audio arrive unwrapped. The suggestion call takes a full URL
 * at call time instead of a path under the base URL.
 */
package com.fenrotor.hatkara.data.remote;

import android.content.Context;

import com.fenrotor.hatkara.data.model.Keyword;
import com.fenrotor.hatkara.data.model.Video;
import com.fenrotor.hatkara.data.remote.dto.AdDto;
import com.fenrotor.hatkara.data.remote.dto.AudioDto;
import com.fenrotor.hatkara.data.remote.dto.DataDto;
import com.fenrotor.hatkara.data.remote.dto.InitDto;
import com.fenrotor.hatkara.data.remote.dto.VideoDto;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hatkara.karaokeonline.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The app's API. A null query value leaves that parameter out of the request.
 */
public interface VideoService {

    /**
     * Paged: pass a null pageToken for the first page, then the nextPageToken of the page before.
     * Retrofit URL-encodes the id before placing it in the path.
     */
    @GET("videos/{id}/related")
    Observable<DataDto<VideoDto>> getRelatedVideo(@Path("id") String videoId,
                                                  @Query("pageToken") String pageToken,
                                                  @Query("regionCode") String regionCode,
                                                  @Query("hl") String language);

    /**
     * The payload is a single Video rather than a page, so no paging parameters are needed.
     */
    @GET("videos/{id}")
    Observable<DataDto<Video>> getVideoDetail(@Path("id") String id);

    /**
     * Pages the same way as getRelatedVideo; a null query leaves q out of the request.
     */
    @GET("search")
    Observable<DataDto<VideoDto>> searchVideo(@Query("q") String query,
                                              @Query("pageToken") String pageToken,
                                              @Query("regionCode") String regionCode,
                                              @Query("hl") String language);

    @GET("ads")
    Observable<DataDto<AdDto>> getAd();

    /**
     * The body is the InitDto itself, with no data envelope.
     */
    @GET("init")
    Observable<InitDto> getInit();

    @GET("keywords/{slug}")
    Observable<DataDto<Keyword>> getKeyword(@Path("slug") String slug);

    /**
     * Unwrapped as well; the download location is read from AudioDto.url.
     */
    @GET("videos/{id}/audio")
    Observable<AudioDto> getAudioUrl(@Path("id") String videoId);

    /**
     * The answer is [query, [suggestion, ...]].
     */
    @GET
    Observable<Object[]> getSuggestion(@Url String url,
                                       @Query("client") String client,
                                       @Query("ds") String dataSource,
                                       @Query("output") String output,
                                       @Query("q") String query);

    /**
     * A class nested in an interface is implicitly public and static, so callers use
     * VideoService.Creator.createService directly.
     */
    class Creator {

        /**
         * The base URL is the api_base_url string; Gson knows the models through
         * ModelTypeAdapterFactory.
         */
        public static VideoService createService(Context context) {
            // Configured like the Gson in PreferencesHelper, so a model parses the same way from
            // the network and from the preferences store.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new ModelTypeAdapterFactory())
                    .create();
            // Relative paths such as "videos/{id}" resolve against this base, which must end in
            // "/" or Retrofit's builder throws.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.api_base_url))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            // Retrofit returns a proxy; each method call on it builds a new Observable for one
            // request.
            return retrofit.create(VideoService.class);
        }
    }
}
