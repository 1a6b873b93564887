/*
 * Holds one bill record as eighteen String fields and carries it through a Parcel, using the same
 * field names and the same read and write order as APCPDCLBillModel in this package. The two
 * formats still stay separate, because each CREATOR builds only its own type. The protected
 * constructor and writeToParcel form a matched pair, so a field added, removed or reordered in one
 * must be mirrored in the other. Otherwise every later string lands in the wrong field. The
 * accessors only get or replace single values.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class APSPDCLBillModel implements Parcelable {

        /**
         * The grouping of these declarations across several lines has no effect on the Parcel
         * layout; only the order of reads in the constructor and writes in writeToParcel matters.
         */
        private String STATUS;
        private String EROCODE, ERONAME;
       private String CIRCLENAME, SCNO, SCTYPE;
       /**
        * Amount-like and date-like fields are plain Strings, so no parsing or range check happens
        * here, and null is allowed for each.
        */
       private String CONSUMERNAME, CATEGORY, ARREARS, CURRENTDEMAND,
                ACDAMT;
        private String RCFEES, TOTAMOUNT;
        private String RDGDATE, DUEDATE, DISCDATE, CLIENT;
        private String CHECKSUM;



    /**
     * Reads the fields in the order STATUS through CHECKSUM, eighteen strings in all, matching
     * writeToParcel; a Parcel written by a different class with another layout would be read field
     * by field into the wrong names.
     */
    protected APSPDCLBillModel(Parcel in) {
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
     * Must remain a public static field named CREATOR, since the Parcelable machinery finds it by
     * that name to rebuild instances.
     */
    public static final Creator<APSPDCLBillModel> CREATOR = new Creator<APSPDCLBillModel>() {
        @Override
        public APSPDCLBillModel createFromParcel(Parcel in) {
            // Builds the object by consuming strings from the Parcel's current position, one per
            // field.
            return new APSPDCLBillModel(in);
        }

        @Override
        public APSPDCLBillModel[] newArray(int size) {
            // Allocates an empty array of the given size; its slots start as null.
            return new APSPDCLBillModel[size];
        }
    };

    /**
     * Each getter returns the stored string as is, which is null if null was set or parcelled.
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
     * Setters overwrite without validation; values set after parcelling are not reflected in data
     * already written.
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
        // Zero signals that no file descriptors are in the parcelled content; only strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the eighteen strings from STATUS to CHECKSUM in the same order the constructor
        // reads them, so both methods must be edited together.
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
