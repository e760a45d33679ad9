/*
 * Room row in the employee table that holds one staff member's contact details, login name and
 * status, keyed by the server-issued _id. Plain getters and setters carry the data between network
 * parsing and Room, which fills the fields through the setters when reading a row.
 */
package com.app.inrestovalet.roomdatabase.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * An employee as the server sends it; username is the PIN the employee signs in with. The
 * outletPermissions are stored as OutletInfo rows, not as a column.
 */
@Entity(tableName = "employee")
public class Employee {
    private String email;
    private String employeeId;
    private String name;
    /**
     * Declared non-null and starts empty, so a newly built Employee writes a non-null phone.
     */
    @NonNull
    private String phone = "";
    private int status;
    private String username;
    @PrimaryKey
    @NonNull
    private String _id = "";
    /**
     * Room never sets this field when reading an employee row, so a loaded Employee has it null
     * until it is assigned.
     */
    @Ignore
    private List<OutletInfo> outletPermissions;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @NonNull
    public String getPhone() {
        return phone;
    }

    public void setPhone(@NonNull String phone) {
        this.phone = phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @NonNull
    public String get_id() {
        return _id;
    }

    public void set_id(@NonNull String _id) {
        this._id = _id;
    }

    public List<OutletInfo> getOutletPermissions() {
        return outletPermissions;
    }

    public void setOutletPermissions(List<OutletInfo> outletPermissions) {
        this.outletPermissions = outletPermissions;
    }
}
