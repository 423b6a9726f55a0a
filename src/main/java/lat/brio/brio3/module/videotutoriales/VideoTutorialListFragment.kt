/*
 * Shows the video categories as a vertical list. The list reaches the fragment through newInstance
 * as a plain field and is handed to the adapter in initMembers. Adapter callbacks go through a
 * private relay to videoListener, which the host sets to learn which video or category was picked
 * or liked.
 */
package lat.brio.brio3.module.videotutoriales

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.video.VideoCategoryModel
import lat.brio.brio3.data.local.video.VideoModel
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.videotutoriales.adapter.CategoriesVideoTutorialAdapter
import lat.brio.brio3.module.videotutoriales.viewmodel.VideoTutorialesViewModel

class VideoTutorialListFragment : ViewModelFragment<VideoTutorialesViewModel>() {

    /**
     * Assigned only when listCategories is non-null, so it stays uninitialized otherwise.
     */
    private lateinit var categoeriesAdapter : CategoriesVideoTutorialAdapter
    private var listCategories : List<VideoCategoryModel>? = null

    companion object {

        @JvmStatic
        fun newInstance(list : List<VideoCategoryModel>) =
            VideoTutorialListFragment().apply {
                // Stored in a field rather than in the arguments bundle.
                listCategories = list
            }
    }

    override fun getLayoutId(): Int = R.layout.fragment_video_tutorial_list

    override fun initMembers() {
        // With no list the RecyclerView gets neither a layout manager nor an adapter.
        listCategories?.let { categories ->
            val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            categoeriesAdapter = CategoriesVideoTutorialAdapter(videoTutorialListener)
            // The adapter receives a mutable copy, so changes it makes do not touch the caller's
            // list.
            categoeriesAdapter.setData(categories.toMutableList())
            requireView().findViewById<RecyclerView>(R.id.recycler_categories).apply {
                this.layoutManager = layoutManager
                setHasFixedSize(true)
                adapter = categoeriesAdapter
            }
        }
    }

    override fun setupListeners() {

    }

    override fun getModelClass(): Class<VideoTutorialesViewModel> = VideoTutorialesViewModel::class.java

    override fun attachObservers(){

    }

    /**
     * Reads videoListener at the moment of each event, so the host may set it after the adapter is
     * built. While it is null, events are dropped.
     */
    private val videoTutorialListener = object : VideoSelectedListener{
        override fun onVideoSelected(video: VideoModel) {
            videoListener?.onVideoSelected(video)
        }

        override fun onCategorySelected(item: VideoCategoryModel) {
            videoListener?.onCategorySelected(item)
        }

        override fun onVideoLiked(video: VideoModel) {
            videoListener?.onVideoLiked(video)
        }
    }

    var videoListener: VideoSelectedListener? = null

    /**
     * Implemented by the host to react to picks and likes coming from the list.
     */
    interface VideoSelectedListener{
        fun onVideoSelected(video: VideoModel)
        fun onCategorySelected(item: VideoCategoryModel)
        fun onVideoLiked(video: VideoModel)
    }
}
