/*
 * Maps printer status codes 0 to 6 to display text, appending the battery percentage for codes 0
 * and 2.
 */
package com.Garranor;

public class PrinterStatus {

    /**
     * Not reset per call, so a code outside 0 to 6 returns the previous call's text, or empty
     * before any match.
     */
    static String message = "";

    // Returns the message for a printer status code
    public static String getStatusMessage(int status,int battery){
        if(status==1) {
            message = "SUCCESS";
        } else if(status==2) {
            message = "SUCCESS WITH LOW BATTERY \nBattery Status :"+battery+"%";
        } else if(status==0){
            message = "FAIL WITH LOW BATTERY \nBattery Status :"+battery+"%";
        } else if(status==3){
            message = "PAPER EMPTY";
        } else if(status==5){
            message = "FAIL";
        } else if(status==4){
            message = "DEVICE BUSY";
        } else if(status==6){
            message = "DEVICE FREE";
        }
        return message;
    }
}
