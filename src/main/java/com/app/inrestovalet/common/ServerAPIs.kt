/*
 * Relative endpoint paths, each beginning with "/", for the valet backend. Paths that end in "="
 * expect the value to be appended, for example API_PREFERENCE + restoUqId.
 * API_OUTLET_MIGRATION_STATUS already carries its full query.
 */
package com.app.inrestovalet.common

object ServerAPIs {

    const val API_LOGIN = "/admin/"
    const val API_APP_VERSION = "/admin/addAppVersion"
    const val API_ADD_ENTRY = "/admin/addvalet"
    const val API_EDIT_ENTRY = "/admin/editvalet"
    const val API_FETCH_CAR_DETAILS = "/admin/getCarDetailsByOtp"
    const val API_LOGOUT = "/admin/logout"
    const val API_PREFERENCE = "/admin/getrestaurantconfig?restoUqId="
    const val API_GET_EMPLOYEES_BY_OUTLET = "/admin/employeeByOutlet"
    const val API_CAR_NUMBER_CHECK = "/admin/carNumberCheck?carNumber="
    const val API_GET_ENTRIES = "/admin/getValets?restoUqId="
    /**
     * Uses the same path as API_GET_ENTRIES, but its query starts with status= instead of
     * restoUqId=.
     */
    const val API_GET_ENTRIES_BY_DATE = "/admin/getValets?status="
    const val API_UPDATE_STATUS = "/admin/updateValetStatus"
    const val API_ALERT_CUSTOMER = "/admin/sendValetArrivedMsg?_id="
    const val API_UPDATE_FCM = "/pos/updateValetFCMId"
    const val API_CHECK_STATUS = "/admin/getValetStatus?_id="
    const val API_IS_EMPLOYEE_ACTIVE = "/api/employeeHealth"
    const val API_GET_S3CONFIG = "/api/s3Config"
    const val API_GUEST_PHONE_CHECK = "/api/dinein/fetchUserProfileB2B"
    const val API_GET_PARKING_LOTS = "/api/valet/getparkinglots"
    const val API_GET_VALET_SETTINGS = "/api/valet/getsettingsbyoutlets"
    const val API_OUTLET_MIGRATION_STATUS = "/admin/fetchOutletMigrationStatus?appType=3"
}
