/*
 * Retrofit endpoints that create, update, list and delete store employees and their images. The
 * create and update calls are multipart: form fields come as a map of RequestBody parts, and each
 * has an overload with an extra image part and one without. Listing has an Observable variant and
 * a Call variant for the same URL.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable

import lat.brio.brio3.data.local.users.EmployeePosUsers

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path

interface EmployeeService {

    /**
     * Each map entry becomes a named form part. Retrofit leaves out the image part when it is
     * null.
     */
    @POST("api/employees")
    @Multipart
    fun crateEmployeesPosUsers(
        @PartMap
        employeePosUsers: HashMap<String, RequestBody>, @Part image: MultipartBody.Part?
    ): Observable<Any>

    /**
     * Same request as the overload above, but with no image part.
     */
    @POST("api/employees")
    @Multipart
    fun crateEmployeesPosUsers(
        @PartMap
        employeePosUsers: HashMap<String, RequestBody>
    ): Observable<Any>

    /**
     * This goes to the partners path, not employees, and sends a plain string map as a
     * non-multipart body.
     */
    @PATCH("api/partners/{id}")
    fun updatePartners(
        @Path("id") employeeId: Int, @Body employeePosUsers: HashMap<String, String>
    ): Observable<Any>

    /**
     * The id fills the path, and the fields and the optional image follow the multipart rules of
     * the create call.
     */
    @PATCH("api/employees/{id}")
    @Multipart
    fun updateEmployee(
        @Path("id") employeeId: Int,
        @PartMap
        employeePosUsers: HashMap<String, RequestBody>, @Part image: MultipartBody.Part?
    ): Observable<Any>

    @PATCH("api/employees/{id}")
    @Multipart
    fun updateEmployee(
        @Path("id") employeeId: Int,
        @PartMap
        employeePosUsers: HashMap<String, RequestBody>
    ): Observable<Any>

    @GET("api/employees/posusers/{storeId}")
    fun getEmployeesPosUsersNew(
        @Path("storeId") storeId: Int
    ): Observable<List<EmployeePosUsers>>

    /**
     * Same endpoint as getEmployeesPosUsersNew. The caller must execute or enqueue the Call, and
     * each Call instance runs only once.
     */
    @GET("api/employees/posusers/{storeId}")
    fun getEmployeesPosUsers(
        @Path("storeId") storeId: Int
    ): Call<List<EmployeePosUsers>>

    /**
     * Removes only the image. The deleteEmployee call below removes the employee record.
     */
    @DELETE("api/employees/{id}/image")
    fun deleteImageEmployee(
        @Path("id") employeeId: Int
    ): Observable<ResponseBody>

    @DELETE("api/employees/{id}")
    fun deleteEmployee(
        @Path("id") employeeId: Int
    ): Observable<ResponseBody>
}
