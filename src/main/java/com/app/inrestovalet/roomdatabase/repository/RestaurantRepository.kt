/*
 * Reads and writes employees and their per-outlet roles in Room through RestaurantDao, and answers
 * permission questions from those roles. saveEmployees stores each employee and then that
 * employee's outlet permissions tagged with its id. getOutletList and isAManagerPin later read
 * these back by employee. Every method calls the DAO directly on the caller's thread.
 */
package com.app.inrestovalet.roomdatabase.repository

import com.app.inrestovalet.common.RestaurantConfig
import com.app.inrestovalet.common.Utils
import com.app.inrestovalet.common.ValetApplication
import com.app.inrestovalet.roomdatabase.ValetRoomDatabase
import com.app.inrestovalet.roomdatabase.dao.RestaurantDao
import com.app.inrestovalet.roomdatabase.entity.Employee
import com.app.inrestovalet.roomdatabase.entity.OutletInfo

class RestaurantRepository(application: ValetApplication): BaseRepository() {
    private var mRestDao: RestaurantDao = ValetRoomDatabase.getInstance(application).restDao()

    /**
     * Keeps outlets whose role grants view permission on an "App View" sub-item, each outlet once.
     */
    fun getOutletList(employeeId: String): List<OutletInfo> {
        val filteredList = mutableListOf<OutletInfo>()
        mRestDao.getPermittedOutletsList(employeeId)?.let { outletList ->
            for (outletInfo in outletList) {
                outletInfo.role?.valetMenu?.let { menuList ->
                    for (menu in menuList) {
                        menu.subItem?.let { subMenuList ->
                            for (subMenu in subMenuList) {
                                // OutletInfo does not override equals, so this check only skips
                                // the same object when several matching sub-items reach it. Two
                                // distinct rows for one outlet would both be kept.
                                if (subMenu.viewPermission == true && subMenu.subItemName == "App View" && outletInfo !in filteredList){
                                    filteredList.add(outletInfo)
                                }
                            }
                        }
                    }
                }
            }
        }
        return filteredList
    }

    fun saveEmployees(employeeList: List<Employee>): List<Employee>{
        // Stored employees are removed before inserting, so the given list replaces them.
        mRestDao.deleteEmployees()
        for (employee in employeeList) {
            // The employee goes in before its outlets, because the OutletInfo foreign key needs
            // the parent Employee row to exist.
            mRestDao.insertEmployee(employee)
            employee.outletPermissions?.let { outletList ->
                for (outlet in outletList) {
                    // A null or empty city becomes "Other", so OutletInfo.compareTo has a city to
                    // compare. An outlet with a null address is left unchanged.
                    if (outlet.outlet.address?.city == null || outlet.outlet.address!!.city!!.isEmpty()) {
                        outlet.outlet.address?.city = "Other"
                    }
                    // This sets the foreign key that links the outlet row to this employee.
                    outlet.employeeId = employee._id
                    mRestDao.insertOutlet(outlet)
                }
            }
        }
        return employeeList
    }

    fun getEmployee(password: String): Employee?{
        return mRestDao.queryEmployee(password)
    }

    /**
     * Returns true only when the pin's employee holds the role "Valet Manager" at the outlet whose
     * id equals the configured restaurant id. The first matching outlet decides the answer, and an
     * unknown pin gives false.
     */
    fun isAManagerPin(pin: String): Boolean{
        mRestDao.getEmployee(pin)?.let { employee ->
            mRestDao.getOutletInfo(employee._id)?.let { outletList ->
                for (outletInfo in outletList) {
                    if (outletInfo.outlet._id == RestaurantConfig(ValetApplication.getInstance()).restId) {
                        return Utils.getPermittedRoleOfEmployee(outletInfo.role) == "Valet Manager"
                    }
                }
            }
        }
        return false
    }
}
