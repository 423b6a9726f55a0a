/*
 * Runs a commission simulator screen. When the view model reports the current store, the partner's
 * commission level and the simulator response become adapter rows, one per commission type. When
 * the user enters a quantity in a row, the adapter reports the quantity and that row's commission
 * list. The activity stores both by row position in two parallel lists, sums every tier across all
 * rows, and redraws the membership panel with day, week and month figures. A tier's total is the
 * quantity times the absolute amount of each commission named for that tier.
 */
package lat.brio.brio3.module.simulator

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_comission_simulator.*

import lat.brio.brio3.R
import lat.brio.brio3.data.local.comission.Commission
import lat.brio.brio3.data.local.comission.CommonService
import lat.brio.brio3.data.local.comission.SimulatorComission
import lat.brio.brio3.data.local.simulator.commission.MemberShip
import lat.brio.brio3.data.local.simulator.commission.SimulatorCommission
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.simulator.adapter.CommissionSimulatorAdapter
import lat.brio.brio3.module.simulator.viewmodel.CommissionSimulatorViewModel
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.adapter.recyclerview.OnViewHolderItemSelected
import lat.brio.core.widget.progress.LockScreenProgressDialog

class CommissionSimulatorActivity : ViewModelActivity<CommissionSimulatorViewModel>() {

    /**
     * Filled by Injector.inject in initViewModel and used only there to build the view model.
     */
    @Inject
    lateinit var commissionSimulatorViewModel: CommissionSimulatorViewModel.Factory

    /**
     * Commission level of the store's partner, 0 when the partner or its level is null.
     * loadDummyMemberShip maps 1 to 4 onto a heading; any other value leaves the heading and
     * membershipType unchanged.
     */
    internal var comissionLevelId: Int = 0

    private lateinit var progress: LockScreenProgressDialog

    /**
     * Stays null if the layout has no recycler_view_commissions, and then every adapter call made
     * through ?. does nothing.
     */
    private var mAdapter: CommissionSimulatorAdapter? = null

    /**
     * Holds, for each row position, the last non-empty commission list that row reported.
     * intervalsCategories holds the tier totals for the same position, so both lists always keep
     * the same length.
     */
    private val commissionList = arrayListOf<List<Commission>>()
    private val intervalsCategories = ArrayList<IntervalsCategories>()

    /**
     * Set to GOLD in initMembers and reassigned from comissionLevelId in loadDummyMemberShip. Each
     * row gets the value current when it is built, so later changes do not reach rows that already
     * exist.
     */
    private lateinit var membershipType: MembershipType

    /**
     * Called by the adapter with the typed quantity, the row's commissions and its position. An
     * empty commission list is ignored, so that row keeps whatever it reported before.
     */
    private val valueQuantity = object : OnViewHolderItemSelected<List<Commission>> {
        override fun onItemClick(value: String, item: List<Commission>, position: Int) {
            if (item.isNotEmpty()) {
                //Get Categories
                //FUNCION PARA CALCULO
                if (position < commissionList.size) {
                    // Known position: replace the row's commissions, then rebuild its totals in
                    // the same slot so the other rows keep their indices.
                    commissionList[position] = item
                    intervalsCategories.removeAt(position)
                    // value must be integer text. Text such as "2.5" makes toInt throw
                    // NumberFormatException.
                    intervalsCategories.add(position, calculateLevel(value.toInt(), item))
                    loadLevels(intervalsCategories)
                } else {
                    // Rows before this one that have reported nothing yet keep their place with
                    // no commissions.
                    while (commissionList.size < position) {
                        commissionList.add(emptyList())
                        intervalsCategories.add(IntervalsCategories())
                    }
                    // Example: with size 1 and position 3, the loop pads indices 1 and 2, and this
                    // call then appends at 3. When position equals the size, nothing is padded and
                    // the row is simply appended.
                    commissionList.add(position, item)
                    intervalsCategories.add(position, calculateLevel(value.toInt(), item))
                    loadLevels(intervalsCategories)
                }
            }
        }
    }

