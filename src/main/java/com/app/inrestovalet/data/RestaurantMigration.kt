/*
 * Holds a restaurant's id, its name, a migration flag and an optional company group id.
 */
package com.app.inrestovalet.data

class RestaurantMigration {

    var _id: String = ""
    var restaurantName : String =""
    var customer_migration : Boolean =false
    var companyGroupId : String? =""

}
