/*
 * Handles the reply to the room-block request that BLockRoomActivity.blockRoom sends. On success
 * the Response object is parsed into BlockHotelRoom. If its price changed, a warning dialog shows
 * the updated fare, and confirming it hands off to FareChangeConfirmListener for payment and the
 * update-fare request. An unchanged price shows a success dialog leading to the booking list, and
 * other codes show the server message. The activity and the hotel JSON string are kept so the
 * fare-change path can reuse them.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Model.Hotel.BlockHotelRoom;

import java.lang.reflect.Type;

import org.json.JSONObject;

class BookingResponseHandler  implements FinalResponseListener {

    final BLockRoomActivity activity ;
    final String hotelDetails;

    @Override
    public void processFinalResponse(String response, String responseCode, int processType) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            // A response code of exactly four characters counts as success, the same rule the
            // activity applies to the update-fare reply.
            if (responseCode.length() == 4) {
                Gson gsonBlock = new GsonBuilder().serializeNulls().create();
                Type blockRoomType = new BlockRoomTypeToken(this).getType();
                BlockHotelRoom blockHotelRoom = gsonBlock.fromJson(jsonobject.get("Response").toString(), blockRoomType);
                if (blockHotelRoom.getIsPriceChanged()) {
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("The fare has been changed!\nPlease confirm before proceeding!")
                            .setContentText("Updated Fare : "+activity.getString(R.string.payrupee)+activity.formater.format(blockHotelRoom.getUpdatedFare()))
                            .setCancelText(activity.getString(R.string.cancel))
                            .setConfirmText(activity.getString(R.string.confirm))
                            .showCancelButton(true)
                            .setCancelClickListener(null)
                            .setConfirmClickListener(new FareChangeConfirmListener(this, blockHotelRoom))
                            .show();
                } else
                    activity.pop.showSuccessDialog(activity, jsonobject.get("Message").toString(), "Reference Number: " + jsonobject.get("ReferenceNumber"), HotelBookingListsActivity.class, false);
            } else {
                activity.pop.showErrorDialog(activity, "Oops!!", jsonobject.get("Message").toString());
            }
        } catch (Exception ex) {
            // Any failure, including a missing Response, Message or ReferenceNumber key, is
            // printed and replaced by a generic retry error.
            ex.printStackTrace();
            activity.pop.showErrorDialog(activity, "Oops!!", "Try Again");
        }
    }
    BookingResponseHandler(BLockRoomActivity activity, String hotelDetails){
        this.activity = activity;
        this.hotelDetails = hotelDetails;
    }
}
