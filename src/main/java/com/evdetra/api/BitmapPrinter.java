/*
 * Converts a BMP image read from a stream into one-bit printer rows and sends them to a device in
 * framed packets, waiting for a one-byte status reply after each packet. printImage checks the
 * license and readiness through the LicenseManager and switches the device to mode 1. It then
 * calls convertAndPrint, which parses the headers into shared fields, drains stale device input
 * with a reader thread, and packs pixels with printLegacyImage or printDithered. Each packet goes
 * through sendPacket, which arms a write timer and polls writeTimedOut while waiting for the
 * reply. Results are 0 for success and negative status codes otherwise.
 */
package com.evdetra.api;

import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class BitmapPrinter
{
/**
 * Device streams, replaced by refreshStreams; input is also the lock that ReaderThread and
 * sendPacket share, so their reads do not interleave.
 */
private InputStream input;
private OutputStream output;		
LicenseManager printer;
byte pendingStatus = 0;
/**
 * Static, so each new instance replaces the vector that every instance sees; clearBuffer empties
 * it.
 */
private static Vector<Object> pendingData;  
/**
 * Copied once from LicenseManager.verbose when the class loads; it gates the Log calls.
 */
static volatile boolean debugEnabled = LicenseManager.verbose; 
/**
 * Set to -1 when starting or stopping a timer or the reader thread throws; nothing here resets it.
 */
int errorCode = 0;	
/**
 * Filled in by readBmpHeader; the pixel loops read imageWidth, imageHeight and isTrueColor, so the
 * header must be parsed first.
 */
private int imageSize;
private int imageHeight;
private int imageWidth;
private int bitsPerPixel;
private int headerSize;
private int bmpDataOffset;
private int bmpFileSize;
private int bmpSignature;	
ReaderThread readerThread;
private TimerTask readTimerTask;  
private Timer readTimer;  
private int counter=0;
/**
 * Milliseconds between starting the reader thread and running the read poll task.
 */
private long readPollDelay=200;
/**
 * Volatile; ReaderThread and runReadCycle poll it while stopReadThread and runReadCycle set it.
 */
volatile boolean readerStopped=false;
/**
 * Static flag polled by the reply loop in sendPacket, which clears it before each packet.
 */
static volatile boolean writeTimedOut;
private TimerTask writeTimerTask;
/**
 * Static, so a timer started on one instance can be cancelled through another.
 */
private static Timer writeTimer;
/**
 * Milliseconds before the timeout task runs; sendPacket gives up with -11 once writeTimedOut is
 * set.
 */
private long writeTimeoutMillis=15000;
/**
 * True for 24-bit pixels (3 bytes each) and false for 32-bit pixels (4 bytes); the pixel loops use
 * it as the stride.
 */
private boolean isTrueColor=false;
/**
 * Throws if any argument is null, and marks the smart card inactive on the manager before keeping
 * it.
 */
public BitmapPrinter(LicenseManager p,OutputStream o, InputStream i) throws Exception
{    
	 if(p==null || o==null || i==null)
	 throw new Exception("Null Parameters");
	input = i;
	output = o;
	pendingData= new Vector<Object>();
	p.setSmartCardActive(false);		
	printer = p;
}

	/**
	 * Builds the one-shot task that startWriteTimer schedules, handing it this instance.
	 */
	private TimerTask newWriteTimeoutTask()
	{
		return new TaskRunnerResetTask(this);
	}
// Turns a 3x3 block of density levels into three 3-bit row patterns using a fixed threshold matrix
private int[] encodeBits9(int d0, int d1, int d2, int d3, int d4, int d5, int d6,
	int d7, int d8)
{
	int[] bits = new int[3];

	// Cell i sets its bit when its density level is at most thresholds[i], so level 0 sets all
	// nine bits and level 9 sets only the last; with every level at 5 the rows come out 0x400000,
	// 0xC00000 and 0xA00000.
	int[] thresholds = new int[] { 1, 8, 4, 7, 6, 3, 5, 2, 9 };

	int bit0 = (d0 <= thresholds[0]) ? 1 : 0;
	int bit1 = (d1 <= thresholds[1]) ? 1 : 0;
	int bit2 = (d2 <= thresholds[2]) ? 1 : 0;
	// Each row's three bits sit in bits 23 to 21, so the caller can shift them right by a multiple
	// of 3 into a 24-bit group.
	bits[0] = (bit0 * (1 << 23)) | (bit1 * (1 << 22)) | (bit2 * (1 << 21));

	bit0 = (d3 <= thresholds[3]) ? 1 : 0;
	bit1 = (d4 <= thresholds[4]) ? 1 : 0;
	bit2 = (d5 <= thresholds[5]) ? 1 : 0;
	bits[1] = (bit0 * (1 << 23)) | (bit1 * (1 << 22)) | (bit2 * (1 << 21));

	bit0 = (d6 <= thresholds[6]) ? 1 : 0;
	bit1 = (d7 <= thresholds[7]) ? 1 : 0;
	bit2 = (d8 <= thresholds[8]) ? 1 : 0;
	bits[2] = (bit0 * (1 << 23)) | (bit1 * (1 << 22)) | (bit2 * (1 << 21));

	return bits;
}

    /**
     * Stops the write timer and drops it; if no timer exists the null dereference is caught and
     * only errorCode becomes -1.
     */
    final void cancelWriteTimer()
    {
        try
        {
            writeTimer.cancel();
            writeTimerTask = null;
            writeTimer = null;
        }
        catch (Exception _ex)
        {
            errorCode = -1;
        }
    }
/**
 * Maps a 0 to 255 grey value to a level from 0 (darkest) to 9, mostly in steps of 24, with 169 to
 * 216 all giving 7; for example 130 gives 5 and 250 gives 9.
 */
private int densityLevel(int v)
	{
	if(v<=24)
		return 0;
	else if(v>24 && v<=48)
		return 1;
	else if(v>48 && v<=72)
		return 2;
	else if(v>72 && v<=96)
		return 3;
	else if(v>96 && v<=120)
		return 4;
	else if(v>120 && v<=144)
		return 5;
	else if(v>144 && v<=168)
		return 6;
	else if(v>168 && v<=216)
		return 7;
	else if(v>216 && v<=240)
		return 8;
	else
		return 9;	
	}	
	/**
	 * Creates a fresh timer on each call and schedules a single run of the timeout task after
	 * writeTimeoutMillis.
	 */
	private void startWriteTimer()
	{
		try
		{
			writeTimer = new Timer();
			writeTimerTask = newWriteTimeoutTask();
			if(debugEnabled)
				;
			writeTimer.schedule(writeTimerTask, writeTimeoutMillis);
		}
		catch(Exception e)
		{
			errorCode = -1;
		}
	}
	
	// Packet layout: 3-byte header, 2-byte big-endian length, payload, 0x04 terminator
	private byte[] buildPacket(byte[] data)
	{
		try
		{
			// For 48 bytes of data the result is 8A C6 9A 00 30, then the 48 bytes, then 04, 54
			// bytes in all; null or empty data gives a 6-byte packet with length 0.
			ByteAccumulator buf = new ByteAccumulator();
			buf.appendByte((byte) 0x8A);
			buf.appendByte((byte) 0xC6);
			buf.appendByte((byte) 0x9A);
			int len = 0;
			if (data != null)
			{
			len = data.length;
			}	
			byte byte1 = (byte) (len & 0xFF);
			// The high byte goes first; only the low 16 bits of the length are kept, and the chunk
			// sizes used here (3936 and 9984) stay under that.
			buf.appendByte((byte) ((len>> 8) & 0xFF));
			buf.appendByte(byte1);
			if (len > 0)
			buf.appendAll(data);
			buf.appendByte((byte) 4);
			return buf.getData();
		} catch (Exception e) { e.printStackTrace(); }
		// Null comes back only when building the buffer threw.
		return null;
	}

	/**
	 * Thresholds each pixel to one bit, packs eight pixels per byte, flips the row order and sends
	 * the result in packets of at most 3936 bytes, 82 rows of 48 bytes. Returns -9 if the byte
	 * count is not whole rows, the first nonzero status from sendPacket, or -1 on an exception.
	 */
	private int printLegacyImage(OutputStream os, InputStream is)
	{
		int bytesToSkip ;
		byte[] line = new byte[8192];
		byte[] converted = null;

		int[] mypix = new int[ 4];
		try
		{
			int count = 0;
				int reqlen = imageWidth * imageHeight /8;
			
			int[] bytesused = new int[reqlen];
			if(debugEnabled)
			;
			// BMP pixels are stored blue, green, red, with a fourth byte at 32 bits, and only the
			// first three are tested; rows of 384 pixels are 1152 or 1536 bytes, already multiples
			// of 4, so there is no row padding to skip.
			bytesToSkip = (isTrueColor)?3:4;
			if(debugEnabled)
			;

			ByteAccumulator bwBitmap = new ByteAccumulator();  
				if(debugEnabled)
			;
			// Reads the rest of the stream, which readBmpHeader has already moved on to the pixel
			// data.
			while ((count = is.read(line)) >= 0)
			{
				bwBitmap.appendLimited(line, count);
			}
			byte[] bwBitmapbytes1 = bwBitmap.getData();
			count=0;
			if(debugEnabled)
			;
			int j=0;
			int det=0;
			int mask=0x80;
			for(int k=0;k<(imageWidth*imageHeight);k++)
			{
				// Bytes stay signed, so (b ^ 255) > 100 holds exactly when the unsigned channel is
				// 0 to 127: 0x40 gives 191, while 0xC8 is -56 and gives -201. A pixel is set only
				// when all three channels pass.
				mypix[0] = bwBitmapbytes1[count];
				mypix[1] = bwBitmapbytes1[count+1];
				mypix[2] = bwBitmapbytes1[count+2];
				count+=bytesToSkip;
				// dark pixels set their bit, most significant bit first
				if((mypix[0]^255)>100 && (mypix[1]^255)>100 && (mypix[2]^255)>100){
				det=det | mask;
				}
				mask >>= 1;

				// After eight pixels the byte is stored and the mask restarts at the top bit; with
				// width 384 each row fills exactly 48 bytes.
				if(mask==0){
					bytesused[j++]=det;
					det=0;
					mask=0x80;
				}	
			}
			if(debugEnabled)
			;
			try{
						is.close();
			}catch(Exception e){if(debugEnabled)
				;}
			int infoSize1 = bytesused.length;
			int rem = infoSize1%48;
			if(debugEnabled)
			;
			if(debugEnabled)
			;
			if(debugEnabled)
			;
			// reqlen is width times height over 8, so with width 384 the count is 48 per row.
			if(rem!=0)return -9 ;
			converted = new byte[infoSize1];
			byte[] orig = new byte[infoSize1];
		for (int s = 0; s < converted.length; s++) {
			converted[s] = (byte) (bytesused[s] & 0xFF);
		}
		if(debugEnabled)
			;
		if(debugEnabled)
			;
				int i1=0;

				// BMP rows are stored bottom-up; flip them
				for (int i =imageHeight-1 ; i >= 0; i--) {
				// Stored row i lands at output row imageHeight-1-i, so the top of the image prints
				// first.
				for(int k=0;k< (imageWidth/8);k++)
				{
				orig[i1++]= converted[i*(imageWidth/8)+k];
				}
			}

			converted=orig;
			
						if(debugEnabled)
			Log.e("Prowess SDK 1.1.6 Printer"," = = = = = = = = = = = ============ PACKET SIZE is : "+ 3936);
			int totlen = 0;
			totlen = converted.length;
			if(debugEnabled)
			;
								if(totlen <= 3936 ){								
							byte[] packet = buildPacket(converted);

								if(debugEnabled)
							;
							return sendPacket(os,packet);
						}
						else
						{
							if(debugEnabled)
							;

							int newlen = 0;
							newlen = converted.length;
							// The chunk count rounds up: 9600 bytes (height 200) give 2 full
							// chunks plus 1728 bytes, so 3 packets.
							int limit = totlen / 3936;
							if ((totlen % 3936) > 0 ) { limit = limit + 1; }
							byte[][] bytes = new byte[limit][];
							if(debugEnabled)
							Log.e("Prowess SDK 1.1.6 Printer",">>> >> > Making Packets :" + 3936);
							for(int ctr = 0; ctr < limit; ctr ++ )
							{
								int k = 0;
								// The last chunk takes whatever is left, since newlen drops by
								// 3936 after each chunk.
								if((newlen) > 3936  ) { k = 3936; } else { k = newlen; }

								bytes[ctr] = new byte[k];

								System.arraycopy(converted,ctr * 3936,bytes[ctr],0,k);

								newlen -= 3936;
							if(debugEnabled)
							;
							}
						if(debugEnabled)
						;
						int reqcount = bytes.length;
						int result = -1;
						for(int ctr = 0; ctr < reqcount; ctr ++ )
						{
							byte[] packet = buildPacket(bytes[ctr]);
							if(debugEnabled)
								Log.e("Prowess SDK 1.1.6 Printer"," ");
							if(debugEnabled)
								Log.e("Prowess SDK 1.1.6 Printer",">>>>>>>>>> i: " + (ctr + 1));

										if(debugEnabled)
										;
							result = sendPacket(os,packet);
							// Stops at the first packet whose reply is not success and returns
							// that code; later chunks are not sent.
							if(result != 0)
							{
							return result;
							}
						}			
						return result;
			}	
		}
		catch (Exception e)
		{
			e.printStackTrace();		
			return -1;
		}
	}
	
	/**
	 * Takes fresh streams from the manager and marks the smart card inactive.
	 */
	private void refreshStreams()
	{
		input = printer.getDeviceInput();
		output =  printer.getDeviceOutput();
		printer.setSmartCardActive(false);
	}
	
	private int checkPrinterReady()
	{
		// Order matters: a disabled printer gives -52 and an inactive manager gives -50 before
		// initPrinterMode is called; the license type is checked only after that.
		synchronized (this) 
		{
			if (!printer.getPrinterMagEnabled())
				return -52;
			
			if (!printer.getActivated())
				return -50;

			printer.initPrinterMode(output,input);
			
			if (printer.getLicenseType() == LicenseManager.LicenseType.DEVICE_LIST)
			{
				if (!printer.getVerified())
				{
					// For a device-list license, an unverified device is checked once and any
					// answer other than 10 gives -53; a license type that matches none of the
					// three cases gives -50.
					if (printer.verifyDevice(null,output, input)!= 10)
					{
						return -53;
					}	
					return 0;
				}
				else
				{
					return 0;
				}
			}
			else if (printer.getLicenseType() == LicenseManager.LicenseType.FULL_VERSION)
			{
				return 0;
			}
			else if (printer.getLicenseType() == LicenseManager.LicenseType.DEMO_MODE)
			{
				return 0;
			}
			
			return -50;
		}
	}
	/**
	 * Reads the 14-byte file header and the 40-byte info header. The stream is then moved on to
	 * the pixel data offset, and the pixel loops start reading from there.
	 */
	private boolean readBmpHeader(File f,InputStream is)
	{
		// Both headers are little-endian, so readShort and readInt are called with reverseBytes
		// false.
		byte[] fileInfo = new byte[14];
		byte[] infoHeader = new byte[40];
		
		try {
			// A short read of either header fails the parse instead of retrying.
			int readin = is.read(fileInfo, 0, 14);

			if ( (readin <= 0 ) || (readin != 14 ) ) {
				  return false;
			}

			byte[] temp = new byte[2];  
			
			System.arraycopy(fileInfo,0,temp,0,2);
			bmpSignature = readShort(temp,0,false);

			temp = new byte[4];	
			System.arraycopy(fileInfo,2,temp,0,4);
			bmpFileSize = readInt(temp,0,false);

			temp = new byte[4];
			System.arraycopy(fileInfo,10,temp,0,4);
			bmpDataOffset = readInt(temp,0,false);
			
			// 19778 is the "BM" signature
			if( !(19778 == bmpSignature))
			{
				is.close();
				return false;
			}
			readin = is.read(infoHeader, 0, 40);
			
			if ( (readin <= 0 ) || (readin != 40 ) ) 
			{
				return false;
			}

			temp = new byte[4];
			System.arraycopy(infoHeader,0,temp,0,4);
			headerSize = readInt(temp,0,false);
			
			temp = new byte[4];
			System.arraycopy(infoHeader,4,temp,0,4);
			// A negative height, which the BMP format uses for top-down rows, fails the size check
			// below because it is under 8.
			imageWidth = readInt(temp,0,false); 
			
			temp = new byte[4];
			System.arraycopy(infoHeader,8,temp,0,4);
			imageHeight = readInt(temp,0,false);

			temp = new byte[2];
			 
			System.arraycopy(infoHeader,14,temp,0,2);
			isTrueColor = false;
			// The bit count sits at offset 14 of the info header; only 24 and 32 are accepted, and
			// anything else returns false.
			if((temp[0] == 24)&&(temp[1] == 0))
			{
				
				isTrueColor = true;
			}
			else if((temp[0] == 32)&&(temp[1] == 0))
			{
				
				isTrueColor = false;				
			}
			else
			{
				
				return false;
				
			}
			// Width must be exactly 384 and height even and at least 8; for example 384 by 200
			// passes and 384 by 201 fails.
			if ((imageWidth != 384) || (imageHeight % 2 !=0)|| (imageHeight < 2*4))
			{
				return false;
			}
			bitsPerPixel = readShort(temp,0,false);
			
			temp = new byte[4];
			System.arraycopy(infoHeader,20,temp,0,4);
			imageSize = readInt(temp,0,false);
			// The headers took 54 bytes, so any gap before the pixel data is skipped; an offset of
			// 54 skips nothing and 138 skips 84.
			long gap = bmpDataOffset - 54L;
			while (gap > 0)
			{
				long skipped = is.skip(gap);
				if (skipped <= 0)
				{
					// When skip makes no progress, one byte is read instead, and the end of the
					// stream ends the loop.
					if (is.read() < 0)
						break;
					skipped = 1;
				}
				gap -= skipped;
			}
		} catch (IOException e) { e.printStackTrace(); return false;}
		return true;
	}
		
	/**
	 * Turns two bytes into an unsigned value through a hex string; with reverseBytes false the
	 * bytes are swapped, so {0x42, 0x4D} becomes 4D42, which is 19778.
	 */
	private int readShort(byte[] temp,int skiplen,boolean reverseBytes)
	{
		byte[] repS = new byte[2];
		if(reverseBytes)
		{
			repS[0] = temp[skiplen];
			repS[1] = temp[1 +skiplen];
		}
		else
		{
			repS[0] = temp[1 + skiplen];
			repS[1] = temp[skiplen];
		}
		return Integer.parseInt(HexCodec.toHex(repS),16);
	}
	
	private int readInt(byte[] temp,int skiplen,boolean reverseBytes)
	{
		byte[] repI = new byte[4];  
		
		if(reverseBytes)
		{
			repI[0] = temp[skiplen];
			repI[1] = temp[1 +skiplen];
			repI[2] = temp[2 +skiplen];
			repI[3] = temp[3 +skiplen];
		}
		else
		{
			repI[0] = temp[3 +skiplen];
			repI[1] = temp[2 +skiplen];
			repI[2] = temp[1 +skiplen];
			repI[3] = temp[skiplen];
		}
		// Parsed as a long and then cast, so values from 0x80000000 up come out negative.
		return (int) Long.parseLong(HexCodec.toHex( repI ),16);
	}
		// Drains and discards any pending input until readerStopped is set
		class ReaderThread extends Thread
		{
				private ReaderThread() { }

				/**
				 * Every 50 ms it checks for waiting bytes and reads and discards them under the
				 * input lock, until readerStopped is set.
				 */
				public void run()
				{
					try
					{
					while(true)
					{
					int x = 0;
					synchronized(input)
					{
					x=input.available();
					}
					SystemClock.sleep(50);
					if(x!=0 || readerStopped)
					{
						SystemClock.sleep(25);
					
						if(readerStopped)
							break;
						else if(x>0 && !readerStopped)
						{
							byte[] temp=new byte[x];
							synchronized(input)
							{
							input.read(temp);
							}
						}
						SystemClock.sleep(50);
						}
					}
					}
					catch(Exception e)
					{
						// On any exception the flag is set, so the wait loop in runReadCycle ends.
						readerStopped=true;
						e.printStackTrace();
					}
					super.run();
				}
		   }
		/**
		 * Interrupts the thread, cancels the read timer and sets readerStopped; if the fields are
		 * already null the exception is caught and only errorCode becomes -1.
		 */
		private void stopReadThread()
		{
       try
      {
           readerThread.interrupt();
           readerThread = null;
           readTimer.cancel();
           readTimerTask = null;
           readTimer = null;
           readerThread=null;
           readerStopped=true;
       }
       catch(Exception ex)
       {
           errorCode = -1;
       }
		}
			
	private TimerTask newReadPollTask()
	{
		return new TaskRunnerStopTask(this);
	}
	   /**
	    * Starts the reader before scheduling the poll task after readPollDelay; any exception only
	    * sets errorCode to -1.
	    */
	   private void startReadThread()
       {
       try
       {
       readerThread=new ReaderThread();
       readerThread.start();
       readTimer = new Timer();
       readTimerTask = newReadPollTask();
       if(debugEnabled)
       ;
       readTimer.schedule(readTimerTask, readPollDelay);
       }
       catch(Exception e)
       {
       errorCode = -1;
       }
       }
		/**
		 * Pauses three seconds; verifyResponse calls it before returning a device error code.
		 */
		private void sleepBriefly() {
			try {
				SystemClock.sleep(3000);
			} catch (Exception e) {}
		}
		
	/**
	 * Maps the first reply byte to a status: 0x80 (-128 as a signed byte) is success; 0x41, 0x42,
	 * 0x48, 0x44 and 0x50 give -2, -3, -4, -5 and -7 after the pause; anything else, including 0
	 * from an empty buffer, gives -1.
	 */
	private int verifyResponse(byte value)
	{
		if(debugEnabled)
			;
		int ret;
		if(value == -128)
			ret= 0;
		else if(value == 0x41)
		{
			sleepBriefly();
			ret = -2;
		}
		else if(value == 0x42)
		{
			sleepBriefly();
			ret = -3;					
		}
		else if(value == 0x48)
		{
			sleepBriefly();
			ret = -4;					
		}
		else if(value == 0x44)
		{
			sleepBriefly();				
			ret = -5;
		}
		else if(value == 0x50)
		{
			sleepBriefly();				
			ret = -7;
		}	
		else
		{
			ret = -1;
		}
		return ret;
	}
	int   maxOf3(int num1, int num2, int num3)
	{
	if(num1>num2)
	{
	if(num1>num3)return num1;else return num3;
	}
	else
	{
	if(num2>num3)return num2;else return num3;
	}

	}


	int   minOf3(int num1, int num2, int num3)
	{
	if(num1<num2)
	{
	if(num1<num3)return num1;else return num3;
	}
	else
	{
	if(num2<num3)return num2;else return num3;
	}
}
/**
 * Returns the midpoint of the largest and smallest of the three; for 10, 200 and 50 it gives (200
 * + 10) / 2 = 105.
 */
int medianOf3(int a, int b, int c) {
return (maxOf3(a,b,c)+minOf3(a,b,c))/2;
}
/**
 * Returns -51 without a full license, the checkPrinterReady code when not ready, -52 when
 * switching to mode 1 fails, -9 when fewer than 60 bytes are available, -1 when either device
 * stream is null, and otherwise the print result.
 */
public int printImage(InputStream is)
	{
	if(!printer.getFullLicense())
		{
			return -51;
		}
		if (printer.getFullVersionDetected())
		{
			if (printer.getSmartCardActive())
			{
				refreshStreams();
			}
		}		
		int retcode;
			
				retcode = checkPrinterReady();
		if(retcode != 0)
		{
			return retcode;
		}
	if(input != null && output != null)
	{
		
		if (printer.getModeIndex() != 1)
		{
			if (printer.changeMode(1, output,input)!=10)
			{
				return -52;
			}
		}
		
		try{if(debugEnabled)
			;
			// 60 bytes covers the 54 header bytes plus some pixel data; a failing available() also
			// gives -9.
			if(is.available() <60)
				return -9;
		if(debugEnabled)
			;
		}catch(Exception e){ return -9;}
		File f = new File("");
		if(debugEnabled)
			Log.e("Prowess SDK 1.1.6 Printer","<<<<<<<<<< NEW IMAGE WAY >>>>>>>>>>>>");
		// Passes isGreyScale false, so this path uses the threshold conversion.
		return convertAndPrint(output, f,is,false);
	}
	else
	{
		return -1;
	}	
	}
private int convertAndPrint(OutputStream os, File f, InputStream is,boolean isGreyScale)
	{
		// The header must be parsed first, because it sets the width, height and stride and leaves
		// the stream at the pixel data.
		if(!readBmpHeader(f,is))
		{
			return -9;
		}
			// Drains device input before sending, so bytes already waiting are not taken as the
			// reply to the first packet.
			runReadCycle();	
			int result;
			if(isGreyScale)
			{
			if(debugEnabled)
			Log.e("Prowess SDK 1.1.6 Printer","<<<<<<<<<< NEW DITHERING GREYSCALE WAY 1 >>>>>>>>>>>>");
			result = printDithered(null, os, is);
			}
			else
			{
			if(debugEnabled)
			Log.e("Prowess SDK 1.1.6 Printer","<<<<<<<<<< OLD IMAGE PRINT WAY 2>>>>>>>>>>>>");
			result = printLegacyImage(os, is);
			}
		if(debugEnabled)
			new StringBuilder("Conv And Print Value reg").append(result);
		return result;
	}	
	/**
	 * Turns each pixel grey, dithers 3x3 blocks through densityLevel and encodeBits9, flips the
	 * rows and sends packets of at most 9984 bytes, 208 rows of 48 bytes.
	 */
	private int printDithered(File f, OutputStream os, InputStream is)
	{
		byte[] line = new byte[8192];
		byte[] converted = null;
		int[] mypix = new int[4];
		try
		{
				int count = 0;
				int reqlen = imageWidth * imageHeight /8;
				
				int[] bytesused = new int[reqlen];
				
				if(debugEnabled)
			;
				if(imageWidth !=384 || imageHeight % 2 !=0)
				{
					Log.e("Prowess SDK 1.1.6 Printer","Size not Supported  Width: " + imageWidth + ", Height: " + imageHeight);
					return -9;
				}
					
						 
				
				int skipbytes =  (isTrueColor)?3:4;
				if(debugEnabled)
				;

				ByteAccumulator bwBitmap = new ByteAccumulator();
				if(debugEnabled)
				;
				while((count = is.read(line)) >= 0)
				{
					bwBitmap.appendLimited(line, count);
				}
				byte[] bwBitmapbytes1 = bwBitmap.getData();
				if(debugEnabled)
				; 
				int templen = imageWidth * imageHeight;
				int[] imageBuffer = new int[templen];
				int cnt = 0,cnt2 = 0;

				for(int i = 0; i < imageWidth * imageHeight;i++)
				{
					mypix[0] = bwBitmapbytes1[cnt2];
					mypix[1] = bwBitmapbytes1[cnt2+1];
					mypix[2] = bwBitmapbytes1[cnt2+2];

					cnt2+= skipbytes;
					
					int val = medianOf3(mypix[0] & 0xFF,mypix[1] & 0xFF,mypix[2] & 0xFF);
					if(val < 0)
					{
						val = 0;
					}
					val = (val > 255)?255:val;
					imageBuffer[cnt] = val;
					cnt++;
				}
				if(debugEnabled)
				Log.e("Prowess SDK 1.1.6 Printer","Dither Relative Pixel Idea....! " + templen);

			try
			{
				// pad the height up to a multiple of 3 for the 3x3 blocks
				int ht =  (imageHeight % 3 != 0 )?(imageHeight + (3 - (imageHeight % 3))):imageHeight;

				// Rows added by padding stay 0, the darkest value; for height 200, ht is 201, tmp
				// holds 201 rows and bytesused holds 9648 bytes.
				int[] tmp = new int[ht * 384];
				int bmlen = ht * 48;

				bytesused = new int[bmlen];

				System.arraycopy(imageBuffer, 0, tmp, 0, templen);

				int bCount = 0;
				int cc = 0;
				ByteAccumulator bAcc = new ByteAccumulator();

				// Each pass handles a band of three rows; 200 rows give 66 bands, which cover 198
				// rows.
				for(int i = 0; i < imageHeight/3;i++)
				{

					ByteAccumulator bLine1 = new ByteAccumulator();
					ByteAccumulator bLine2 = new ByteAccumulator();
					ByteAccumulator bLine3 = new ByteAccumulator();

					int vr = 0,vg = 0,vb = 0;

					// 384 columns in steps of 3 give 128 blocks per band; eight blocks fill one
					// 24-bit group, three bytes per row, so each row gets 48 bytes.
					for(int c = 0; c < imageWidth; c += 3)
					{
						int o1,o2,o3,o4,o5,o6,o7,o8,o9;

						// cc points at the top-left pixel of the block; +384 and +768 reach the
						// two rows below it.
						o1 = densityLevel(tmp[cc]);
						o2 = densityLevel(tmp[cc+1]);
						o3 = densityLevel(tmp[cc+2]);

						o4 = densityLevel(tmp[cc+384]);
						o5 = densityLevel(tmp[cc+385]);
						o6 = densityLevel(tmp[cc+386]);

						o7 = densityLevel(tmp[cc+768]);
						o8 = densityLevel(tmp[cc+766]);
						o9 = densityLevel(tmp[cc+767]);

						cc += 3;
						int[] encoded = encodeBits9(o1,o2,o3,o4,o5,o6,o7,o8,o9);

						int outr = encoded[0];
						int outg = encoded[1];
						int outb = encoded[2];

						// Block n of a group is shifted right by 3n, so the first block's bits
						// land in bits 23 to 21 and the eighth block's in bits 2 to 0.
						switch (bCount % 24) 
						{
							case 0: vr |= outr; vg |= outg; vb |= outb; break;
                           					case 3: vr |= outr >> 3; vg |= outg >> 3; vb |= outb >> 3; break;
							case 6: vr |= outr >> 6; vg |= outg >> 6; vb |= outb >> 6; break;
							case 9: vr |= outr >> 9; vg |= outg >> 9; vb |= outb >> 9; break;
							case 12:vr |= outr >> 12; vg |= outg >> 12; vb |= outb >> 12; break;
							case 15:vr |= outr >> 15; vg |= outg >> 15; vb |= outb >> 15; break;
							case 18:vr |= outr >> 18; vg |= outg >> 18; vb |= outb >> 18; break;
							case 21:vr |= outr >> 21; vg |= outg >> 21; vb |= outb >> 21; break;
    						}
						bCount += 3;

						// When a group is full, its three bytes go to each row's line high byte
						// first, and the accumulators restart.
						if (bCount == 24) 
						{
							bLine1.appendByte((byte) ((vr >> 16) & 0xFF));
							bLine2.appendByte((byte) ((vg >> 16) & 0xFF));
							bLine3.appendByte((byte) ((vb >> 16) & 0xFF));
							bLine1.appendByte((byte) ((vr >> 8) & 0xFF));
							bLine2.appendByte((byte) ((vg >> 8) & 0xFF));
							bLine3.appendByte((byte) ((vb >> 8) & 0xFF));
							bLine1.appendByte((byte) (vr & 0xFF));
							bLine2.appendByte((byte) (vg & 0xFF));
							bLine3.appendByte((byte) (vb & 0xFF));
							vr = 0;
							vg = 0;
							vb = 0;
    							bCount = 0;								
  						}

					}
						// The column loop moved cc across one row; skipping two more rows puts it
						// at the top of the next band.
						cc+= (384*2);
						byte[] wr1 = bLine1.getData();
						byte[] wr2 = bLine2.getData();
						byte[] wr3 = bLine3.getData();
						if(debugEnabled)
						;
						if(debugEnabled)
						;
						if(debugEnabled)
						;
						// Band rows are appended top to bottom, 144 bytes per band; for height 200
						// the 66 bands give 9504 bytes, and the rest of bytesused stays 0.
						bAcc.appendAll(wr1);
						bAcc.appendAll(wr2);
						bAcc.appendAll(wr3);
				}

				byte[] bv = bAcc.getData();
				if(debugEnabled)
				;
				for(int i = 0; i < bv.length; i++)
				{
					bytesused[i] = (bv[i] & 0xFF);
				}

			}
			catch(Exception exp)
			{
				if(debugEnabled)
				{
					Log.e("Prowess SDK 1.1.6 Printer","DIETHER RELATIVE IDEA FAILED....!"); 
					exp.printStackTrace();
				}
				return -1;
			}
				
				try{
					is.close();
				}catch(Exception e){if(debugEnabled)
					;}
				// With height 200 this is 9648 bytes, 201 whole rows, so the check passes.
				int infoSize1 = bytesused.length;
				int rem = infoSize1%48;
				if(debugEnabled)
					Log.e("Prowess SDK 1.1.6 Printer","infoWidth : "+imageWidth+", infoHeight : "+imageHeight );
				if(debugEnabled)
					Log.e("Prowess SDK 1.1.6 Printer","The bmpbuffer after decoding - Length: "+infoSize1+", is multiple of 48....> "+rem);
				if(rem!=0)return -9 ;
				converted = new byte[infoSize1];
				byte[] orig = new byte[infoSize1];
				for (int s = 0; s < converted.length; s++) {
					converted[s] = (byte) (bytesused[s] & 0xFF);
			}


		if(debugEnabled)
			;
		if(debugEnabled)
			;
					int i1=0;
			
					// BMP rows are stored bottom-up; flip them
					for (int i =imageHeight-1 ; i >= 0; i--) {
					// Only imageHeight rows are copied, so a padded row stays 0 at the end of
					// orig.
					for(int k=0;k< (imageWidth/8);k++)
					{
					orig[i1++]= converted[i*(imageWidth/8)+k];
					}
				}

				converted=orig;
						if(debugEnabled)
			Log.e("Prowess SDK 1.1.6 Printer"," = = = = = = = = = = = ============ PACKET SIZE is : "+ 9984);
			  
			
			int totlen = converted.length;
			if(debugEnabled)
			;
								// 9648 bytes for height 200 fit in one packet; 500 rows give 24048
								// bytes (ht 501), sent as 9984, 9984 and 4080.
								if(totlen <= 9984 ){								
							byte[] packet = buildPacket(converted);

								if(debugEnabled)
							;
							return sendPacket(os,packet);
						}
						else
						{
							if(debugEnabled)
							; 

							int newlen = 0;
							newlen = converted.length;
							int limit = totlen / 9984;
							if ((totlen % 9984) > 0 ) { limit = limit + 1; }
							byte[][] bythes = new byte[limit][];
							if(debugEnabled)
							Log.e("Prowess SDK 1.1.6 Printer",">>> >> > Making Packets :" + 9984);
							for(int ctr = 0; ctr < limit; ctr ++ )
							{
								int k = 0;
								if((newlen) > 9984  ) { k = 9984; } else { k = newlen; }

								bythes[ctr] = new byte[k];

								System.arraycopy(converted,ctr * 9984,bythes[ctr],0,k);

								newlen -= 9984;
							if(debugEnabled)
							;
							}
						if(debugEnabled)
						;
						int reqcount = bythes.length;
						int result = -1;
						// As in the threshold path, the first failing reply ends the loop and is
						// returned.
						for(int ctr = 0; ctr < reqcount; ctr ++ )
						{
							byte[] packet = buildPacket(bythes[ctr]);
							if(debugEnabled)
								Log.e("Prowess SDK 1.1.6 Printer"," ");
							if(debugEnabled)
								Log.e("Prowess SDK 1.1.6 Printer",">>>>>>>>>> i: " + (ctr + 1));

										if(debugEnabled)
										;
							result = sendPacket(os,packet);
							if(result != 0)
							{ 
							return result;
							}
						}			
						return result;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();		
			return -1;
		}
	}	
	
		
	/**
	 * Sends one packet and blocks for the device's reply, giving -11 if writeTimedOut is set
	 * first; otherwise it returns the verifyResponse code for the first reply byte.
	 */
	private int sendPacket(OutputStream os,byte[] packet)
	{
		byte[] buffer = new byte[10];
		writeTimedOut=false;

					try
					{
							os.flush();
						// The timer is armed before the write, so the timeout covers the write as
						// well as the wait.
						startWriteTimer();
							os.write(packet);
							
							SystemClock.sleep(5);
							// Holding the input lock keeps ReaderThread, if still running, from
							// taking the reply.
							synchronized(input)
							{	
								// wait for a reply until the write timer fires
								do
								{
									// Spins without sleeping until a byte arrives or the flag is
									// set; the timer is cancelled on both exits.
									if(writeTimedOut)
									{
										cancelWriteTimer();
										return -11;
									}
								} while(input.available() <= 0);
								cancelWriteTimer();

								// Up to ten bytes are read but only the first is checked; an
								// IOException leaves it 0, which maps to -1.
								input.read(buffer);
							}
						if(debugEnabled)
							;
					}catch(IOException e){ e.printStackTrace();}
					return verifyResponse(buffer[0]);
	}
	/**
	 * Resets readerStopped, starts the reader and its timer, and waits in 50 ms steps until
	 * readerStopped is true; it then stops them and waits another 500 ms before the pixel data is
	 * sent.
	 */
	private void runReadCycle()
	{
       
       try
       {
       if(debugEnabled)
       ;
       readerStopped=false;
       startReadThread();
       do
       {
       SystemClock.sleep(50);
       } while(!readerStopped);
       stopReadThread();  
       stopReadThread();  
       SystemClock.sleep(500);
       }
       catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Makes the same license, readiness and mode checks as printImage, then empties the shared
	 * pendingData vector and returns 0.
	 */
	public int clearBuffer()
	{
	if(!printer.getFullLicense())
		{
			return -51;
		}
		if (printer.getFullVersionDetected())
		{
			if (printer.getSmartCardActive())
			{
				refreshStreams();
			}
		}
				
		int retcode;
	
			retcode = checkPrinterReady();
			if(retcode != 0)
			{
			return retcode;
			}
			
			if (printer.getModeIndex() != 1)
			{
				if (printer.changeMode(1, output,input)!=10)
			{
				return -52;
			}
		}
	pendingData.removeAllElements();
	return 0;
	}
}
