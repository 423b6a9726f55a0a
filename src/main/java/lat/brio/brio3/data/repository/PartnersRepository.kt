/*
 * Declares the contract for store and partner account work: terminal kit requests, partner, trade
 * and billing updates, signature and file uploads, wizard status, cash drawer setup and recovery,
 * migration, and security keys. Every operation returns an RxJava Observable, so callers subscribe
 * to get the result or the error.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.cashdrawer.CashDrawer
import lat.brio.brio3.data.local.commercialoffers.CaseNumberSalesForce
import lat.brio.brio3.data.local.commercialoffers.KitTypeRequest
import lat.brio.brio3.data.local.payment.BusinessTurn
import lat.brio.brio3.data.local.service.CommercialOfferCostPer
import lat.brio.brio3.data.local.service.MigrationResponse
import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Signature
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.wizard.JobType
import okhttp3.ResponseBody

interface PartnersRepository {

    fun getInformationTerminal(storeId: Int, kitTypeId: Int): Observable<List<KitTypeRequest>>
    /**
     * Registering and updating take the same store id and kit request, and both answer with a
     * CaseNumberSalesForce.
     */
    fun registerInformationTerminal(storeId: Int,kitTypeRequest: KitTypeRequest):Observable<CaseNumberSalesForce>
    fun updateInformationTerminal(storeId: Int,kitTypeRequest: KitTypeRequest):Observable<CaseNumberSalesForce>
    fun updatePartnerInformation(partner: Trade.Partner): Observable<Trade.Partner>
    fun updatePartnerAccountInformation(partner: Trade.Partner): Observable<Trade.Partner>
    fun getBusinessTurns(): Observable<List<BusinessTurn>>
    fun updateTradeInformation(trade: Trade): Observable<Trade>
    fun updateTradeBillingInformation(trade: Trade): Observable<Trade>

    /**
     * The parameters travel as an untyped map, so the compiler checks neither key names nor value
     * types.
     */
    fun getCommercialOfferCostPerPos(requestParams: HashMap<String, Any>): Observable<CommercialOfferCostPer>

    fun updateSignature(storeId: Int, signature: Signature): Observable<Trade>

    /**
     * Either file map may be null, and the result is typed Any, so callers get no typed payload.
     */
    fun uploadFiles(partnerId: Int, file1Map: Map<String, Any>?, file2Map: Map<String, Any>?): Observable<Any>

    /**
     * The imei may be null, but the deviceId is required.
     */
    fun setWizardStatus(storeId: Int, statusId: Int, deviceId:String, imei: String?): Observable<Trade>

    /**
     * Emits Unit, so subscribers learn only of completion or error, not any partner data.
     */
    fun getPartner(storeId: Int): Observable<Unit>
    fun newCashDrawer(credentials: Credentials, deviceId:String): Observable<Trade>
    fun newCashDrawerMobile(credentials: Credentials, deviceId: String, securityKey: String): Observable<Trade>

    fun finishMigration(storeId: Int): Observable<MigrationResponse>

    fun jobTypes(): Observable<List<JobType>>

    /**
     * Here the security key is an Int, while the other security key methods take a String.
     */
    fun verifyPartnerSecurityKey(storeId: Int, securityKey: Int): Observable<Identity>
    fun setNewCashDrawerSecurityKey(storeId: Int, securityKey: String): Observable<Identity>
    fun generateSecurityKey(credentials: Credentials):Observable<Any>
    /**
     * The storeId is a String here, and the raw ResponseBody comes back for the caller to parse.
     */
    fun verifySecurityKey(storeId: String, securityKey: String): Observable<ResponseBody>
    fun setRecoverStoreSecurityKey( store: Trade, securityKey: String): Observable<Identity>
    fun recoverTrade(credentials: Credentials, deviceId:String): Observable<Trade>
    fun recoverPosNames(deviceId: String):Observable<List<CashDrawer>>

}
