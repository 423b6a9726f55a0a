/*
 * Serves as the reports menu: each card in its layout opens one report activity, and the toolbar
 * menu is replaced with a global menu. An ENTER_REPORTS analytics event is logged every time the
 * view is created, and the account-status card logs its own event before launching. Cards looked
 * up with ?.let are optional in the layout, while the others are assumed present when their
 * listeners are set.
 */
package lat.brio.brio3.module.reports

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.products.Utils
import lat.brio.brio3.module.reports.accountstatement.AccountStatementActivity
import lat.brio.brio3.module.reports.cashbalance.CashBalanceActivity
import lat.brio.brio3.module.reports.closeddrawer.ClosedDrawerReportActivity
import lat.brio.brio3.module.reports.movementspos.MovementsPosReportActivity
import lat.brio.brio3.module.reports.movementspos.MovementsReportBestSellingActivity
import lat.brio.brio3.module.salesreport.SalesReportActivity

class HomeReportsFragment : Fragment() {

    companion object{
        fun newInstance() = HomeReportsFragment()
        const val TAG = "HomeReportsFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true)

        // Logged in onCreateView, so the event fires each time the view is rebuilt, not once per
        // fragment instance.
        Utils().saveEventAnalytics(EventsFirebase.ENTER_REPORTS.value,App.instance)
        return inflater.inflate(R.layout.fragment_home_reports, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Analytics is recorded before the activity starts, and this is the only card that records
        // an event.
        requireView().findViewById<CardView>(R.id.account_status_report_view).setOnClickListener {
            Utils().saveEventAnalytics(EventsFirebase.ENTER_ACCOUNT_STATUS.value,App.instance)
            startActivity(Intent(context, AccountStatementActivity::class.java))
        }

        // Optional view: layouts without a back button simply get no handler, and when present it
        // passes back handling to the activity.
        requireView().findViewById<LinearLayout>(R.id.back_button)?.let {
            it.setOnClickListener {
                activity?.onBackPressed()
            }
        }

        requireView().findViewById<CardView>(R.id.cash_balance_report_view).setOnClickListener {
            startActivity(Intent(context, CashBalanceActivity::class.java))
        }

        requireView().findViewById<CardView>(R.id.end_cash_drawer_report_view).setOnClickListener {
            startActivity(Intent(
                context,
                ClosedDrawerReportActivity::class.java
            ))
        }

        requireView().findViewById<CardView>(R.id.report_sale_view)?.let {
            it.setOnClickListener {
                startActivity(Intent(context, SalesReportActivity::class.java))
            }
        }

        requireView().findViewById<CardView>(R.id.report_top_services_view)?.let {
            it.setOnClickListener {
                // Tablets open the point-of-sale movements report, other devices the best-selling
                // report.
                if (AppPreferences.isTabletDevice()) {
                    startActivity(Intent(context,MovementsPosReportActivity::class.java))
                } else {
                    startActivity(Intent(context,MovementsReportBestSellingActivity::class.java))
                }
            }
        }


    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops any items the activity or other fragments put in the menu, so only
        // menu_global_whitout_commerce remains after inflation.
        menu.clear()
        inflater.inflate(R.menu.menu_global_whitout_commerce, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

}
