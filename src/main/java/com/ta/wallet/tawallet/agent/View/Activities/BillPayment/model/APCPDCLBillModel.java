/*
 * Holds one bill record as eighteen String fields and carries it between Android components
 * through a Parcel. The protected constructor reads the fields back in exactly the order
 * writeToParcel writes them, from STATUS to CHECKSUM, so the two lists must change together. A
 * field added to one list but not the other shifts every later value into the wrong field. The
 * only constructor declared takes a Parcel. Getters and setters read or replace single fields with
 * no checks.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class APCPDCLBillModel implements Parcelable {
        /**
         * Every field is kept as a raw String, so nothing here parses or validates numbers or
         * dates, and any field may hold null; a caller that computes with or compares these values
         * must convert them and handle bad or missing text itself.
         */
        private String STATUS,EROCODE, ERONAME,CIRCLENAME, SCNO, SCTYPE,
        CONSUMERNAME, CATEGORY, ARREARS, CURRENTDEMAND,
                ACDAMT,RCFEES, TOTAMOUNT, RDGDATE, DUEDATE,
                DISCDATE, CLIENT,CHECKSUM;
    /**
     * Reads eighteen strings in the fixed order writeToParcel produced; readString gives back null
     * for a field written as null, so getters can return null after a round trip.
     */
    protected APCPDCLBillModel(Parcel in) {
        STATUS = in.readString();
        EROCODE = in.readString();
        ERONAME = in.readString();
        CIRCLENAME = in.readString();
        SCNO = in.readString();
        SCTYPE = in.readString();
        CONSUMERNAME = in.readString();
        CATEGORY = in.readString();
        ARREARS = in.readString();
        CURRENTDEMAND = in.readString();
        ACDAMT = in.readString();
        RCFEES = in.readString();
        TOTAMOUNT = in.readString();
        RDGDATE = in.readString();
        DUEDATE = in.readString();
        DISCDATE = in.readString();
        CLIENT = in.readString();
        CHECKSUM = in.readString();

    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling, so it has to stay public,
     * static and named exactly this.
     */
    public static final Creator<APCPDCLBillModel> CREATOR = new Creator<APCPDCLBillModel>() {
        @Override
        public APCPDCLBillModel createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, so the stream must already be
            // positioned at STATUS.
            return new APCPDCLBillModel(in);
        }

        @Override
        public APCPDCLBillModel[] newArray(int size) {
            // Returns an array of the requested length filled with nulls, which the framework then
            // fills when reading a typed array.
            return new APCPDCLBillModel[size];
        }
    };

    /**
     * Getters hand back the stored reference unchanged, including null, without formatting.
     */
    public String getACDAMT() {
        return ACDAMT;
    }

    public String getARREARS() {
        return ARREARS;
    }

    public String getCATEGORY() {
        return CATEGORY;
    }

    public String getCHECKSUM() {
        return CHECKSUM;
    }

    public String getCIRCLENAME() {
        return CIRCLENAME;
    }

    public String getCLIENT() {
        return CLIENT;
    }

    public String getCONSUMERNAME() {
        return CONSUMERNAME;
    }

    public String getCURRENTDEMAND() {
        return CURRENTDEMAND;
    }

    public String getDISCDATE() {
        return DISCDATE;
    }

    public String getDUEDATE() {
        return DUEDATE;
    }

    public String getEROCODE() {
        return EROCODE;
    }

    public String getERONAME() {
        return ERONAME;
    }

    public String getRCFEES() {
        return RCFEES;
    }

    public String getRDGDATE() {
        return RDGDATE;
    }

    public String getSCNO() {
        return SCNO;
    }

    public String getSCTYPE() {
        return SCTYPE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getTOTAMOUNT() {
        return TOTAMOUNT;
    }

    /**
     * Setters replace a field without validation; a change made after writeToParcel does not reach
     * a copy already written to a Parcel.
     */
    public void setACDAMT(String ACDAMT) {
        this.ACDAMT = ACDAMT;
    }

    public void setARREARS(String ARREARS) {
        this.ARREARS = ARREARS;
    }

    public void setCATEGORY(String CATEGORY) {
        this.CATEGORY = CATEGORY;
    }

    public void setCHECKSUM(String CHECKSUM) {
        this.CHECKSUM = CHECKSUM;
    }

    public void setCIRCLENAME(String CIRCLENAME) {
        this.CIRCLENAME = CIRCLENAME;
    }

    public void setCLIENT(String CLIENT) {
        this.CLIENT = CLIENT;
    }

    public void setCONSUMERNAME(String CONSUMERNAME) {
        this.CONSUMERNAME = CONSUMERNAME;
    }

    public void setCURRENTDEMAND(String CURRENTDEMAND) {
        this.CURRENTDEMAND = CURRENTDEMAND;
    }

    public void setDISCDATE(String DISCDATE) {
        this.DISCDATE = DISCDATE;
    }

    public void setDUEDATE(String DUEDATE) {
        this.DUEDATE = DUEDATE;
    }

    public void setEROCODE(String EROCODE) {
        this.EROCODE = EROCODE;
    }

    public void setERONAME(String ERONAME) {
        this.ERONAME = ERONAME;
    }

    public void setRCFEES(String RCFEES) {
        this.RCFEES = RCFEES;
    }

    public void setRDGDATE(String RDGDATE) {
        this.RDGDATE = RDGDATE;
    }

    public void setSCNO(String SCNO) {
        this.SCNO = SCNO;
    }

    public void setSCTYPE(String SCTYPE) {
        this.SCTYPE = SCTYPE;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public void setTOTAMOUNT(String TOTAMOUNT) {
        this.TOTAMOUNT = TOTAMOUNT;
    }


    @Override
    public int describeContents() {
        // Zero tells the framework that the parcelled content holds no file descriptors, which
        // fits a class made only of strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor: one string per field, STATUS
        // first and CHECKSUM eighteenth, with nothing written between them.
        dest.writeString(STATUS);
            dest.writeString(EROCODE);
            dest.writeString(ERONAME);
            dest.writeString(CIRCLENAME);
            dest.writeString(SCNO);
            dest.writeString(SCTYPE);
            dest.writeString(CONSUMERNAME);
            dest.writeString(CATEGORY);
            dest.writeString(ARREARS);
            dest.writeString(CURRENTDEMAND);
            dest.writeString(ACDAMT);
            dest.writeString(RCFEES);
            dest.writeString(TOTAMOUNT);
            dest.writeString(RDGDATE);
            dest.writeString(DUEDATE);
            dest.writeString(DISCDATE);
            dest.writeString(CLIENT);
            dest.writeString(CHECKSUM);

    }
}
