/*
 * Gson type token that fixes BlockHotelRoom as its type, used by BookingResponseHandler to parse
 * the block-room response.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.agent.Model.Hotel.BlockHotelRoom;

class BlockRoomTypeToken extends TypeToken<BlockHotelRoom> {

    final BookingResponseHandler handler;

    BlockRoomTypeToken(BookingResponseHandler handler){
        this.handler = handler;
    }
}
