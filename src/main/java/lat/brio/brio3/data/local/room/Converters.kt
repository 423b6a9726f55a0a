/*
 * Turns app model objects, lists and maps into JSON text so Room can keep each one in a single
 * column, and parses that text back when rows are read. Each stored type has a pair of converters,
 * one to text and one back, and Room matches a pair by its parameter and return types. Every call
 * builds a new Gson instance, so calls share no state. Lists and maps are read back through
 * TypeToken so their element types are kept.
 */
package lat.brio.brio3.data.local.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import lat.brio.brio3.data.local.PosRole
import lat.brio.brio3.data.local.notifications.ExtraCustomModel
import lat.brio.brio3.data.local.notifications.NotificationAction
import lat.brio.brio3.data.local.notifications.NotificationCategory
import lat.brio.brio3.data.local.notifications.NotificationGallery
import lat.brio.brio3.data.local.payment.PaymentMethod
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.transaction.BillpocketPaymentDetails
import lat.brio.brio3.data.local.transaction.Partial
import lat.brio.brio3.data.local.transaction.ProductPendingSale
import lat.brio.brio3.data.local.transaction.SaleProductTransaction
import lat.brio.brio3.data.local.transaction.TransactionPaymentMethodCommission
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.user.User
import lat.brio.brio3.data.local.wizard.JobType
import lat.brio.brio3.data.local.wizard.SecretQuestion
import lat.brio.brio3.data.local.wizard.Shift
import lat.brio.brio3.data.local.wizard.Suburb

class Converters {

    @TypeConverter
    fun partnerToString(partner: Trade.Partner): String = Gson().toJson(partner)

    @TypeConverter
    fun stringToPartner(json: String): Trade.Partner = Gson().fromJson(json, Trade.Partner::class.java)

    /**
     * Gson writes a null suburb as the text null, and stringToSuburb parses that text back to
     * null, so a null value survives the round trip.
     */
    @TypeConverter
    fun suburbToString(suburb: Suburb?): String = Gson().toJson(suburb)

    @TypeConverter
    fun stringToSuburb(json: String?): Suburb? {
        return Gson().fromJson(json, Suburb::class.java)
    }

    @TypeConverter
    fun secretQuestionToString(secretQuestion: SecretQuestion): String {
        return Gson().toJson(secretQuestion)
    }

    @TypeConverter
    fun stringToSecretQuestion(json: String): SecretQuestion {
        return Gson().fromJson(json, SecretQuestion::class.java)
    }

    @TypeConverter
    fun transactionProductToString(products: List<ProductPendingSale>): String = Gson().toJson(products)

    @TypeConverter
    fun stringToTransactionProduct(json: String): List<ProductPendingSale> {
        // The anonymous TypeToken subclass keeps the generic element type at runtime; with a plain
        // List class Gson would build generic maps instead of ProductPendingSale objects.
        val type = object : TypeToken<List<ProductPendingSale>>() {

        }.type
        return Gson().fromJson(json, type)
    }

    @TypeConverter
    fun transactionPartialsToString(saleProductTransactionPartials: List<Partial>): String {
        return Gson().toJson(saleProductTransactionPartials)
    }

    @TypeConverter
    fun stringToTransactionPartial(json: String): List<Partial> {
        val type = object : TypeToken<List<Partial>>() {}.type
        return Gson().fromJson(json, type)
    }

    /**
     * Null is stored here as an empty string, not as the text null that most other converters in
     * this class write.
     */
    @TypeConverter
    fun paymentAttemptsToString(paymentAttempts: List<SaleProductTransaction.BillpocketInfo>?): String {
        return paymentAttempts?.let { Gson().toJson(it) } ?: ""
    }

    @TypeConverter
    fun stringToPaymentAttempts(json: String?): List<SaleProductTransaction.BillpocketInfo>? {
        val type = object : TypeToken<List<SaleProductTransaction.BillpocketInfo>>() {}.type
        return Gson().fromJson(json, type)
    }

    /**
     * A null list is written as the text null and read back as null, while an empty list is
     * written as [] and read back as an empty list.
     */
    @TypeConverter
    fun listToString(list: List<String>?): String? = Gson().toJson(list)

    @TypeConverter
    fun stringToList(string: String?): List<String>? {
        val type = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson(string, type)
    }

    @TypeConverter
    fun listIntToString(list: List<Int>?): String? = Gson().toJson(list)

    @TypeConverter
    fun stringToListInt(string: String?): List<Int>? {
        val type = object : TypeToken<List<Int>>() {}.type
        return Gson().fromJson(string, type)
    }

    @TypeConverter
    fun modulesListToString(list: List<User.Module>?): String? = Gson().toJson(list)

