/*
 * Retrofit endpoints for categories, banners, videos, likes and media logs, each returning an
 * RxJava Observable that makes the request only when subscribed. Store-scoped banner and video
 * calls put the store id in the path and send filters such as device, active flag and paging in
 * the query string.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable
import lat.brio.brio3.data.local.banner.BannerModel
import lat.brio.brio3.data.local.category.CategoryModel
import lat.brio.brio3.data.local.media.MediaLogModel
import lat.brio.brio3.data.local.video.VideoCategoryModel
import lat.brio.brio3.data.local.video.VideoModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MultimediaApiService {

    @GET("api/category")
    fun getCategory(): Observable<List<CategoryModel>>

    @GET("api/banner")
    fun getBanners(): Observable<List<BannerModel>>

    @GET("api/Category/category-father")
    fun getVideosByCategory(): Observable<List<VideoCategoryModel>>

    @GET("api/Category/category-detail/{categotyId}")
    fun getVideosByCategoryDetail(@Path("categotyId") categotyId: Int): Observable<VideoCategoryModel>

    @GET("api/video")
    fun getVideos(): Observable<List<VideoModel>>

    @GET("api/banner/store/{storeId}/banners")
    fun getBannersByStore(
        @Path("storeId") storeId: Int,
        @Query("deviceId") deviceId: Int,
        @Query("isActive") isActive: Boolean,
        @Query("allowPaging") allowPaging: Boolean
    ): Observable<List<BannerModel>>

    /**
     * Overload of the same endpoint that also sends appId and moduleId; Kotlin picks it by
     * argument count, and Retrofit appends the queries in declaration order, e.g. deviceId,
     * isActive, allowPaging, appId, then moduleId.
     */
    @GET("api/banner/store/{storeId}/banners")
    fun getBannersByStore(
        @Path("storeId") storeId: Int,
        @Query("deviceId") deviceId: Int,
        @Query("isActive") isActive: Boolean,
        @Query("allowPaging") allowPaging: Boolean,
        @Query("appId") appId: Int,
        @Query("moduleId") moduleId: Int
    ): Observable<List<BannerModel>>

    @GET("api/video/store/{storeId}/videos")
    fun getVideosByStore(
        @Path("storeId") storeId: Int,
        @Query("deviceId") deviceId: Int,
        @Query("userId") userId: Int,
        @Query("isActive") isActive: Boolean,
        @Query("allowPaging") allowPaging: Boolean
    ): Observable<List<VideoModel>>

    /**
     * Sends the like as a PATCH with no body: the video id is in the path, user and store travel
     * as query parameters, and the reply is emitted untyped.
     */
    @PATCH("api/video/{videoId}/like")
    fun patchLikeVideo(
        @Path("videoId") videoId: Int,
        @Query("userId") userId: Int,
        @Query("storeId") storeId: Int
    ): Observable<Any>

    @POST("api/MultimediaLog")
    fun setMultimediaLog(
        @Body mediaModel: MediaLogModel
    ): Observable<MediaLogModel>
}
