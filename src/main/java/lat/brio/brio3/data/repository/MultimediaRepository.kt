/*
 * Wraps MultimediaApiService for banners, videos, categories, media logs and video likes, passing
 * each argument through unchanged. Each method returns the service's Observable with
 * onErrorResumeNext(ErrorHandling(BrioApiError::class.java)) attached, so a failing request
 * continues with whatever stream ErrorHandling supplies. The repository holds no state and never
 * subscribes; work starts only when the caller subscribes.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.banner.BannerModel
import lat.brio.brio3.data.local.category.CategoryModel
import lat.brio.brio3.data.local.media.MediaLogModel
import lat.brio.brio3.data.local.video.VideoCategoryModel
import lat.brio.brio3.data.local.video.VideoModel
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.MultimediaApiService
import lat.brio.core.data.local.remote.ErrorHandling
import javax.inject.Inject

class MultimediaRepository @Inject constructor(
    private val multimediaApiService: MultimediaApiService
) {

    /**
     * Takes no filter arguments, unlike the getBannersListByStore overloads below.
     */
    fun getBannersList(): Observable<List<BannerModel>> {
        return multimediaApiService.getBanners().onErrorResumeNext(
            ErrorHandling(
                BrioApiError::class.java
            )
        )
    }

    fun getVideosList(): Observable<List<VideoModel>> {
        return multimediaApiService.getVideos().onErrorResumeNext(
            ErrorHandling(
                BrioApiError::class.java
            )
        )
    }


    fun getCategoryList(): Observable<List<CategoryModel>> {
        return multimediaApiService.getCategory().onErrorResumeNext(
            ErrorHandling(
                BrioApiError::class.java
            )
        )
    }

    /**
     * Forwards storeId, deviceId, userId, isActive and allowPaging in that order; userId is the
     * one argument this request has that the four-argument banner request lacks.
     */
    fun getVideosListByStore(
        storeId: Int,
        deviceId: Int,
        userId: Int,
        isActive: Boolean,
        allowPaging: Boolean
    ): Observable<List<VideoModel>> {
        return multimediaApiService.getVideosByStore(
            storeId,
            deviceId,
            userId,
            isActive,
            allowPaging
        ).onErrorResumeNext(
            ErrorHandling(
                BrioApiError::class.java
            )
        )
    }

    /**
     * Four-argument overload, picked when the caller supplies no appId or moduleId.
     */
    fun getBannersListByStore(
        storeId: Int,
        deviceId: Int,
        isActive: Boolean,
        allowPaging: Boolean
    ): Observable<List<BannerModel>> {
        return multimediaApiService.getBannersByStore(
            storeId,
            deviceId,
            isActive,
            allowPaging
        ).onErrorResumeNext(
            ErrorHandling(
                BrioApiError::class.java
            )
        )
    }

    /**
     * Overload that also forwards appId and moduleId to the service's matching getBannersByStore;
     * Kotlin picks it by argument count.
     */
    fun getBannersListByStore(
        storeId: Int,
        deviceId: Int,
        isActive: Boolean,
        allowPaging: Boolean,
        appId: Int,
        moduleId: Int
    ): Observable<List<BannerModel>> {
        return multimediaApiService.getBannersByStore(
            storeId,
            deviceId,
            isActive,
            allowPaging,
            appId,
            moduleId
        ).onErrorResumeNext(
            ErrorHandling(
                BrioApiError::class.java
            )
        )
    }

    /**
     * Sends the log entry and emits whatever MediaLogModel the service returns, rather than the
     * argument passed in.
     */
    fun setLogMultimedia(mediaLogModel: MediaLogModel): Observable<MediaLogModel> {
        return multimediaApiService.setMultimediaLog(mediaLogModel)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * Returns every category with its videos as a list, while getVideosByCategoryDetail below
     * returns a single category for one id.
     */
    fun getVideosListByCategory(): Observable<List<VideoCategoryModel>> {
        return multimediaApiService.getVideosByCategory().onErrorResumeNext(
            ErrorHandling(
                BrioApiError::class.java
            )
        )
    }

    fun getVideosByCategoryDetail(categoryId: Int): Observable<VideoCategoryModel> {
        return multimediaApiService.getVideosByCategoryDetail(categoryId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * Typed as Observable<Any> because the like response is not mapped to a model here.
     */
    fun patchLikeToVideo(videoId: Int, userId: Int, storeId: Int): Observable<Any> {
        return multimediaApiService.patchLikeVideo(videoId, userId, storeId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

}
