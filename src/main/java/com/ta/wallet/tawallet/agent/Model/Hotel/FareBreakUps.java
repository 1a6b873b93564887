/*
 * Plain holder for a fare breakdown: extra-guest total, number of days, room index, room total,
 * room count and service-tax total, with one getter and one setter per field. Unlike the other
 * hotel models here, it does not implement Parcelable.
 */
package com.ta.wallet.tawallet.agent.Model.Hotel;

public class FareBreakUps {

    /**
     * Day and room counts are stored as float, not int, and RoomIndex is a String rather than a
     * number.
     */
    private float ExtGuestTotal;
    private float NoOfdays;
    private String RoomIndex;
    private float RoomTotal;
    private float Rooms;
    private float ServicetaxTotal;

    public float getExtGuestTotal() {
        return ExtGuestTotal;
    }

    public void setExtGuestTotal(float extGuestTotal) {
        ExtGuestTotal = extGuestTotal;
    }

    public float getNoOfdays() {
        return NoOfdays;
    }

    public void setNoOfdays(float noOfdays) {
        NoOfdays = noOfdays;
    }

    public String getRoomIndex() {
        return RoomIndex;
    }

    public void setRoomIndex(String roomIndex) {
        RoomIndex = roomIndex;
    }

    public float getRoomTotal() {
        return RoomTotal;
    }

    public void setRoomTotal(float roomTotal) {
        RoomTotal = roomTotal;
    }

    public float getRooms() {
        return Rooms;
    }

    public void setRooms(float rooms) {
        Rooms = rooms;
    }

    public float getServicetaxTotal() {
        return ServicetaxTotal;
    }

    public void setServicetaxTotal(float servicetaxTotal) {
        ServicetaxTotal = servicetaxTotal;
    }
}
