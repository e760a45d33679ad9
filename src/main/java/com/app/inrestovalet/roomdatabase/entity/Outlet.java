/*
 * Value object for an outlet that is embedded in another entity's row rather than stored in a
 * table of its own. It carries the outlet's id, brand, parent company and restaurant name, plus a
 * nested Address whose fields become further columns of that same row. Room reads and writes every
 * field through the plain getters and setters.
 */
package com.app.inrestovalet.roomdatabase.entity;

import androidx.annotation.NonNull;
import androidx.room.Embedded;

/**
 * The outlet an OutletInfo grants; stored embedded in outlet_info under the outlet_ prefix, its
 * address under outlet_address_.
 */
public class Outlet {
    /**
     * Not a primary key here; it is non-null and starts empty, so a newly built Outlet writes a
     * non-null id.
     */
    @NonNull
    private String _id = "";
    private String brand;
    private String parentCompany;
    private String restaurantName;
    /**
     * Each Address field becomes a column named with address_ in front, nested inside whatever
     * prefix the outer entity gives Outlet; for example, city is stored as address_city within
     * that prefix.
     */
    @Embedded(prefix = "address_")
    private Address address = new Address();

    @NonNull
    public String get_id() {
        return _id;
    }

    public void set_id(@NonNull String _id) {
        this._id = _id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getParentCompany() {
        return parentCompany;
    }

    public void setParentCompany(String parentCompany) {
        this.parentCompany = parentCompany;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Static, so Room can create it through its no-argument constructor without an Outlet
     * instance; each field maps to one nullable text column.
     */
    public static class Address {
        private String area;
        private String city;
        private String country;
        private String state;
        private String street;
        private String zipCode;
        private String zone;

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }

        public String getZone() {
            return zone;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }
    }
}
