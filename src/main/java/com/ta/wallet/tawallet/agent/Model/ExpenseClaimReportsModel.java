/*
 * Holds one expense claim record as Parcelable data. It covers the claim's identity and requester,
 * its title, type and period, the claimed amounts, and separate approval and authorization groups,
 * each with a status, actor, date, amount and feedback. It also keeps a final status and an
 * advance-released flag. All values except that flag are Strings, so amounts and dates are neither
 * parsed nor checked here. The Parcel constructor and writeToParcel must keep the same 28-field
 * order.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpenseClaimReportsModel implements Parcelable {
    /**
     * ID, OrderID and EntityID are independent strings, and none is derived from another.
     */
    protected String ID;
    protected String OrderID;
    protected String InsertDatetime;
    protected String OrganizationID;
    protected String EmployeeID;
    /**
     * EmployeeName is stored alongside EmployeeID, and the two are not kept in sync by this class.
     */
    protected String EmployeeName;
    protected String Platform;
    protected String ClaimTitle;
    protected String ClaimType;
    /**
     * DurationFrom and DurationTo are unparsed strings, so nothing here checks that From comes
     * before To.
     */
    protected String DurationFrom;
    protected String DurationTo;
    /**
     * Amounts are Strings, so any sum or comparison must parse them first. ActualAmount and
     * TotalClaimAmount are set separately, and neither is computed from the other.
     */
    protected String ActualAmount;
    protected String TotalClaimAmount;
    /**
     * RequestedOn and Requestedby record the request side as given. They are distinct from
     * EmployeeID and EmployeeName and are not checked against them.
     */
    protected String RequestedOn;
    protected String Requestedby;
    protected String EntityID;
    /**
     * The approval group is ApprovedStatus, Approvedby, ApprovedOn, ApprovalAmount and
     * ManagerFeedback. All are free-form strings with no allowed-value set.
     */
    protected String ApprovedStatus;
    protected String Approvedby;
    protected String ApprovedOn;
    protected String ApprovalAmount;
    protected String ManagerFeedback;
    /**
     * The authorization group mirrors the approval group with its own status, actor, date, amount
     * and HRFeedback. No link between the two groups is enforced here.
     */
    protected String AuthorizationStatus;
    protected String Authorizedby;
    protected String AuthorizedOn;
    protected String AuthorizedAmount;
    protected String HRFeedback;
    /**
     * Stored as its own field, not computed from the approval or authorization status.
     */
    protected String RequestFinalStatus;
    /**
     * The only primitive field. It is false by default until set or read from a Parcel.
     */
    protected boolean AdvanceReleased;

    /**
     * Reads the 27 strings and then the flag in writeToParcel's exact order. Because almost every
     * field is a String, a misplaced read fails silently, for example putting an amount into a
     * date field.
     */
    protected ExpenseClaimReportsModel(Parcel in) {
        ID = in.readString();
        OrderID = in.readString();
        InsertDatetime = in.readString();
        OrganizationID = in.readString();
        EmployeeID = in.readString();
        EmployeeName = in.readString();
        Platform = in.readString();
        ClaimTitle = in.readString();
        ClaimType = in.readString();
        DurationFrom = in.readString();
        DurationTo = in.readString();
        ActualAmount = in.readString();
        TotalClaimAmount = in.readString();
        RequestedOn = in.readString();
        Requestedby = in.readString();
        EntityID = in.readString();
        ApprovedStatus = in.readString();
        Approvedby = in.readString();
        ApprovedOn = in.readString();
        ApprovalAmount = in.readString();
        ManagerFeedback = in.readString();
        AuthorizationStatus = in.readString();
        Authorizedby = in.readString();
        AuthorizedOn = in.readString();
        AuthorizedAmount = in.readString();
        HRFeedback = in.readString();
        RequestFinalStatus = in.readString();
        // A single byte decodes the flag, so any nonzero byte becomes true, matching the 1 or 0
        // written in writeToParcel.
        AdvanceReleased = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild claims from a Parcel. newArray only
     * allocates an array of nulls.
     */
    public static final Creator<ExpenseClaimReportsModel> CREATOR = new Creator<ExpenseClaimReportsModel>() {
        @Override
        public ExpenseClaimReportsModel createFromParcel(Parcel in) {
            return new ExpenseClaimReportsModel(in);
        }

        @Override
        public ExpenseClaimReportsModel[] newArray(int size) {
            return new ExpenseClaimReportsModel[size];
        }
    };

    public String getActualAmount() {
        return ActualAmount;
    }

    public String getApprovalAmount() {
        return ApprovalAmount;
    }

    public String getApprovedOn() {
        return ApprovedOn;
    }

    public String getApprovedStatus() {
        return ApprovedStatus;
    }

    public String getApprovedby() {
        return Approvedby;
    }

    public String getAuthorizationStatus() {
        return AuthorizationStatus;
    }

    public String getAuthorizedAmount() {
        return AuthorizedAmount;
    }

    public String getAuthorizedOn() {
        return AuthorizedOn;
    }

    public String getAuthorizedby() {
        return Authorizedby;
    }

    public String getClaimTitle() {
        return ClaimTitle;
    }

    public String getClaimType() {
        return ClaimType;
    }

    public String getDurationFrom() {
        return DurationFrom;
    }

    public String getDurationTo() {
        return DurationTo;
    }

    public String getEmployeeID() {
        return EmployeeID;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public String getEntityID() {
        return EntityID;
    }

    public String getHRFeedback() {
        return HRFeedback;
    }

    public String getID() {
        return ID;
    }

    public String getInsertDatetime() {
        return InsertDatetime;
    }

    public String getManagerFeedback() {
        return ManagerFeedback;
    }

    public String getOrderID() {
        return OrderID;
    }

    public String getOrganizationID() {
        return OrganizationID;
    }

    public String getPlatform() {
        return Platform;
    }

    public String getRequestFinalStatus() {
        return RequestFinalStatus;
    }

    public String getRequestedOn() {
        return RequestedOn;
    }

    public String getRequestedby() {
        return Requestedby;
    }

    public String getTotalClaimAmount() {
        return TotalClaimAmount;
    }

    /**
     * The getter for AdvanceReleased uses the is- prefix, paired with setAdvanceReleased.
     */
    public boolean isAdvanceReleased() {
        return AdvanceReleased;
    }

    public void setActualAmount(String actualAmount) {
        ActualAmount = actualAmount;
    }

    public void setAdvanceReleased(boolean advanceReleased) {
        AdvanceReleased = advanceReleased;
    }

    public void setApprovalAmount(String approvalAmount) {
        ApprovalAmount = approvalAmount;
    }

    public void setApprovedOn(String approvedOn) {
        ApprovedOn = approvedOn;
    }

    public void setApprovedStatus(String approvedStatus) {
        ApprovedStatus = approvedStatus;
    }

    public void setApprovedby(String approvedby) {
        Approvedby = approvedby;
    }

    public void setAuthorizationStatus(String authorizationStatus) {
        AuthorizationStatus = authorizationStatus;
    }

    public void setAuthorizedAmount(String authorizedAmount) {
        AuthorizedAmount = authorizedAmount;
    }

    public void setAuthorizedOn(String authorizedOn) {
        AuthorizedOn = authorizedOn;
    }

    public void setAuthorizedby(String authorizedby) {
        Authorizedby = authorizedby;
    }

    public void setClaimTitle(String claimTitle) {
        ClaimTitle = claimTitle;
    }

    public void setClaimType(String claimType) {
        ClaimType = claimType;
    }

    public void setDurationFrom(String durationFrom) {
        DurationFrom = durationFrom;
    }

    public void setDurationTo(String durationTo) {
        DurationTo = durationTo;
    }

    public void setEmployeeID(String employeeID) {
        EmployeeID = employeeID;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public void setEntityID(String entityID) {
        EntityID = entityID;
    }

    public void setHRFeedback(String HRFeedback) {
        this.HRFeedback = HRFeedback;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setInsertDatetime(String insertDatetime) {
        InsertDatetime = insertDatetime;
    }

    public void setManagerFeedback(String managerFeedback) {
        ManagerFeedback = managerFeedback;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public void setOrganizationID(String organizationID) {
        OrganizationID = organizationID;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }

    public void setRequestFinalStatus(String requestFinalStatus) {
        RequestFinalStatus = requestFinalStatus;
    }

    public void setRequestedOn(String requestedOn) {
        RequestedOn = requestedOn;
    }

    public void setRequestedby(String requestedby) {
        Requestedby = requestedby;
    }

    public void setTotalClaimAmount(String totalClaimAmount) {
        TotalClaimAmount = totalClaimAmount;
    }

    /**
     * Returns 0 because only strings and a byte are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(OrderID);
        dest.writeString(InsertDatetime);
        dest.writeString(OrganizationID);
        dest.writeString(EmployeeID);
        dest.writeString(EmployeeName);
        dest.writeString(Platform);
        dest.writeString(ClaimTitle);
        dest.writeString(ClaimType);
        dest.writeString(DurationFrom);
        dest.writeString(DurationTo);
        dest.writeString(ActualAmount);
        dest.writeString(TotalClaimAmount);
        dest.writeString(RequestedOn);
        dest.writeString(Requestedby);
        dest.writeString(EntityID);
        dest.writeString(ApprovedStatus);
        dest.writeString(Approvedby);
        dest.writeString(ApprovedOn);
        dest.writeString(ApprovalAmount);
        dest.writeString(ManagerFeedback);
        dest.writeString(AuthorizationStatus);
        dest.writeString(Authorizedby);
        dest.writeString(AuthorizedOn);
        dest.writeString(AuthorizedAmount);
        dest.writeString(HRFeedback);
        dest.writeString(RequestFinalStatus);
        // Writes true as byte 1 and false as byte 0, which the constructor reads back with its
        // nonzero test.
        dest.writeByte((byte) (AdvanceReleased ? 1 : 0));
    }

}
