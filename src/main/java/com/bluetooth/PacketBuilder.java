/*
 * Builds command frames for the Bluetooth link and passes each one to BluetoothConnection.write.
 * Variable-length frames put a seven-byte header before the payload and a three-byte trailer after
 * it. The twelve-byte fixed commands share one layout: seven command bytes, 0x05 at index 7, zero
 * at index 8 and the same three trailer bytes at indexes 9 to 11. No method keeps state between
 * calls, so the order of calls is up to the caller.
 */
package com.bluetooth;

import android.content.Context;

import java.io.UnsupportedEncodingException;

public class PacketBuilder{
	
	public boolean sendPacket(byte[] printData, BluetoothConnection btc, Context context) {
		
		// Payloads of 64900 bytes or more are refused with false before anything is written. For
		// example, 1000 data bytes give a 1010-byte frame (7 + 1000 + 3).
		if(printData.length<64900){
		final byte[] sChar={0x53, 0x53, 0x50, 0x52, 0x49, 0x4E, 0x54};
		final byte[] eChar={0x45, 0x4E, 0x44};
		byte[] totalSend=new byte[sChar.length+printData.length+eChar.length];
		System.arraycopy(sChar, 0, totalSend, 0, sChar.length);
		System.arraycopy(printData, 0, totalSend, sChar.length, printData.length);
		System.arraycopy(eChar, 0, totalSend, sChar.length+printData.length, eChar.length);
		btc.write(totalSend);
		return true;
		}else{
			return false;
		}
	}
	
	public void sendReset(BluetoothConnection btc) {
		// Sent as a bare seven-byte command, with no count byte and no trailer, unlike the
		// twelve-byte commands below.
		final byte readImg[] = {0x53, 0x53, 0x4D, 0x53, 0x52, 0x38, 0x30};
		byte[] btData=new byte[readImg.length];
		for(int i=0;i<readImg.length;i++){
			btData[i]=readImg[i];
		}	
		btc.write(btData);
	}
	
	public void sendPacketWithData(BluetoothConnection btc, byte[] btData,byte[] data){
		final byte[] sChar={0x53, 0x53, 0x53, 0x53, 0x41, 0x55, 0x54};
		final byte[] eChar={0x45, 0x4E, 0x44};
		// btData appears twice, once before and once after data. For example, 2 bytes of btData
		// and 10 bytes of data give 7 + 2 + 10 + 2 + 3 = 24 bytes.
		byte[] totalSend=new byte[sChar.length+btData.length+data.length+btData.length+eChar.length];
		System.arraycopy(sChar, 0, totalSend, 0, sChar.length);
		System.arraycopy(btData, 0, totalSend, sChar.length,btData.length);
		System.arraycopy(data, 0, totalSend, sChar.length+btData.length,data.length);
		System.arraycopy(btData, 0, totalSend, sChar.length+btData.length+data.length,btData.length);
		// totalSend.length-3 equals the sum of the preceding parts, so the trailer always fills
		// the last three bytes.
		System.arraycopy(eChar, 0, totalSend, totalSend.length-3, eChar.length);
		btc.write(totalSend);		
	}
	
	public void sendDisconnect(BluetoothConnection btc){
		// Index 8 stays zero from the initializer; the assignments below set the count byte and
		// the trailer.
		byte[] sChar={0x53, 0x53, 0x42, 0x54, 0x44, 0x49, 0x53, 0, 0, 0, 0, 0};
		sChar[7]=0x05;
		sChar[9]=0x45;
		sChar[10]=0x4E;
		sChar[11]=0x44;
		btc.write(sChar);
	}
	
	/**
	 * Because of this signature, callers must catch or declare UnsupportedEncodingException.
	 */
	public void sendConfirm84(BluetoothConnection btc)throws UnsupportedEncodingException{
		byte[] sChar={0x53, 0x53, 0x43, 0x4E, 0x46, 0x38, 0x34, 0, 0, 0, 0, 0};
		sChar[7]=0x05;
		sChar[9]=0x45;
		sChar[10]=0x4E;
		sChar[11]=0x44;
		btc.write(sChar);
	}
	
	public void sendBatteryTest(BluetoothConnection btc){
		byte[] sChar={0x53, 0x53, 0x42, 0x41, 0x54, 0x53, 0x54, 0, 0, 0, 0, 0};
		sChar[7]=0x05;
		sChar[9]=0x45;
		sChar[10]=0x4E;
		sChar[11]=0x44;
		btc.write(sChar);
	}
	
	public void sendFpsSetting(BluetoothConnection btc){
		// Unlike the other twelve-byte commands, this header does not begin with the two bytes
		// they share.
		byte[] sChar={0x46, 0x50, 0x53, 0x45, 0x49, 0x54, 0x4F, 0, 0, 0, 0, 0};
		sChar[7]=0x05;
		sChar[9]=0x45;
		sChar[10]=0x4E;
		sChar[11]=0x44;
		btc.write(sChar);
	}
	
	 public void sendAck81(BluetoothConnection btc){
		byte[] sChar={0x53, 0x53, 0x41, 0x43, 0x4B, 0x38, 0x31, 0, 0, 0, 0, 0};
		sChar[7]=0x05;
		sChar[9]=0x45;
		sChar[10]=0x4E;
		sChar[11]=0x44;
		btc.write(sChar);
	}
	 
	 public void sendConfirm81(BluetoothConnection btc){
			byte[] sChar={0x53, 0x53, 0x43, 0x4E, 0x46, 0x38, 0x31, 0, 0, 0, 0, 0};
			sChar[7]=0x05;
			sChar[9]=0x45;
			sChar[10]=0x4E;
			sChar[11]=0x44;
			btc.write(sChar);
		}
	 
	 public void sendConfirm82(BluetoothConnection btc){
			byte[] sChar={0x53, 0x53, 0x43, 0x4E, 0x46, 0x38, 0x32, 0, 0, 0, 0, 0};
			sChar[7]=0x05;
			sChar[9]=0x45;
			sChar[10]=0x4E;
			sChar[11]=0x44;
			btc.write(sChar);
		}
	 
	 public void sendSpktCommand(BluetoothConnection btc){
			byte[] sChar={0x53, 0x53, 0x53, 0x53, 0x50, 0x4B, 0x54, 0, 0, 0, 0, 0};
			sChar[7]=0x05;
			sChar[9]=0x45;
			sChar[10]=0x4E;
			sChar[11]=0x44;
			btc.write(sChar);
	 } 
	
	
}
