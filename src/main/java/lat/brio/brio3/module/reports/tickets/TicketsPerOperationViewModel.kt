/*
 * A ViewModel for the tickets-per-operation report. It loads one store's tickets for an operation
 * type and date range and derives header totals and averages from them. It also fetches single
 * ticket details, emails a ticket or the whole report, and turns a loaded detail into the
 * printable ticket model that matches the operation type. Callers set the operation type, dates
 * and payment methods first, then call setInitialDatesAndGetReport. Results, errors and the
 * loading flag are posted to the LiveData fields, which the later calls read back, most of all
 * store, ticketDetail and selectedTicketId.
 */
package lat.brio.brio3.module.reports.tickets

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import lat.brio.brio3.data.local.catalog.MeasureUnit
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.payment.PaymentMethod
import lat.brio.brio3.data.local.payment.Ticket
import lat.brio.brio3.data.local.product.InventoryDetails
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.report.AccountStatementReport
import lat.brio.brio3.data.local.report.TicketDetailReport
import lat.brio.brio3.data.local.report.TicketHeaderData
import lat.brio.brio3.data.local.report.TicketPerOperation
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.service.ServicePaymentTicket
import lat.brio.brio3.data.local.service.WithdrawCashTicket
import lat.brio.brio3.data.local.transaction.BillpocketPaymentDetails
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.user.User
import lat.brio.brio3.data.repository.PartnersRepositoryImp
import lat.brio.brio3.data.repository.ReportsRepository
import lat.brio.brio3.data.repository.StoreRepository
import lat.brio.brio3.data.repository.TransactionsRepository
import lat.brio.brio3.module.creditclients.model.CreditPaymentTicketResponse
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import timber.log.Timber

/**
 * Builds reports from the four repositories passed in by Factory; it keeps the current filter, the
 * selected ticket and the payment methods used when building print models.
 */
