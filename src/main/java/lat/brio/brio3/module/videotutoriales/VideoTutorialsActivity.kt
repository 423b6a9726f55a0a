/*
 * Shows a video tutorial screen with two fragment containers: one for the player container and one
 * for the category and video list. initMembers sets up the back navigation and places an empty
 * player fragment. attachObservers asks the view model for the videos by category and reacts to
 * loading, category list and error updates. When categories arrive, the first promotional video is
 * played and the list fragment is placed. The activity also acts as the list's
 * VideoSelectedListener, so selecting a video, a category or a like comes back here and goes to
 * the player fragment or the view model.
 */
package lat.brio.brio3.module.videotutoriales

import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import lat.brio.brio3.R
import lat.brio.brio3.data.local.video.VideoCategoryModel
import lat.brio.brio3.data.local.video.VideoModel
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.replaceFragmentSafely
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.videotutoriales.viewmodel.VideoTutorialesViewModel
import lat.brio.core.widget.progress.LockScreenProgressDialog

class VideoTutorialsActivity :
    ViewModelActivity<VideoTutorialesViewModel>(), VideoTutorialListFragment.VideoSelectedListener {

    private lateinit var progressDialog: LockScreenProgressDialog
    /**
     * The listener handed to each list fragment; initMembers sets it to this activity before any
     * list is created.
     */
    var selectedListener: VideoTutorialListFragment.VideoSelectedListener? = null
    /**
     * Passed to setFormFragment for the list fragment; it is false for the first list placed and
     * is set to true after each categories update.
     */
    var addStack = false
    /**
     * The video now shown in the player, used by onVideoSelected to skip reloading the same video.
     */
    var videoSelected: VideoModel? = null

    override fun getModelClass() = VideoTutorialesViewModel::class.java

    override fun getLayoutId() = R.layout.activity_video_tutoriales


    override fun setupListeners() {

    }

    override fun initMembers() {
        progressDialog = LockScreenProgressDialog(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_video_tutoriales)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
        }
        val backButton = findViewById<LinearLayout>(R.id.back_button)
        backButton?.setOnClickListener {
            onBackPressed()
        }
        selectedListener = this
        supportActionBar?.apply {
            title = "Regresar"
        }

        // Places the player container with no video so the container exists before any category
        // data arrives.
        startFragmentVideo(null)
    }

    fun startFragmentVideo(video: VideoModel?) {
        replaceFragmentSafely(
            VideoTutorialContainerFragment.newInstance(video),
            VideoTutorialContainerFragment::class.java.canonicalName.toString(),
            false,
            R.id.fragment_container_video_tutorial
        )
    }

    fun startFragmentListVideos(list: List<VideoCategoryModel>) {
        val fragment = VideoTutorialListFragment.newInstance(list)
        fragment.videoListener = selectedListener
        setFormFragment(
            fragment,
            VideoTutorialListFragment::class.java.canonicalName.toString(),
            addStack,
            R.id.fragment_container_video_tutorial_list
        )
    }

    override fun attachObservers() {
        // Starts the load before the observers are attached; the results arrive through
        // categoriesList, isLoading and error.
        viewModel.getVideosListByCategory()
        viewModel.isLoading.observe(this, Observer {
            if (it != null) {
                progressDialog.showLoader(it)
            }
        })
        viewModel.categoriesList.observe(this, Observer { list ->
            // Collect the promotional videos of each category; the first one is shown right away
            val listVideoPromotional = ArrayList<VideoModel>()
            // map is used only for its side effect of filling the list, and categories whose
            // videos is null are skipped. For example, A = [v1 promotional, v2] and B = [v3
            // promotional] give [v1, v3], and v1 is played.
            list.map { category ->
                category.videos?.map { video ->
                    if (video.promotional == true)
                        listVideoPromotional.add(video)
                }
            }
            if (listVideoPromotional.size > 0)
                onVideoSelected(listVideoPromotional[0])

            // Each update places a new list fragment; the first one gets addStack false, and later
            // ones get true because of the next line.
            startFragmentListVideos(list)
            addStack = true
        })

        viewModel.error.observe(this, Observer { error ->
            error?.let {
                // The fixed tag stops a second error dialog from being shown while one with that
                // tag is still in the fragment manager.
                if (supportFragmentManager.findFragmentByTag("MessageErrorDialog") == null) {
                    val dialog = MessageErrorDialog.newInstance(it)
                    dialog.isCancelable = false
                    dialog.show(supportFragmentManager, "MessageErrorDialog")
                }
            }
        })
    }

    // VideoSelectedListener
    override fun onVideoSelected(video: VideoModel) {
        // The video is compared with != (equals), so selecting the current video again does not
        // replace the player fragment.
        if (videoSelected == null || video != videoSelected) {
            videoSelected = video
            startFragmentVideo(video)
        }
    }

    override fun onCategorySelected(item: VideoCategoryModel) {
        viewModel.getVideosByCategoryDetail(item.categoryId)
    }

    override fun onVideoLiked(video: VideoModel) {
        // Both currentStore and currentProfile must already hold a value, because !! throws
        // NullPointerException if either is null.
        viewModel.patchVideoLike(
            video.videoId,
            viewModel.currentStore.value!!.storeId,
            viewModel.currentProfile.value!!.posUserId
        )
    }
}
