/*
 * Shows the first-run walkthrough as a pager of image pages, then leads to the home screen.
 * initOnBoardingPager builds the pager around an empty list. attachObservers then asks the view
 * model for pages by country and fills that same list, so the adapter sees them after
 * notifyDataSetChanged. The pager and the current page live in the companion: onPageSelected keeps
 * currentPage in step with swipes, and onDestroy drops the static pager reference.
 */
package lat.brio.brio3.module.onboarding

import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.viewpagerindicator.CirclePageIndicator
import javax.inject.Inject
import kotlin.collections.ArrayList
import kotlinx.android.synthetic.main.activity_onboarding.*
import lat.brio.brio3.R
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.home.HomeActivity
import androidx.lifecycle.Observer

class OnBoardingActivity : ViewModelActivity<OnBoardingViewModel>() {
    private var onBoardingPagesList: ArrayList<Int>? = null

    @Inject
    lateinit var onBoardingViewModelFactory: OnBoardingViewModel.Factory

    override fun getModelClass() = OnBoardingViewModel::class.java

    override fun getLayoutId() = R.layout.activity_onboarding

    override fun initMembers() {
        initOnBoardingPager()
    }

    override fun setupListeners() {
        // Enter and skip both mark the first run as done before opening Home. They call finish so
        // that back does not return to this screen.
        enter_btn.setOnClickListener {
            AppPreferences.isFirstTime = false
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }

        skip_btn.setOnClickListener {
            AppPreferences.isFirstTime = false
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }

        // Moves one page forward from currentPage. onPageSelected then stores the resulting
        // position again.
        next_btn.setOnClickListener {
            currentPage = currentPage.plus(1)
            mPager?.setCurrentItem(currentPage, true)
        }

    }

    override fun attachObservers() {
        viewModel.initOnBoardingPages(AppPreferences.countryId)
        viewModel.getOnBoardingPages().observe(this, Observer {
            if (it != null) {
                // This is the same list instance the adapter holds, so adding to it and notifying
                // is enough to show the new pages.
                onBoardingPagesList?.addAll(it)
                mPager?.adapter?.notifyDataSetChanged()
            }
        })
    }

    private fun initOnBoardingPager() {
        onBoardingPagesList = ArrayList()

        Companion.mPager = findViewById(R.id.mPager)
        mPager?.adapter = onBoardingPagesList?.let { OnBoardingPagerAdapter(it) }
        val indicator = findViewById(R.id.indicator) as CirclePageIndicator
        indicator.setViewPager(mPager)

        val density = resources.displayMetrics.density
        indicator.setRadius(6 * density)

        // Reads the list size at this point, before any pages arrive from the view model.
        onBoardingPagesList?.let { NUM_PAGES = it.size }

        indicator.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentPage = position
                // Only the last page shows the enter button. For example, with 3 pages, position 2
                // matches size minus 1. With an empty list the target is -1, so no position
                // matches.
                if (position == onBoardingPagesList?.size?.minus(1)) {
                    enter_btn.visibility=View.VISIBLE
                    skip_btn.visibility = View.GONE
                    next_btn.visibility = View.GONE
                    indicator.visibility = View.GONE
                } else {
                    enter_btn.visibility = View.GONE
                    skip_btn.visibility = View.VISIBLE
                    next_btn.visibility = View.VISIBLE
                    indicator.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onDestroy() {
        // Cleared so the companion does not keep holding the destroyed activity's pager view.
        Companion.mPager = null
        super.onDestroy()
    }

    companion object {
        private var NUM_PAGES = 0
        var currentPage = 0
        var mPager: ViewPager? = null
    }
}