class TicketsPerOperationViewModel(
    private val reportsRepository: ReportsRepository,
    private val transactionsRepository: TransactionsRepository,
    private val storeRepository: StoreRepository,
    private val partnersRepository: PartnersRepositoryImp
) : ViewModelBase() {
    /**
     * Filled once by the init block on a worker thread, so it may still be null when the first
     * report request reads its storeId.
     */
    val store = MutableLiveData<Trade>()
    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()
    val tickets = MutableLiveData<List<TicketPerOperation>?>()
    val formattedStartDate = MutableLiveData<String>()
    val formattedEndDate = MutableLiveData<String>()
    val invalidStartDate = MutableLiveData<Unit>()
    val invalidEndDate = MutableLiveData<Unit>()
    val ticketDetail = MutableLiveData<TicketDetailReport>()
    val ticketSendSuccess = MutableLiveData<Unit>()
    val reportSendResult = MutableLiveData<Boolean>()
    val printProductTicket = MutableLiveData<lat.brio.brio3.data.local.payment.Ticket>()
    val printTaeTicket = MutableLiveData<lat.brio.brio3.data.local.payment.Ticket>()
    val printServicePaymentTicket = MutableLiveData<ServicePaymentTicket>()
    val printWithdrawCashTicket = MutableLiveData<WithdrawCashTicket>()
    val printSaleTicketDocument = MutableLiveData<Ticket>()

    val printCreditPaymentDocument = MutableLiveData<CreditPaymentTicketResponse>()
    val creditPaymentReportTicket = MutableLiveData<CreditPaymentTicketResponse>()
    val displayTicketHeaderData = MutableLiveData<Boolean>()
    val ticketHeaderData = MutableLiveData<TicketHeaderData>()
    /**
     * The JVM names on these generated setters keep them from clashing with the explicit
     * setOperationType, setStartDate and setEndDate functions below, which would otherwise compile
     * to the same JVM signatures.
     */
    @set:JvmName("assignOperationType")
    var operationType: AccountStatementReport.Item? = null
    @set:JvmName("assignStartDate")
    var startDate: Date? = null
    @set:JvmName("assignEndDate")
    var endDate: Date? = null
    /**
     * Both are lateinit, so setupPaymentMethods must run before any print conversion, because
     * paymentsFromTicketDetail reads them.
     */
    private lateinit var cardPaymentMethod: PaymentMethod
    private lateinit var cashPaymentMethod: PaymentMethod
    /**
     * Stays at -1 until getTicketDetail(ticket) runs; the email sender and the print builders read
     * it as the transaction id.
     */
    private var selectedTicketId = -1

    /**
     * Reads the store off the main thread and publishes it with postValue, so observers see it
     * only after the read finishes.
     */
    init {
        runOnWorkerThread {
            store.postValue(storeRepository.readStore())
        }
    }

    fun setOperationType(operation: AccountStatementReport.Item) {
        this.operationType = operation
    }

    fun setStartDate(startDate: Date) {
        this.startDate = startDate
    }

    fun setEndDate(endDate: Date) {
        this.endDate = endDate
    }

    fun setupPaymentMethods(
        cashPaymentMethod: PaymentMethod,
        cardPaymentMethod: PaymentMethod
    ) {
        this.cashPaymentMethod = cashPaymentMethod
        this.cardPaymentMethod = cardPaymentMethod
    }

    fun setInitialDatesAndGetReport() {
        // The labels use the day/month-name/year display pattern, while getTickets formats the
        // same dates with the full timestamp pattern for the query.
        formattedStartDate.value = ReportsConstants.formatDate(startDate, "dd/MMM/yyyy")
        formattedEndDate.value = ReportsConstants.formatDate(endDate, "dd/MMM/yyyy")
        getTickets(startDate, endDate)
    }

    /**
     * A start equal to the current end is accepted, since after() is strict; a later start only
     * signals invalidStartDate and keeps the old date and report.
     */
    fun updateStartDate(startDate: Date) {
        if (startDate.after(endDate)) {
            invalidStartDate.value = Unit
            return
        }
        this.startDate = startDate
        formattedStartDate.value = ReportsConstants.formatDate(startDate, "dd/MMM/yyyy")
        getTickets(this.startDate, endDate)
    }

    /**
     * Mirrors updateStartDate: an end before the start signals invalidEndDate and leaves state
     * unchanged, while an equal end reloads the report.
     */
    fun updateEndDate(endDate: Date) {
        if (endDate.before(startDate)) {
            invalidEndDate.value = Unit
            return
        }
        this.endDate = endDate
        formattedEndDate.value = ReportsConstants.formatDate(endDate, "dd/MMM/yyyy")
        getTickets(startDate, this.endDate)
    }

    /**
     * Reads store and operationType when it is called; missing values fall back to 0 as the store
     * id or type id sent to the repository.
     */
    private fun getTickets(startDate: Date?, endDate: Date?) {
        val startDateString = ReportsConstants.formatDate(startDate, "yyyy-MM-dd HH:mm:ss")
        val endDateString = ReportsConstants.formatDate(endDate, "yyyy-MM-dd HH:mm:ss")
        Timber.d("Report date startDate = $startDateString, endDate = $endDateString")
        isLoading.postValue(true)
        observeOnIO(reportsRepository.getTicketsPerOperation(
            store.value?.storeId?:0,operationType?.typeId?:0,startDateString, endDateString
        ), {
            isLoading.postValue(false)
            // The visibility pass runs before posting, so the flags on each item and
            // displayTicketHeaderData are set when observers receive the list.
            tickets.postValue(validateReportsColumnsTypeVisibility(it))
            // A null result is treated as an empty list for the totals, while tickets itself still
            // receives null.
            prepareTicketsHeaderData(it?: emptyList())
        }, {
            // On failure the header is hidden and the error is posted; the previous tickets value
            // is left as it was.
            displayTicketHeaderData.postValue(false)
            isLoading.postValue(false)
            error.postValue(it)
        })
    }

    /**
     * Marks each item visible only when it has a utility value; a null or empty list posts false
     * for the header flag and is returned unchanged.
     */
    private fun validateReportsColumnsTypeVisibility(list: List<TicketPerOperation>?) : List<TicketPerOperation>? {
        var displayColumnAmount = false
        // The header is shown according to the utility of the last ticket in the list
        list?.forEach { item ->
            item.isVisible = item.utility != null
            displayColumnAmount = item.utility != null
        }

        displayTicketHeaderData.postValue(displayColumnAmount)

        return list
    }

    /**
     * Sums amounts, articles and utility over the list, counting null articles or utility as 0.
     * Example: amounts 100 and 50 with articles 3 and null give totals of 150 and 3 over 2
     * tickets.
     */
    private fun prepareTicketsHeaderData(list: List<TicketPerOperation>) {
        var totalTickets = list.size.toDouble()
        var totalAmount = 0.0
        var totalItems = 0.0
        var totalProfits = 0.0

        list.forEach { ticketData ->
                totalAmount += ticketData.totalAmount
                totalItems += ticketData.totalArticles?.toDouble() ?: 0.0
                totalProfits += ticketData.utility?.toDouble() ?: 0.0
        }

        // The third argument is the total item count; setHeaderDataAmounts divides it by the
        // ticket count to get the average.
        setHeaderDataAmounts(totalTickets, totalAmount, totalItems, totalProfits)
    }

    /**
     * Averages are totals divided by the ticket count. Continuing the example, 150/2 gives an
     * average sale of 75 and 3/2 gives 1.5 items per ticket; totals and the count are stored
     * unchanged.
     */
    private fun setHeaderDataAmounts(totalTicketsQty : Double, totalSells: Double, aveTotalItems: Double, totalRevenue: Double) {
        val headerData = TicketHeaderData().apply {
            totalTicketsAmount = totalTicketsQty
            averageItemsPerTicket = aveTotalItems / totalTicketsQty //average Items per Ticket
            averageSellPerTicket = totalSells / totalTicketsQty //average Sell per Ticket = TotalSell / totalTicketsQ
            this.totalSells = totalSells

            this.totalRevenue = totalRevenue
        }

        ticketHeaderData.postValue(headerData)
    }

    /**
     * This overload records the selected transaction id that emailing and printing use later, and
     * it runs the commission step before posting the detail.
     */
    fun getTicketDetail(ticket: TicketPerOperation) {
        selectedTicketId = ticket.brioTransactionId
        isLoading.postValue(true)
        observeOnIO(transactionsRepository.getTicketDetail(ticket.brioTransactionId), {
            isLoading.postValue(false)
            // The success value is dereferenced with !!, so a null detail throws here before
            // ticketDetail is posted.
            applyTotalComissionProduct(it!!)
            ticketDetail.postValue(it)
        }, {
            Timber.d("Ticket detail error $it")
            isLoading.postValue(false)
            error.postValue(it)
        })
    }

    /**
     * Unlike the overload above, it leaves selectedTicketId unchanged and skips the commission
     * step, so a later email or print uses whichever id was selected earlier.
     */
    fun getTicketDetail(brioTransaction: Int) {
        isLoading.postValue(true)
        observeOnIO(transactionsRepository.getTicketDetail(brioTransaction), {
            isLoading.postValue(false)
            ticketDetail.postValue(it)
        }, {
            Timber.d("Ticket detail error $it")
            isLoading.postValue(false)
            error.postValue(it)
        })
    }

    /**
     * The loading flag is raised on subscription. Failures clear that flag and post to error, and
     * a null result is not posted.
     */
    fun getCreditPaymentTicketDetail(brioTransaction: Int) {
        val queryDisposable =  partnersRepository.getCreditPaymentTicketDetail(brioTransaction)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.postValue(true) }
            .subscribe(
                {
                    isLoading.postValue(false)
                    if (it != null) {

                        creditPaymentReportTicket.postValue(it)
                    }
                },
                {
                    isLoading.postValue(false)
                    error.postValue(it)
                }
            )
        // Passes the subscription to the base class's subscribe, the same place observeOnIO-based
        // calls depend on.
        subscribe(queryDisposable)
    }

    /**
     * Only posts the given response; the observer does the printing.
     */
    fun printCreditPaymentTicket(clientCreditReport: CreditPaymentTicketResponse) {
        printCreditPaymentDocument.postValue(clientCreditReport)
    }

    /**
     * A commission product line is built only when the summed card commission is strictly
     * positive; with no card payments, or all commissions null or zero, none is built.
     */
    fun applyTotalComissionProduct(ticketDetail: TicketDetailReport){
        val productList = ArrayList<TicketDetailReport.Product>()
        val totalCommissionCost : Double = calculateCardCommission(ticketDetail)

        if (totalCommissionCost > 0) {
            val cardCommissionProduct = TicketDetailReport.Product(totalCommissionCost,1.0,1,"","COMISIÖN",totalCommissionCost)

            productList.add(cardCommissionProduct)
        }
    }

    /**
     * Adds up the commission of every card payment, treating a missing commission object or a null
     * value as 0. Example: two card payments with commissions 3.5 and null give 3.5.
     */
    fun calculateCardCommission(ticketDetail: TicketDetailReport):Double {
        val totalCommissionList = ArrayList<TicketDetailReport.Product>()

        ticketDetail.products?.let { listPro ->
            totalCommissionList.addAll(listPro)
        }

        var totalCommissionCost = 0.0

        ticketDetail.cardPayments?.forEach {
            val commission : TicketDetailReport.PaymentCommissions? = it.transactionPaymentMethodCommission
            val commissionValue = if (commission != null) commission.commission ?: 0.0 else 0.0
            totalCommissionCost += commissionValue
        }

        return totalCommissionCost
    }

    /**
     * Sends the transaction stored in selectedTicketId, so getTicketDetail(ticket) must have run
     * first, otherwise -1 is sent.
     */
    fun sendTicketByEmail(email: String) {
        isLoading.postValue(true)
        observeOnIO(transactionsRepository.sendTicket(selectedTicketId, email), {
            isLoading.postValue(false)
            ticketSendSuccess.postValue(Unit)
        }, {
            isLoading.postValue(false)
            error.postValue(it)
        })
    }

    /**
     * Uses the same timestamp formatting and zero fallbacks as getTickets; the result flag is
     * posted as-is and may be null when the response is null.
     */
    fun sendReport(email: String) {
        val startDateString = ReportsConstants.formatDate(startDate, "yyyy-MM-dd HH:mm:ss")
        val endDateString = ReportsConstants.formatDate(endDate, "yyyy-MM-dd HH:mm:ss")
        Timber.d("Report date startDate = $startDateString, endDate = $endDateString")
        isLoading.postValue(true)
        observeOnIO(reportsRepository.sendReportByEmail(
            store.value?.storeId?:0,
            operationType?.typeId?:0,
            2,
            email,
            startDateString,
            endDateString
        ), {
            isLoading.postValue(false)
            reportSendResult.postValue(it?.success)
        }, {
            isLoading.postValue(false)
            error.postValue(it)
        })
    }

    fun printTicket() {
        // Does nothing until a detail has loaded. Because every branch uses setValue, it must be
        // called on the main thread.
        ticketDetail.value?.let { ticket ->
            Timber.i("printTicket: ${operationType?.typeId}")
            Timber.i("printTicket: $ticket")

            // The operation type id selects the ticket layout to print
            when (operationType?.typeId) {
                1, 6001, 1001, 5001, 6003, 5002, 6002 -> {
                    printProductTicket.value = ticketDetailToProductTicket(ticket)
                }
                5 -> {
                    printServicePaymentTicket.value = ticketDetailToGeneralServiceTicket(ticket)
                }
                17, 14, 8 -> {
                    printTaeTicket.value = ticketDetailToTAETicket(ticket)
                }
                13, 1002 -> {
                    printWithdrawCashTicket.value =
                        ticketDetailToWithdrawCashTicket(ticket)
                }
                15, 16 -> {
                    printSaleTicketDocument.setValue(ticketDetailToSaleTicket(ticket))
                }
            }
        }
    }

    /**
     * The total goes in as currency for both total fields, the next two amounts are zero, and the
     * provider authorization and reference come from the report.
     */
    private fun ticketDetailToTAETicket(
        ticketDetailReport: TicketDetailReport
    ): Ticket {
        val payments = paymentsFromTicketDetail(ticketDetailReport)
        val store = storeFromTicketDetail(ticketDetailReport)
        val saleDetail = taeSaleEntityFromTicket(ticketDetailReport)
        val ticketDate = dateFromTicket(ticketDetailReport)
        val sendBy = userFromTicketDetail(ticketDetailReport)

        return Ticket(
            ticketDetailReport.folio,
            payments,
            store,
            saleDetail,
            ticketDate,
            ticketDetailReport.totalAmount.toCurrency(),
            ticketDetailReport.totalAmount.toCurrency(),
            0.0.toCurrency(), 0.0.toCurrency(),
            ticketDetailReport.providerAuthorizationId,
            ticketDetailReport.reference,
            "1",
            sendBy
        )
    }

    /**
     * Builds a one-line sale whose product id is selectedTicketId, whose name is the service name
     * (empty when null), and whose price is the ticket total in InventoryDetails; TAE and sale
     * tickets both use it.
     */
    private fun taeSaleEntityFromTicket(
        ticketDetailReport: TicketDetailReport
    ): SalesModel.SalesEntity {
        val salesEntity = SalesModel.SalesEntity(3)

        val product = ProductEntity(
            selectedTicketId,
            "",
            0,
            0,
            false,
            0,
            "",
            0,
            "",
            false,
            "",
            "",
            ticketDetailReport.serviceName ?: "",
            ticketDetailReport.serviceName ?: "",
            0,
            0,
            0,
            0.0,
            InventoryDetails(0.0, ticketDetailReport.totalAmount, 0.0, 0.0)
        )
        val catalogs = ProductAndCatalogs()
        catalogs.product = product
        catalogs.measurementeUnit = MeasureUnit(0, "", "")
        salesEntity.addProduct(catalogs)

        return salesEntity
    }

    /**
     * Takes payments[0], which is always the cash payment that paymentsFromTicketDetail adds
     * first, even when the cash amount is zero.
     */
    private fun ticketDetailToWithdrawCashTicket(
        ticketDetailReport: TicketDetailReport
    ) : WithdrawCashTicket {
        val companyCost = companyCostFromTicketDetail(ticketDetailReport)
        val payments = paymentsFromTicketDetail(ticketDetailReport)
        val store = storeFromTicketDetail(ticketDetailReport)
        val ticketDate = dateFromTicket(ticketDetailReport)
        val sendBy = userFromTicketDetail(ticketDetailReport)
        val dataTransaction = dataTransactionFromTicketDetail(ticketDetailReport)
        return WithdrawCashTicket(
            companyCost,
            payments[0],
            store,
            ticketDate,
            sendBy,
            dataTransaction
        )
    }

    /**
     * The service company carries only the current operation type id; the cost comes from the
     * report's transaction total and commission cost.
     */
    private fun ticketDetailToGeneralServiceTicket(
        ticketDetailReport: TicketDetailReport
    ) : ServicePaymentTicket {
        val payments = paymentsFromTicketDetail(ticketDetailReport)
        val store = storeFromTicketDetail(ticketDetailReport)
        val ticketDate = dateFromTicket(ticketDetailReport)
        val sendBy = userFromTicketDetail(ticketDetailReport)
        val dataTransaction = dataTransactionFromTicketDetail(ticketDetailReport)
        val serviceCompany = serviceCompanyFromTicketDetail(operationType?.typeId?:0)
        val serviceCompanyCost = companyCostFromTicketDetail(ticketDetailReport)
        return ServicePaymentTicket(
            ServicePayment(
                serviceCompany,
                serviceCompanyCost,
                ticketDetailReport.serviceName?:""
            ),
            payments,
            store,
            ticketDate,
            sendBy,
            dataTransaction,
            selectedTicketId,
            ticketDetailReport.providerAuthorizationId,
            ticketDetailReport.reference,
            "1"
        )
    }

    /**
     * Only the service name, transaction total and commission cost come from the report; the other
     * fields are zero or empty.
     */
    private fun companyCostFromTicketDetail(ticketDetailReport: TicketDetailReport): ServiceCompanyCost {
        return ServiceCompanyCost(
            0,
            ticketDetailReport.serviceName,
            ticketDetailReport.transactionTotal,
            ticketDetailReport.commissionCost,
            0,
            ""
        )
    }

    private fun serviceCompanyFromTicketDetail(operationType: Int): ServiceCompany {
        return ServiceCompany(
            0,
            "",
            "",
            "",
            "",
            operationType,
            0,
            0,
            0.0,
            0.0,
            "",
            ""
        )
    }

    /**
     * Uses selectedTicketId and the current operationType, so both must match the loaded detail.
     * The timestamp is the raw date and time joined by a space, and the total fills both amount
     * fields.
     */
    private fun dataTransactionFromTicketDetail(ticketDetailReport: TicketDetailReport): DataTransaction {
        return DataTransaction(
            selectedTicketId,
            ticketDetailReport.deviceId,
            ticketDetailReport.storeId,
            operationType?.typeId?:0,
            ticketDetailReport.totalAmount,
            ticketDetailReport.totalAmount,
            0.0,
            "${ticketDetailReport.date} ${ticketDetailReport.time}",
            "",
            ticketDetailReport.folio,
            0.0
        )
    }

    /**
     * Same layout as the TAE ticket, but its lines come from the report's products, and
     * authorization, reference and the last text field are empty.
     */
    private fun ticketDetailToProductTicket(ticketDetailReport: TicketDetailReport) : lat.brio.brio3.data.local.payment.Ticket {
        val payments = paymentsFromTicketDetail(ticketDetailReport)
        val store = storeFromTicketDetail(ticketDetailReport)
        val saleDetail = saleEntityFromTicket(ticketDetailReport)
        val ticketDate = dateFromTicket(ticketDetailReport)
        val sendBy = userFromTicketDetail(ticketDetailReport)
        return lat.brio.brio3.data.local.payment.Ticket(
            ticketDetailReport.folio,
            payments,
            store,
            saleDetail,
            ticketDate,
            ticketDetailReport.totalAmount.toCurrency(),
            ticketDetailReport.totalAmount.toCurrency(),
            0.0.toCurrency(), 0.0.toCurrency(),
            "" ,
            "",
            "",
            sendBy
        )
    }

    /**
     * Adds a pipe-separated field only when the report has a snapshotResponse, in the form
     * 1|2|authorization|reference|saldoant|saldonvo|serviceId; otherwise that field stays empty.
     */
    private fun ticketDetailToSaleTicket(
        ticketDetailReport: TicketDetailReport
    ): Ticket {
        val payments = paymentsFromTicketDetail(ticketDetailReport)
        val store = storeFromTicketDetail(ticketDetailReport)
        val saleDetail = taeSaleEntityFromTicket(ticketDetailReport)
        val ticketDate = dateFromTicket(ticketDetailReport)
        val sendBy = userFromTicketDetail(ticketDetailReport)

        val serviceId = ticketDetailReport.serviceId
        var saldoAddUrl = ""
        ticketDetailReport.snapshotResponse?.let {
            saldoAddUrl = "1" + "|" + "2" + "|" + ticketDetailReport.providerAuthorizationId + "|" +
                    ticketDetailReport.reference + "|" +
                    it.saldoant + "|" + it.saldonvo + "|" + serviceId
        }

        return Ticket(
            ticketDetailReport.folio,
            payments,
            store,
            saleDetail,
            ticketDate,
            ticketDetailReport.totalAmount.toCurrency(),
            ticketDetailReport.totalAmount.toCurrency(),
            0.0.toCurrency(), 0.0.toCurrency(),
            ticketDetailReport.providerAuthorizationId,
            ticketDetailReport.reference,
            saldoAddUrl,
            sendBy
        )
    }

    /**
     * Adds one line per report product with its name, unit price, measure unit and quantity
     * through addUnitProduct; a null product list gives an empty sale.
     */
    private fun saleEntityFromTicket(
        ticketDetailReport: TicketDetailReport
    ): SalesModel.SalesEntity {
        val salesEntity = SalesModel.SalesEntity(3)
        ticketDetailReport.products?.forEach { item ->
            val product = ProductEntity(
                item.productId,
                "",
                0,
                0,
                false,
                0,
                "",
                0,
                "",
                false,
                "",
                "",
                item.productName,
                item.productName,
                0,
                0,
                0,
                0.0,
                InventoryDetails(0.0, item.unitPrice, 0.0, 0.0)

            )

            val catalogs = ProductAndCatalogs()
            catalogs.product = product
            catalogs.measurementeUnit = MeasureUnit(0, item.measureUnit, item.measureUnit)
            salesEntity.addUnitProduct(catalogs, item.quantity)
        }
        return salesEntity
    }

    /**
     * Parses the date and time joined by a space with the year/month/day pattern in the default
     * locale; any parse failure falls back to the current time.
     */
    private fun dateFromTicket(ticketDetailReport: TicketDetailReport) : Date {
        val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
        return try {
            dateFormat.parse("${ticketDetailReport.date} ${ticketDetailReport.time}")
        } catch (e: Exception) {
            Date()
        }
    }

    /**
     * The cash payment is always first, followed by one payment for each card entry, each carrying
     * its billing details and commission.
     */
    private fun paymentsFromTicketDetail(ticketDetailReport: TicketDetailReport) : List<Payment> {
        val payments = arrayListOf<Payment>()
        val cashPayment = Payment(ticketDetailReport.cashAmount, cashPaymentMethod)
        payments.add(cashPayment)

        ticketDetailReport.cardPayments?.forEach { item ->
            val paymentDetail = BillpocketPaymentDetails(
                item.amount,
                item.currentAmountPercentage,"",
                item.authorization ?: "",
                item.creditCard ?: "",
                item.bank ?: "",
                "",
                ""
            )
            val commission : TicketDetailReport.PaymentCommissions? = item.transactionPaymentMethodCommission
            // A missing commission object or a null commission becomes 0.0, the same rule
            // calculateCardCommission uses.
            val commissionValue = if (commission != null) commission.commission ?: 0.0 else 0.0

            val cardPayment = Payment(item.amount, cardPaymentMethod, paymentDetail)
            // Requires the new Payment to already hold a commission object, because !! throws if
            // it is null.
            cardPayment.transactionPaymentMethodCommission!!.commission =commissionValue
            payments.add(cardPayment)
        }
        return payments
    }

    /**
     * Only the user name comes from the report; the other user fields are empty or zero.
     */
    private fun userFromTicketDetail(ticketDetailReport: TicketDetailReport) : User {
        return User(
            ticketDetailReport.userName,
            "",
            0,
            0,
            emptyList(),
            emptyList(),
            0,
            emptyList(),
            false,
            "",
            ""
        )
    }

    /**
     * Copies only the store id, name, street name and number, postal code and business name from
     * the report; every other field is empty, zero or null.
     */
    private fun storeFromTicketDetail(ticket: TicketDetailReport): Trade {
        return Trade(
            ticket.storeId,
            0,
            "",
            "",
            "",
            "",
            ticket.storeName,
            "",
            "",
            ticket.storeStreetName,
            ticket.storeStreetNumber,
            0,
            0,
            0,
            0,
            ticket.storePostalCode,
            "",
            "","","","",
            "","","","",
            "","","","",
            "","","","",
            "","","","",
            "","",ticket.businessName,"",
            "","","","",0.0
            ,"","",0,
            null,null,""
        )
    }

    /**
     * Receives the repositories through injection and passes them to a new ViewModel.
     */
    class Factory @Inject constructor(
        private val reportsRepository: ReportsRepository,
        private val transactionsRepository: TransactionsRepository,
        private val storeRepository: StoreRepository,
        private val partnersRepository: PartnersRepositoryImp
    ) : ViewModelProvider.Factory {
        /**
         * Returns a new instance whatever modelClass is requested, using an unchecked cast to T.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return TicketsPerOperationViewModel(
                reportsRepository,
                transactionsRepository,
                storeRepository,
                partnersRepository
            ) as T
        }
    }
}
