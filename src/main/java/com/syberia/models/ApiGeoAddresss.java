/*
 * Wraps one address string in Address, which GeoAddress holds. GeoAddress creates an empty Address
 * up front, so getGeoLocation is non-null.
 */
package com.syberia.models;

public class ApiGeoAddresss{

    public class GeoAddress extends BaseModel {
        Address geoLocation = new Address();

        public Address getGeoLocation() {
            return geoLocation;
        }
    }

    public class Address{
        String address;

        public String getAddress() {
            return address;
        }
    }
}
