/*
 * Holds the reference id, response code and description parsed from the form page's JSON.
 * Form60webviewActivity reads them to decide between success and failure.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Form60;

public class Form60Response {

    /**
     * Gson fills fields by their exact names, so these must match the JSON keys ReferenceID,
     * Response_Code and Response_Desc.
     */
    String ReferenceID;

    public Form60Response(String respCode,String respDesc,String refId){
        this.Response_Code = respCode;
        this.Response_Desc = respDesc;
        this.ReferenceID = refId;
    }

    String Response_Code;
    String Response_Desc;


    public String getReferenceID() {
        return ReferenceID;
    }

    public String getResponse_Code() {
        return Response_Code;
    }

    public String getResponse_Desc() {
        return Response_Desc;
    }


    public void setReferenceID(String referenceID) {
        ReferenceID = referenceID;
    }

    public void setResponse_Code(String response_Code) {
        Response_Code = response_Code;
    }

    public void setResponse_Desc(String response_Desc) {
        Response_Desc = response_Desc;
    }

}