    /**
     * Handled exactly as valueQuantity and passed to the adapter as its third listener. Both
     * listeners write into the same two lists, so either one can update any row.
     */
    private val valueQuantityType = object : OnViewHolderItemSelected<List<Commission>> {
        override fun onItemClick(value: String, item: List<Commission>, position: Int) {
            if (item.isNotEmpty()) {
                //Get Categories
                //FUNCION PARA CALCULO
                if (position < commissionList.size) {
                    commissionList[position] = item
                    intervalsCategories.removeAt(position)
                    intervalsCategories.add(position, calculateLevel(value.toInt(), item))
                    loadLevels(intervalsCategories)
                } else {
                    // Rows before this one that have reported nothing yet keep their place with
                    // no commissions.
                    while (commissionList.size < position) {
                        commissionList.add(emptyList())
                        intervalsCategories.add(IntervalsCategories())
                    }
                    commissionList.add(position, item)
                    intervalsCategories.add(position, calculateLevel(value.toInt(), item))
                    loadLevels(intervalsCategories)
                }
            }
        }
    }

    /**
     * The adapter requires a click listener; a click on a row changes nothing here.
     */
    private val clickQuantity = object : OnViewHolderClick<SimulatorCommission> {
        override fun onItemClick(item: SimulatorCommission, position: Int) {
            // Clicking a commission has no action
        }
    }

    override fun getModelClass(): Class<CommissionSimulatorViewModel> {
        return CommissionSimulatorViewModel::class.java
    }

