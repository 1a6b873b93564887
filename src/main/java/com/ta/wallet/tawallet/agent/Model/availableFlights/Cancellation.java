/*
 * Describes one cancellation inside a CancelTicketModel: its id, the status codes for cancellation
 * and refund, the charges, remarks and the e-tickets it covers. It is a plain holder with private
 * fields reached only through getters and setters. It implements no Parcelable, so it cannot
 * travel through a Parcel as the flight fare classes can.
 */
package com.ta.wallet.tawallet.agent.Model.availableFlights;

import java.util.ArrayList;

public class Cancellation {

    private int CancelStatus;
    /**
     * The charges are stored as an int, so only whole amounts are kept.
     */
    private int CancellationCharges;
    private int CancellationId;
    private ArrayList<Eticket> Etickets;
    private int RefundStatus;
    private String Remarks;


    public int getCancelStatus() {
        return CancelStatus;
    }

    public int getCancellationCharges() {
        return CancellationCharges;
    }

    public int getCancellationId() {
        return CancellationId;
    }

    /**
     * Returns the stored list reference, which stays null until setEtickets or a reflective mapper
     * assigns it.
     */
    public ArrayList<Eticket> getEtickets() {
        return Etickets;
    }

    public int getRefundStatus() {
        return RefundStatus;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setCancelStatus(int cancelStatus) {
        CancelStatus = cancelStatus;
    }

    public void setCancellationCharges(int cancellationCharges) {
        CancellationCharges = cancellationCharges;
    }

    public void setCancellationId(int cancellationId) {
        CancellationId = cancellationId;
    }

    public void setEtickets(ArrayList<Eticket> etickets) {
        Etickets = etickets;
    }

    public void setRefundStatus(int refundStatus) {
        RefundStatus = refundStatus;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }
}
