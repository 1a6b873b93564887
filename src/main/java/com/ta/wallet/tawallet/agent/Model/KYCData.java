/*
 * Holds one KYC record as seventeen strings and makes it Parcelable so the whole record can be
 * passed between Android components. The strings are a UID, the Poi and Poa fields, and an AADHAAR
 * value. The fields have package access, so classes in this package can read them directly as well
 * as through the getters and setters. The Parcel constructor and writeToParcel share one field
 * order, and CREATOR rebuilds objects from that stream.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class KYCData implements Parcelable {

    /**
     * Declared before the fields, but Android finds it by the name CREATOR. createFromParcel hands
     * off to the Parcel constructor.
     */
    public static final Creator<KYCData> CREATOR = new Creator<KYCData>() {
        @Override
        public KYCData createFromParcel(Parcel in) {
            return new KYCData(in);
        }

        @Override
        public KYCData[] newArray(int size) {
            return new KYCData[size];
        }
    };

    /**
     * Every field is a String, so the parcel layout is a run of strings with no ints or flags in
     * it.
     */
    String UID;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    /**
     * No field is checked or trimmed, and nulls stay null through parceling.
     */
    String Poiname;
    String Poidob;
    String Poigender;
    String Poaco;
    String Poadist;
    String Poahouse;
    String Poaloc;
    String Poapc;
    String Poavtc;
    /**
     * Kept beside Poavtc and written to the parcel directly after it.
     */
    String PoavtcCode;
    String Poastreet;
    String Poalm;
    String Poastate;
    String Poasubdist;
    String Poapo;
    String AADHAAR;

    public String getPoavtcCode() {
        return PoavtcCode;
    }

    public void setPoavtcCode(String poavtcCode) {
        PoavtcCode = poavtcCode;
    }

    /**
     * Must read in the same sequence writeToParcel writes, with UID first and AADHAAR last.
     * Because every field is a string, swapping two reads would swap those two values without any
     * error.
     */
    protected KYCData(Parcel in) {
        UID = in.readString();
        Poiname = in.readString();
        Poidob = in.readString();
        Poigender = in.readString();
        Poaco = in.readString();
        Poadist = in.readString();
        Poahouse = in.readString();
        Poaloc = in.readString();
        Poapc = in.readString();
        Poavtc = in.readString();
        PoavtcCode = in.readString();
        Poastreet = in.readString();
        Poalm = in.readString();
        Poastate = in.readString();
        Poasubdist = in.readString();
        Poapo = in.readString();
        AADHAAR = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Defines the parcel layout. Adding a field means adding a write here and a read at the
        // same position in the Parcel constructor.
        dest.writeString(UID);
        dest.writeString(Poiname);
        dest.writeString(Poidob);
        dest.writeString(Poigender);
        dest.writeString(Poaco);
        dest.writeString(Poadist);
        dest.writeString(Poahouse);
        dest.writeString(Poaloc);
        dest.writeString(Poapc);
        dest.writeString(Poavtc);
        dest.writeString(PoavtcCode);
        dest.writeString(Poastreet);
        dest.writeString(Poalm);
        dest.writeString(Poastate);
        dest.writeString(Poasubdist);
        dest.writeString(Poapo);
        dest.writeString(AADHAAR);
    }

    /**
     * Returns 0 because the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Assigns each argument to the matching field with no checks. The parameters follow the same
     * order as the parcel layout.
     */
    public KYCData(String UID, String poiname, String poidob, String poigender, String poaco, String poadist, String poahouse, String poaloc, String poapc, String poavtc, String poavtcCode, String poastreet, String poalm, String poastate, String poasubdist, String poapo, String AADHAAR) {
        this.UID = UID;
        this.Poiname = poiname;
        this.Poidob = poidob;
        this.Poigender = poigender;
        this.Poaco = poaco;
        this.Poadist = poadist;
        this.Poahouse = poahouse;
        this.Poaloc = poaloc;
        this.Poapc = poapc;
        this.Poavtc = poavtc;
        this.PoavtcCode = poavtcCode;
        this.Poastreet = poastreet;
        this.Poalm = poalm;
        this.Poastate = poastate;
        this.Poasubdist = poasubdist;
        this.Poapo = poapo;
        this.AADHAAR = AADHAAR;
    }

    public String getPoiname() {
        return Poiname;
    }

    public void setPoiname(String poiname) {
        Poiname = poiname;
    }

    public String getPoidob() {
        return Poidob;
    }

    public void setPoidob(String poidob) {
        Poidob = poidob;
    }

    public String getPoigender() {
        return Poigender;
    }

    public void setPoigender(String poigender) {
        Poigender = poigender;
    }

    public String getPoaco() {
        return Poaco;
    }

    public void setPoaco(String poaco) {
        Poaco = poaco;
    }

    public String getPoadist() {
        return Poadist;
    }

    public void setPoadist(String poadist) {
        Poadist = poadist;
    }

    public String getPoahouse() {
        return Poahouse;
    }

    public void setPoahouse(String poahouse) {
        Poahouse = poahouse;
    }

    public String getPoaloc() {
        return Poaloc;
    }

    public void setPoaloc(String poaloc) {
        Poaloc = poaloc;
    }

    public String getPoapc() {
        return Poapc;
    }

    public void setPoapc(String poapc) {
        Poapc = poapc;
    }

    public String getPoavtc() {
        return Poavtc;
    }

    public void setPoavtc(String poavtc) {
        Poavtc = poavtc;
    }

    public String getPoastreet() {
        return Poastreet;
    }

    public void setPoastreet(String poastreet) {
        Poastreet = poastreet;
    }

    public String getPoalm() {
        return Poalm;
    }

    public void setPoalm(String poalm) {
        Poalm = poalm;
    }

    public String getPoastate() {
        return Poastate;
    }

    public void setPoastate(String poastate) {
        Poastate = poastate;
    }

    public String getPoasubdist() {
        return Poasubdist;
    }

    public void setPoasubdist(String poasubdist) {
        Poasubdist = poasubdist;
    }

    public String getPoapo() {
        return Poapo;
    }

    public void setPoapo(String poapo) {
        Poapo = poapo;
    }

    public String getAADHAAR() {
        return AADHAAR;
    }

    public void setAADHAAR(String AADHAAR) {
        this.AADHAAR = AADHAAR;
    }
}
