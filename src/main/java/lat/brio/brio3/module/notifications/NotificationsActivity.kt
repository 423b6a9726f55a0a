/*
 * Lists notifications from NotificationsViewModel in a RecyclerView and routes taps by
 * notification type. Row clicks and action clicks use separate listeners. Action clicks on banner,
 * text or gallery types open NotificationDialogActivity with the notification as JSON; survey
 * types open SurveyActivity. The ViewModelActivity hooks fill in the injected factory, the view
 * model, the views and the observers. Every scroll event reports the visible range to the view
 * model.
 */
package lat.brio.brio3.module.notifications

import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.notifications.NotificationType
import lat.brio.brio3.data.local.notifications.Notifications
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.NotificationBroadcastReceiver
import lat.brio.brio3.module.SurveyActivity
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.notifications.adapter.NotificationsAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.progress.LockScreenProgressDialog

class NotificationsActivity : ViewModelActivity<NotificationsViewModel>() {

    /**
     * Injector.inject fills this field in initViewModel; reading it earlier throws because it is
     * lateinit.
     */
    @Inject
    lateinit var notificationsViewModelFactory: NotificationsViewModel.Factory
    /**
     * Assigned in initMembers and used by the data observer, so observers must not deliver data
     * before initMembers has run.
     */
    private lateinit var notificationsAdapter: NotificationsAdapter
    private lateinit var progressDialog: LockScreenProgressDialog

    // Click listener of element
    private val clickListener = object : OnViewHolderClick<Notifications> {
        // Only DIALOG_BOX and TOP_BOX react to a plain row click, by calling updateNotification
        // with true; every other type, including an unknown type that resolves to NONE, does
        // nothing.
        override fun onItemClick(value: Notifications, position: Int) {
            when (NotificationBroadcastReceiver.valueOf(value.type.orEmpty()) ?: NotificationType.NONE) {
                NotificationType.DIALOG_BOX,
                NotificationType.TOP_BOX -> {
                    getViewModel().updateNotification(value.notificationId, true)
                }
                else -> {
                    // no-op
                }
            }
        }
    }

    private val actionListener = object : OnViewHolderClick<Notifications> {
        override fun onItemClick(value: Notifications, position: Int) {
            // For banner, text and gallery types, updateNotification runs before the dialog opens.
            // SURVEY opens the survey screen without calling updateNotification.
            when (NotificationBroadcastReceiver.valueOf(value.type.orEmpty()) ?: NotificationType.NONE) {
                NotificationType.BANNER_IMAGE,
                NotificationType.BANNER_GIF,
                NotificationType.BANNER_VIDEO,
                NotificationType.TEXT_NEW,
                NotificationType.GALLERY_NEW -> {
                    getViewModel().updateNotification(value.notificationId, true)
                    launchDialogAlertNotification(value)
                }
                NotificationType.SURVEY -> {
                    val surveyIntent = Intent(this@NotificationsActivity.applicationContext, SurveyActivity::class.java)
                    // The notification's content field is handed to the survey screen as its URL.
                    surveyIntent.putExtra(SurveyActivity.EXTRA_URL, value.content)
                    startActivity(surveyIntent)
                }
                else -> {
                   // no-op
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_notifications

    override fun initMembers() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar_app)
        setupToolbar(toolbar)

        progressDialog = LockScreenProgressDialog(this)

        // The first listener handles row clicks and the second handles action clicks, matching the
        // two objects above.
        notificationsAdapter = NotificationsAdapter(clickListener, actionListener)
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view_notifications).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recycler_view_notifications).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_view_notifications).adapter = notificationsAdapter

        // This has to come after the layout manager is assigned, because setupScrollListener casts
        // that layout manager to a non-null LinearLayoutManager and would throw on null.
        setupScrollListener()
    }

    override fun initViewModel() {
        // Injection has to happen first, because the next statement reads the lateinit factory.
        Injector.inject(this)

        val viewModel: NotificationsViewModel = ViewModelProviders.of(this, notificationsViewModelFactory)[
                NotificationsViewModel::class.java]
        this.viewModel = viewModel
    }

    override fun getModelClass(): Class<NotificationsViewModel> = NotificationsViewModel::class.java

    override fun attachObservers() {
        // Loading is requested before the observers are registered. LiveData still hands the
        // latest value to each observer once it subscribes while the activity is active.
        getViewModel().getNotifications()
        // A null loading value counts as not loading.
        getViewModel().isLoading.observe(this, Observer { displayLoader(it == true) })
        getViewModel().error.observe(this, Observer { throwable ->
            throwable?.let {
                // Looking up the tag means that repeated errors never stack a second error dialog
                // while one is showing.
                val existingFragment = supportFragmentManager?.findFragmentByTag("MessageErrorDialog")
                if (existingFragment == null) {
                    val messageErrorDialog = MessageErrorDialog.newInstance(it)
                    // The dialog cannot be dismissed by back or by an outside tap, so the user
                    // must act on it.
                    messageErrorDialog.isCancelable = false
                    messageErrorDialog.show(supportFragmentManager, "MessageErrorDialog")
                }
            }
        })
        // A null value clears the list.
        getViewModel().data.observe(this, Observer { value ->
            if (value == null) notificationsAdapter.submitList(null)
            value?.let {
                notificationsAdapter.submitList(it)
            }
        })
    }

    override fun setupListeners() {
        // no-op
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // Home triggers onBackPressed, but the method still falls through to super and returns
            // its result rather than true.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun displayLoader(value: Boolean) {
        if (value) {
            // The check keeps show from being called twice; dismiss runs whether or not the dialog
            // is showing.
            if (!progressDialog.isShowing) {
                progressDialog.show()
            }
        } else {
            progressDialog.dismiss()
        }
    }

    private fun setupScrollListener() {
        val linearLayoutManager = findViewById<RecyclerView>(R.id.recycler_view_notifications).layoutManager as LinearLayoutManager

        findViewById<RecyclerView>(R.id.recycler_view_notifications).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Example: with 50 items in the list, 10 attached rows and the last visible row at
                // position 49, the view model receives (10, 49, 50).
                val totalItemsCount = linearLayoutManager.itemCount
                val visibleItemsCount = linearLayoutManager.childCount
                val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()

                // This runs on every onScrolled callback, in either direction, so the view model
                // decides when to act on it.
                getViewModel().listScrolled(
                    visibleItemsCount, lastVisibleItem, totalItemsCount
                )
            }
        })
    }

    private fun launchDialogAlertNotification(notification: Notifications) {
        val intent = Intent(this, NotificationDialogActivity::class.java)
        // The JSON goes under the same key that NotificationDialogActivity reads and parses back
        // into Notifications.
        intent.putExtra("notificationJson", Gson().toJson(notification))
        startActivity(intent)
    }

}