    override fun initViewModel() {
        // Must run before the next line, because the lateinit factory throws
        // UninitializedPropertyAccessException until injection fills it.
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, commissionSimulatorViewModel).get(CommissionSimulatorViewModel::class.java)
    }

    override fun initMembers() {

        // Shared by the isLoading observer, which shows and dismisses this same dialog.
        progress = LockScreenProgressDialog(this@CommissionSimulatorActivity)

        val toolbar = findViewById<Toolbar>(R.id.toolbar_app)
        setupToolbar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // The adapter is created and attached only inside this block, together with its three
        // listeners.
        recycler_view_commissions?.let {
            with(recycler_view_commissions) {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                setHasFixedSize(true)
                mAdapter = CommissionSimulatorAdapter(clickQuantity, valueQuantity, valueQuantityType)
                adapter = mAdapter
                addItemDecoration(LinearSpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.dimen_8)))
            }
        }

        // Default level until loadDummyMemberShip maps the partner's level.
        membershipType = MembershipType.GOLD
    }

    /**
     * Builds six fixed rows that carry no commission lists. addAll appends them after any rows
     * already in the adapter.
     */
    fun loadDummyCommission() {
        val simulatorCommissionList = mutableListOf<SimulatorCommission>()

        simulatorCommissionList += SimulatorCommission(
                ComissionType.FERIA_CARD_SALE,
                ComissionElementType.FIXED,
                R.drawable.tarjeta_feria,
                "Venta Tarjeta FERIA",
                "Recarga:",
                10017.50,
                membershipType)

        simulatorCommissionList += SimulatorCommission(
                ComissionType.FERIA_CARD_RECHARGE,
                ComissionElementType.SELECTOR,
                R.drawable.tarjeta_feria,
                "Recarga Tarjeta FERIA",
                "Recarga:",
                10017.50,
                membershipType)

        simulatorCommissionList += SimulatorCommission(
                ComissionType.SERVICES_PAY,
                ComissionElementType.UNKNOWN,
                R.drawable.agua_icon,
                "Pago de Servicios",
                "Servicios Varios",
                10017.50,
                membershipType)

        simulatorCommissionList += SimulatorCommission(
                ComissionType.INTERNET_SALE,
                ComissionElementType.SELECTOR,
                R.drawable.internet_icon,
                "Venta de Internet",
                "Venta (hr):",
                10017.50,
                membershipType)

        simulatorCommissionList += SimulatorCommission(
                ComissionType.CASH_OUT,
                ComissionElementType.SELECTOR,
                R.drawable.retiro_efectivo_icon,
                "Retiro de Dinero",
                "Precio:",
                10017.50,
                membershipType)

        simulatorCommissionList += SimulatorCommission(
                ComissionType.LIFE_INSURANCE_SALE,
                ComissionElementType.SELECTOR,
                R.drawable.seguros_icon,
                "Venta Seguro de Vida",
                "Precio",
                10017.50,
                membershipType)

        mAdapter?.addAll(simulatorCommissionList)
    }

    override fun attachObservers() {

        // Each non-null store sets the level first and then subscribes to the simulator response,
        // so the adapter knows the level before createSimulator fills it.
        viewModel.currentStore.observe(
                this, Observer<Trade> { trade ->
            if(trade != null) {
                // A null partner or level becomes 0, which matches no heading in
                // loadDummyMemberShip.
                comissionLevelId = trade.partner?.comissionLevelId ?: 0

                mAdapter?.setcomissionLevelId(comissionLevelId)

                viewModel.getSimulatorComission().observe(
                        this@CommissionSimulatorActivity,
                        Observer { simulatorComissionResponse ->
                            simulatorComissionResponse?.let {
                                createSimulator(it)
                            }
                        }
                )
            }
        })

        viewModel.simulatorStepError.observe(this,
                Observer { error ->
                    error?.let {

                        // The tag lookup keeps a second error dialog from opening while one is
                        // already shown. The dialog cannot be cancelled, so the user must close it
                        // through its own controls.
                        val previous = supportFragmentManager?.findFragmentByTag("MessageErrorDialog")
                        if (previous == null) {
                            val dialog = MessageErrorDialog.newInstance(it)
                            dialog.isCancelable = false
                            dialog.show(supportFragmentManager, "MessageErrorDialog")
                        }
                    }
                }
        )

        // show!! expects a non-null Boolean. show() is called only when the dialog is not already
        // visible, and false dismisses it.
        viewModel.isLoading.observe(this,
                Observer { show ->
                    if (show!!) {
                        if (!progress.isShowing)
                            progress.show()
                    } else {
                        progress.dismiss()
                    }
                }
        )

    }

    /**
     * Builds five rows from the response and replaces the adapter's contents with them. Brío card
     * sale gets only the first brioCard entry and recharge only the second, so brioCard must hold
     * at least two entries or IndexOutOfBoundsException is thrown.
     */
    internal fun createSimulator(simulatorComission: SimulatorComission) {
        val simulatorCommissionList = mutableListOf<SimulatorCommission>()

        simulatorCommissionList += SimulatorCommission(
                ComissionType.AIR_TIME_RECHARGE,
                ComissionElementType.SELECTOR,
                R.drawable.recarga_icon,
                "Recarga Tiempo Aire",
                "Recarga:",
                10017.50,
                membershipType,
                simulatorComission.cellphoneMinutes.toMutableList())

        val feria_card_sale = ArrayList<CommonService>()
        feria_card_sale.add(simulatorComission.brioCard[0])

        val feria_card_recharge = ArrayList<CommonService>()
        feria_card_recharge.add(simulatorComission.brioCard[1])

        simulatorCommissionList += SimulatorCommission(
                ComissionType.BRIO_CARD_SALE,
                ComissionElementType.FIXED,
                R.drawable.ic_report_tarjeta_brio,
                "Venta Tarjeta Brío",
                "Precio:",
                10017.50,
                membershipType,
                feria_card_sale)

        simulatorCommissionList += SimulatorCommission(
                ComissionType.BRIO_CARD_RECHARGE,
                ComissionElementType.SELECTOR,
                R.drawable.ic_report_tarjeta_brio,
                "Recarga Tarjeta Brío",
                "Recarga:",
                10017.50,
                membershipType,
                feria_card_recharge)

        simulatorCommissionList += SimulatorCommission(
                ComissionType.CASH_OUT,
                ComissionElementType.SELECTOR,
                R.drawable.retiro_efectivo_icon,
                "Retiro de Dinero",
                "Precio:",
                10017.50,
                membershipType,
                simulatorComission.withdrawalMoney.toMutableList())

        simulatorCommissionList += SimulatorCommission(
                ComissionType.LIFE_INSURANCE_SALE,
                ComissionElementType.SELECTOR,
                R.drawable.seguros_icon,
                "Venta Seguro de Vida",
                "Precio",
                10017.50,
                membershipType,
                simulatorComission.lifeInsurance.toMutableList())

        simulatorCommissionList += SimulatorCommission(
                ComissionType.INTERNET_SALE,
                ComissionElementType.SELECTOR,
                R.drawable.internet_icon,
                "Venta de Internet",
                "Venta (hr):",
                10017.50,
                membershipType,
                simulatorComission.cellularData.toMutableList())

        // setData replaces the rows; the per-row lists commissionList and intervalsCategories are
        // not cleared.
        mAdapter?.setData(simulatorCommissionList)

    }

    /**
     * Adds up each tier over every row position, padded rows included, then passes the combined
     * day, week and month amounts to loadDummyMemberShip. It runs after every accepted change to a
     * row.
     */
    private fun loadLevels(intervalsCategories: ArrayList<IntervalsCategories>) {
        var emergent = 0.0
        var silver = 0.0
        var gold = 0.0
        var magenta = 0.0

        intervalsCategories.forEach {
            silver += it.silver
            emergent += it.emergent
            gold += it.gold
            magenta += it.magenta
        }

        val intervalsSelected = IntervalsCategories(emergent, silver, gold, magenta)
        // The combined IntervalsCategories takes its arguments in the order emergent, silver,
        // gold, magenta, matching the local sums.
        loadDummyMemberShip(intervalsSelected.getDay(), intervalsSelected.getWeek(), intervalsSelected.getMonth())
    }

    /**
     * Takes each tier from sumCategories and repacks it as IntervalsCategories in the order
     * emergent, silver, gold, magenta. Every call gives the same result for the same arguments.
     */
    private fun calculateLevel(quantity: Int, commissionList: List<Commission>): IntervalsCategories {
        val gold = sumCategories(quantity, commissionList).gold
        val silver = sumCategories(quantity, commissionList).silver
        val magenta = sumCategories(quantity, commissionList).magenta
        val emergent = sumCategories(quantity, commissionList).emergent
        return IntervalsCategories(emergent, silver, gold, magenta)
    }

    fun loadDummyMemberShip(day: CategoriesAmount, week: CategoriesAmount, month: CategoriesAmount) {

        // Only levels 1 to 4 change the heading. Note that 2 maps to MAGENTA and 3 to SILVER.
        when(comissionLevelId) {
            1 -> {
                membershipType = MembershipType.GOLD

                textview_level.setTextColor(ContextCompat.getColor(this, R.color.membership_gold_title))
                textview_level.setText(getString(R.string.commission_simulator_membership_gold).toUpperCase())
            }
            2 -> {
                membershipType = MembershipType.MAGENTA

                textview_level.setTextColor(ContextCompat.getColor(this, R.color.membership_magenta_title))
                textview_level.setText(getString(R.string.commission_simulator_membership_magenta).toUpperCase())
            }
            3 -> {
                membershipType = MembershipType.SILVER

                textview_level.setTextColor(ContextCompat.getColor(this, R.color.membership_silver_title))
                textview_level.setText(getString(R.string.commission_simulator_membership_silver).toUpperCase())
            }
            4 -> {
                membershipType = MembershipType.EMERGENT

                textview_level.setTextColor(ContextCompat.getColor(this, R.color.membership_emergent_title))
                textview_level.setText(getString(R.string.commission_simulator_membership_emergent).toUpperCase())
            }
        }

        // Four cards are built in the fixed order emergent, silver, gold, magenta. Each card
        // carries its own integer, its day, week and month amounts for that tier, and its colours
        // and drawables.
        val memberShips = mutableListOf<MemberShip>()

        memberShips += MemberShip(
                getString(R.string.commission_simulator_membership_emergent),
                60,
                day.emergent,
                week.emergent,
                month.emergent,
                ContextCompat.getColor(this, R.color.membership_emergent_title),
                ContextCompat.getColor(this, R.color.membership_emergent_select),
                R.drawable.o_emergente,
                R.drawable.emergente_wave,
                ContextCompat.getColor(this, R.color.membership_emergent_title_color),
                ContextCompat.getColor(this, R.color.membership_emergent_value_color),
                ContextCompat.getColor(this, R.color.membership_emergent_title_color_select),
                ContextCompat.getColor(this, R.color.membership_emergent_value_color_select)
        )

        memberShips += MemberShip(
                getString(R.string.commission_simulator_membership_silver),
                70,
                day.silver,
                week.silver,
                month.silver,
                ContextCompat.getColor(this, R.color.membership_silver_title),
                ContextCompat.getColor(this, R.color.membership_silver_select),
                R.drawable.o_plata,
                R.drawable.plata_waves,
                ContextCompat.getColor(this, R.color.membership_silver_title_color),
                ContextCompat.getColor(this, R.color.membership_silver_value_color),
                ContextCompat.getColor(this, R.color.membership_silver_title_color_select),
                ContextCompat.getColor(this, R.color.membership_silver_value_color_select)
        )

        memberShips += MemberShip(
                getString(R.string.commission_simulator_membership_gold),
                75,
                day.gold,
                week.gold,
                month.gold,
                ContextCompat.getColor(this, R.color.membership_gold_title),
                ContextCompat.getColor(this, R.color.membership_gold_select),
                R.drawable.o_oro,
                R.drawable.oro_wave,
                ContextCompat.getColor(this, R.color.membership_gold_title_color),
                ContextCompat.getColor(this, R.color.membership_gold_value_color),
                ContextCompat.getColor(this, R.color.membership_gold_title_color_select),
                ContextCompat.getColor(this, R.color.membership_gold_value_color_select)
        )

        // Unlike the other tiers, magenta uses color_yomp_red for both its title and select
        // colours and color_yomp_pink for its title text.
        memberShips += MemberShip(
                getString(R.string.commission_simulator_membership_magenta),
                80,
                day.magenta,
                week.magenta,
                month.magenta,
                ContextCompat.getColor(this, R.color.color_yomp_red),
                ContextCompat.getColor(this, R.color.color_yomp_red),
                R.drawable.o_magenta,
                R.drawable.magenta_wave,
                ContextCompat.getColor(this, R.color.color_yomp_pink),
                ContextCompat.getColor(this, R.color.membership_magenta_value_color),
                ContextCompat.getColor(this, R.color.membership_magenta_title_color_select),
                ContextCompat.getColor(this, R.color.membership_magenta_value_color_select)
        )

        // membershipview receives the current membershipType together with all four cards.
        membershipview.initializeViews(membershipType, memberShips)
    }

    /**
     * Example: quantity 3 with [Oro 1.5, Plata -1.0] gives gold 4.5 and silver 3.0; emergent and
     * magenta stay 0.0. A null list gives all zeros.
     */
    private fun sumCategories(quantity: Int, commission: List<Commission>?): CategoriesAmount {
        var gold = 0.0
        var silver = 0.0
        var magenta = 0.0
        var emergent = 0.0
        commission?.forEach {
            // Names are trimmed and compared case-sensitively. A name matching no tier adds
            // nothing, and repeated names for one tier add up.
            if (it.commissionName.trim() == "Oro")
                gold += quantity * validateAmount(it.amount)
            if (it.commissionName.trim() == "Plata")
                silver += quantity * validateAmount(it.amount)
            if (it.commissionName.trim() == "Magenta")
                magenta += quantity * validateAmount(it.amount)
            if (it.commissionName.trim() == "Emergente")
                emergent += quantity * validateAmount(it.amount)
        }
        return CategoriesAmount(emergent, silver, gold, magenta)
    }

    /**
     * Returns the magnitude: -2.5 becomes 2.5 and 4.0 stays 4.0. Zero comes back negated as -0.0,
     * which adds as zero.
     */
    private fun validateAmount(value: Double): Double {
        if (Math.signum(value) != 1.0) {
            return value * (-1)
        } else {
            return value
        }
    }

    /**
     * The toolbar's up arrow closes the screen instead of moving to a parent activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onBackPressed() {
        val fm = fragmentManager
        // Checks the platform fragmentManager, not supportFragmentManager, where the error dialog
        // lives. Back pops that back stack while it has entries, otherwise it uses the default
        // behaviour.
        if (fm.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * This layout must supply toolbar_app, recycler_view_commissions, textview_level and
     * membershipview, which the code reads by id or synthetic property.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_comission_simulator
    }

    /**
     * Every listener is passed to the adapter in initMembers, so none is attached here.
     */
    override fun setupListeners() {}

}
