/*
 * User delivery address with contact details, a location type, street and door number, a region
 * code, and coordinates kept as strings. The coordinate getters parse those strings, so setlonglat
 * must run before them or they throw.
 */
package com.zenratra.huixian.bean;

public class UserAddress {

    public String address;
    public int type;  //1-公司、2-家、3-学校

    public String name;
    public String phone;
    public String sex;


    public String doorNumber;

    public String street;
    private int id;
    private String addressCode;

    private String latitude;
    private String longitude;

    public boolean isdefalut;

    public UserAddress(String address, String name, String sex, String phoneNumber, String street, boolean isDefalut) {
        this.address = address;
        this.name = name;
        this.sex = sex;
        this.phone = phoneNumber;
        this.street = street;
        this.isdefalut = isDefalut ;
    }

    /**
     * Same as the six-argument constructor with the default flag set to false.
     */
    public UserAddress(String address, String name, String sex, String phoneNumber, String street) {
        this.address = address;
        this.name = name;
        this.sex = sex;
        this.phone = phoneNumber;
        this.street = street;
        this.isdefalut = false;
    }

    public UserAddress() {
        super();
    }

    /**
     * Replaces address with the detail text and stores both coordinates exactly as given,
     * unparsed.
     */
    public void setlonglat(String AddressDetail,String longitude,String latitude){
        this.address = AddressDetail;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setAddress(String districts, String code, String street) {
        this.addressCode = code;
        this.street = street;
    }

    public String getAddressCode() {
        return addressCode;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the id as text; an id that was never set gives "0".
     */
    public String getId() {
        return ""+id;
    }

    public String getTypeValue() {
        // Maps type to one of three labels matching the field's comment, and any other value gives
        // an empty string.
        return type==1?"公司":type==2?"家":type==3?"学校":"";
    }

    public double getLatitude() {
        // Parsing a null or non-numeric latitude throws, so setlonglat must have set it first; the
        // same holds for longitude.
        return Double.valueOf(latitude);
    }

    public double getLongitude() {
        return Double.parseDouble(longitude);
    }
}