    @TypeConverter
    fun stringToModulesList(string: String?): List<User.Module>? {
        val type = object : TypeToken<List<User.Module>>() {}.type
        return Gson().fromJson(string, type)
    }

    @TypeConverter
    fun jobTypeToString(jobType: JobType?): String {
        return Gson().toJson(jobType)
    }

    /**
     * Together with stringToPosRole, this pair works like the JobType pair: the whole object is
     * kept as JSON text, and null is written as the text null.
     */
    @TypeConverter
    fun posRoleToString(posRole: PosRole?): String {
        return Gson().toJson(posRole)
    }

    @TypeConverter
    fun stringToJobType(json: String?): JobType? {
        return Gson().fromJson(json, JobType::class.java)
    }

    @TypeConverter
    fun stringToPosRole(json: String?): PosRole? {
        return Gson().fromJson(json, PosRole::class.java)
    }

    @TypeConverter
    fun shiftToString(shift: Shift?): String {
        return Gson().toJson(shift)
    }

    @TypeConverter
    fun stringToShift(json: String?): Shift? {
        return Gson().fromJson(json, Shift::class.java)
    }

    @TypeConverter
    fun notificationActionToString(notificationAction: NotificationAction?): String =
        Gson().toJson(notificationAction)

    @TypeConverter
    fun stringToNotificationAction(json: String?): NotificationAction? {
        return Gson().fromJson(json, NotificationAction::class.java)
    }

    @TypeConverter
    fun galleriesToString(list: List<NotificationGallery>?): String? {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun stringToGalleries(string: String?): List<NotificationGallery>? {
        val type = object : TypeToken<List<NotificationGallery>>() {}.type
        return Gson().fromJson(string, type)
    }

    /**
     * Null becomes an empty string, and stringToCategory checks for exactly that string to return
     * null, so the two methods must change together.
     */
    @TypeConverter
    fun categoryToString(category: NotificationCategory?): String? {
        return if (category == null) "" else Gson().toJson(category)
    }

    /**
     * A database null is not equal to the empty string, so it goes to Gson, which returns null for
     * null input.
     */
    @TypeConverter
    fun stringToCategory(string: String?): NotificationCategory? {
        return if (string == "") null else Gson().fromJson(
            string,
            NotificationCategory::class.java
        )
    }

    @TypeConverter
    fun paymentMethodToString(paymentMethod: PaymentMethod?): String? {
        return Gson().toJson(paymentMethod)
    }

    @TypeConverter
    fun stringToPaymentMethod(json: String?): PaymentMethod? {
        return Gson().fromJson(json, PaymentMethod::class.java)
    }

    /**
     * Like paymentAttemptsToString, this stores null as an empty string; stringToBillpocket has no
     * empty-string check and passes the text straight to Gson.
     */
    @TypeConverter
    fun billpocketToString(billpocketDetails: BillpocketPaymentDetails?): String? {
        return if (billpocketDetails != null) Gson().toJson(billpocketDetails) else ""
    }

    @TypeConverter
    fun stringToBillpocket(json: String?): BillpocketPaymentDetails? {
        return Gson().fromJson(json, BillpocketPaymentDetails::class.java)
    }

    /**
     * Gson writes the Int keys as JSON object names, so key 3 becomes "3". The TypeToken in
     * stringToProductsMap turns them back into Int keys.
     */
    @TypeConverter
    fun productsMapToString(products: Map<Int, SalesModel.SalesEntity.SalesProductEntity>): String? {
        return Gson().toJson(products)
    }

    @TypeConverter
    fun stringToProductsMap(json: String?): Map<Int, SalesModel.SalesEntity.SalesProductEntity>? {
        val type = object : TypeToken<Map<Int, SalesModel.SalesEntity.SalesProductEntity>>() {}.type
        return Gson().fromJson(json, type)
    }

    /**
     * Stores the whole commission object as JSON text rather than a number; a null commission
     * becomes the text null.
     */
    @TypeConverter
    fun TransactionPaymentMethodCommissionToDouble(commission: TransactionPaymentMethodCommission?): String? {
        return Gson().toJson(commission)
    }

    @TypeConverter
    fun DoubleToTransactionPaymentMethodCommission(json: String?): TransactionPaymentMethodCommission? {
        return Gson().fromJson(json, TransactionPaymentMethodCommission::class.java)
    }

    @TypeConverter
    fun extraCustomModelToString(data: ExtraCustomModel?): String? {
        return Gson().toJson(data)
    }

    /**
     * The type here is not generic, so the TypeToken resolves to the ExtraCustomModel class itself
     * and parses the same as passing ExtraCustomModel::class.java.
     */
    @TypeConverter
    fun stringToeExtraCustomModel(string: String?): ExtraCustomModel? {
        val type = object : TypeToken<ExtraCustomModel?>() {}.type
        return Gson().fromJson(string, type)
    }
}
