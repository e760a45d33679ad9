/*
 * Room DAO over employee_list and info: it looks up employees by PIN or username, reads and wipes
 * all employees, and inserts and reads outlet info rows.
 */
package com.app.inrestovalet.roomdatabase.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.app.inrestovalet.roomdatabase.entity.Employee
import com.app.inrestovalet.roomdatabase.entity.OutletInfo

@Dao
interface RestaurantDao {

    @Query("Select * from employee_list where pin_number = :pin limit 1")
    fun getEmployee(pin: String): Employee

    @Query("Select * from employee_list where username = :password")
    fun queryEmployee(password: String): Employee

    /**
     * IGNORE keeps an existing employee row on a key conflict, so changed data is not written over
     * it unless deleteEmployees clears the table first.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertEmployee(employee: Employee)

    @Query("Select * from employee_list")
    fun getEmployees(): List<Employee>

    @Query("Delete from employee_list")
    fun deleteEmployees()

    //FOR OUTLET
    @Query("Select * from info where id = :id limit 1")
    fun getOutletInfo(id: String): List<OutletInfo>

    /**
     * REPLACE overwrites the info row that has the same key, so inserting a fresh copy updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOutlet(info: OutletInfo)


    @Query("Select * from info")
    fun getPermittedOutletsList(id: String): List<OutletInfo>
}
