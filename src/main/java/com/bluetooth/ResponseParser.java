/*
 * Turns replies from the Bluetooth device into String arrays whose first element names the kind of
 * reply. parseResponse matches text markers in the String form of a reply and hands the raw bytes
 * to a handler, which reads status bytes at fixed offsets after the marker. Fingerprint image
 * packets are collected in sortedChunks until a template reply arrives; while imageInProgress is
 * set, that reply also triggers assembleImage, which checks the total length and writes the image
 * to a file. This only works if the image chunks come before the template reply. Every handler
 * overwrites the shared lastResponse, so the parser keeps the result of the latest reply only.
 */
package com.bluetooth;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Log;

import com.Garranor.BitmapPrintActivity;
import com.Garranor.PrinterStatus;
import com.Garranor.ReceiptRenderer;
import com.NFC.NfcAuthParser;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ResponseParser {

	@SuppressLint("UseSparseArrays")
	HashMap<Integer,byte[]> imageChunks=new HashMap<Integer, byte[]>();	
	/**
	 * Image chunks keyed by their index byte. A TreeMap iterates in ascending key order, so
	 * assembleImage joins chunks in index order whatever order they arrived in. A repeated index
	 * replaces the earlier chunk.
	 */
	TreeMap<Integer, byte[]> sortedChunks=new TreeMap<Integer, byte[]>();	
	/**
	 * Incremented only for image packets in which the marker was found; it is used only in a log
	 * line.
	 */
	int packetCount;
	int unusedCounterE=0;
	/**
	 * Increased by handleTemplateResponse on a successful reply and reset to zero at the start of
	 * assembleImage.
	 */
	int receivedLength=0;
	/**
	 * Index byte of the latest image chunk; it is the chunk's key in sortedChunks.
	 */
	int templateIndex;
	/**
	 * Expected total image size, read little-endian from two bytes of the latest image packet, so
	 * it ranges from 0 to 65535.
	 */
	int imageLength;
	int unusedCounterH=0;
	int unusedCounterI=0;
	/**
	 * Base64 text built by assembleImage; it is cleared between that method's two passes and after
	 * a template reply succeeds.
	 */
	String accumulatedData="";
	boolean unusedFlagL=false;
	/**
	 * Shared result array that each handler replaces, so it reflects only the latest call.
	 */
	String[] lastResponse; 
	byte[] imageBuffer=new byte[50000];
	BitmapPrintActivity bitmapEncoder=new BitmapPrintActivity();
	ReceiptRenderer bitmapDecoder=new ReceiptRenderer();
	ArrayList<Integer> receivedIndexes=new ArrayList<Integer>();
	/**
	 * Set by every image packet. A template reply with status 0x01, or an exception while handling
	 * one, clears it; timeout and failure replies leave it set.
	 */
	boolean imageInProgress=false;
	
	/**
	 * Writes two uppercase hex digits per byte, high nibble first; for example, {0x0A, 0xFF} gives
	 * "0AFF". Masking with 0xFF turns negative bytes into 0 to 255, so both nibbles index inside
	 * the 16-character table.
	 */
	public static String toHex(byte[] data) {
		char[] chars = "0123456789ABCDEF".toCharArray();
		char[] out = new char[data.length*2];
		for (int i = 0, j = 0; i < data.length; i++) {
			int v = data[i] & 0xFF;
			out[j++] = chars[v >>> 4];
			out[j++] = chars[v & 0x0F];
		}
		return new String(out);
	}
	
	/**
	 * The first pass only adds up chunk lengths to compare them with imageLength. Only when they
	 * match does a second pass copy the chunks into buffer and Base64 them. buffer is one byte
	 * longer than imageLength, so the file ends with an extra zero byte. The chunk map is cleared
	 * on success and kept on a mismatch.
	 */
	private String[]  assembleImage(String resp) throws IOException{
		String packet[] = new String[3];
		byte[] buffer=new byte[imageLength+1];
		receivedLength=0;
		int l=0;
		for(Map.Entry<Integer, byte[]> map:sortedChunks.entrySet()){
		    	byte[] chunkData=map.getValue();
		    	String accumulator=new String(Base64.encode(chunkData, 0, chunkData.length, Base64.DEFAULT));
		    	accumulatedData+=accumulator;
		    	l=l+chunkData.length;
			}
		Log.e("MapLength", String.valueOf(l));
		Log.e("imgLength", String.valueOf(imageLength));
		// Discards the first pass's text so that the second pass starts from empty.
		accumulatedData="";
		// For example, chunks of 200, 200 and 100 bytes match an imageLength of 500; a missing or
		// extra chunk gives FAIL.
		if(l==imageLength){
		int i=0;
		for(Map.Entry<Integer, byte[]> map:sortedChunks.entrySet()){
		    	byte[] chunkData=map.getValue();
		    	String accumulator=new String(Base64.encode(chunkData, 0, chunkData.length, Base64.DEFAULT));
		    	accumulatedData+=accumulator;
		    	for(int j=0;j<chunkData.length;j++){
		    		buffer[i]=chunkData[j];
		    		i++;
		    	}
			}
		sortedChunks.clear();
		// The file goes in the app's files directory under a fixed name and replaces earlier
		// contents in both branches. A write error is only printed and does not change the SUCCESS
		// result.
		File f = new File(GlobalClass.getInstance().getFilesDir(), "CompressedImageData.bin");
		try {
			if(!f.exists()){
				f.createNewFile();
				OutputStream out = new FileOutputStream(f);
				out.write(buffer);
				out.close();
			}else{ 
				OutputStream out = new FileOutputStream(f);
				out.write(buffer);
				out.close();
			}
		} catch (Exception e) {
				e.printStackTrace();
		}
		// packet[1] holds the Base64 of the whole image in chunk-index order; packet[2] stays
		// null.
		packet[0] = "SUCCESS";
		packet[1] = accumulatedData;
		return packet;
		}else{
			packet[0] = "FAIL";
			packet[1] = "";
			return packet;
		}
		
	} 
	
	/**
	 * After the marker's last byte at i, the packet holds the total image length in two bytes,
	 * then a status byte. When the status is 0x01, these follow: a two-byte chunk length, a
	 * one-byte chunk index, and the chunk bytes from i+7. The result has eight slots: [0] is
	 * "PSF", [2] is the chunk index and [4] is the status text.
	 */
	private String[] handleImageResponse(String resp,byte[] byteRespCopy){
		imageInProgress=true;
		Log.e("packet received : ", String.valueOf(packetCount));
		lastResponse=new String[8];
		lastResponse[0]="PSF";
		int i=0;
         
		for ( i = 0;i < byteRespCopy.length;i++){
        	// The loop stops with i on the last marker byte, and every field below is read
        	// relative to it.
        	if (byteRespCopy[i] == 'I' && byteRespCopy[i-1] == 'S' && byteRespCopy[i-2] == 'P'){
        		packetCount++;
        		break;
            }	
        }
		// Marker not found: read from the start of the packet
		if (i >= byteRespCopy.length) {
			i = 0;
		}
		// For example, 0xF4 followed by 0x01 gives 244 + (1 << 8) = 500. unsignedByte keeps bytes
		// above 0x7F from becoming negative.
		imageLength=unsignedByte(byteRespCopy[i+1])+(unsignedByte(byteRespCopy[i+2])<<8);
		if (byteRespCopy[i + 3] == 0x01) {
			int length=unsignedByte(byteRespCopy[i + 4])+(unsignedByte(byteRespCopy[i + 5])<<8);
			byte[] dataBuffer=new byte[length];
			templateIndex=unsignedByte(byteRespCopy[i + 6]);
        	System.arraycopy(byteRespCopy, i + 7, dataBuffer, 0, length);
        	// A chunk whose index was already received overwrites the earlier one.
        	sortedChunks.put(templateIndex, dataBuffer);
            lastResponse[2] = templateIndex+"";
            lastResponse[4] = "SUCCESS";
        }  
		// 0xFE maps to TIMEOUT and 0x00 to FAIL. Only 0x01 stores a chunk, and any other status
		// leaves lastResponse[4] null.
		if (byteRespCopy[i + 3] == (byte) 0xFE){
            lastResponse[4] = "TIMEOUT";
            return lastResponse;
        }
		if (byteRespCopy[i + 3] == 0x00){
            lastResponse[4] = "FAIL";
            return lastResponse;
        }
        return lastResponse;
	}
			
	/**
	 * After the marker, byte i+1 is the status, and on 0x01 all later bytes form the template. The
	 * result has eight slots: [0] is "FPS", [1] is the outcome, [2] is a message, [3] is the
	 * template's Base64 and [4] is the image's Base64 or empty.
	 */
	private String[] handleTemplateResponse(String resp,byte[] respCopy){
		try {
			lastResponse=new String[8];
			lastResponse[0]="FPS";
			int i = 0;
			for (i = 0;i < respCopy.length;i++){
                if (respCopy[i] == 'T' && respCopy[i-1] == 'S' && respCopy[i-2] == 'P' && respCopy[i-3] == 'F' ){
                    break;
                }	
            }
			// Marker not found: read from the start of the packet
			if (i >= respCopy.length) {
				i = 0;
			}
			if (respCopy[i + 1] == 0x01) {
                int l = respCopy.length - (i + 2);
                byte[] response = new byte[l];
                System.arraycopy(respCopy, i + 2, response, 0,l);
                // Encodes the remainder without its first two bytes; for example, a 300-byte
                // remainder encodes bytes 2 to 299.
                lastResponse[3] =  new String(Base64.encode(response, 2,l-2, Base64.DEFAULT));
                receivedLength += respCopy.length;
                lastResponse[4] = "";
                // With image chunks pending, the reply succeeds only if the chunks add up to
                // imageLength. In that case [4] gets the image's Base64, next to the template in
                // [3].
                if(imageInProgress){
               String[] packet=assembleImage(resp);
               if (packet[0].equalsIgnoreCase("SUCCESS")) {
               		lastResponse[4] = packet[1];
                	lastResponse[1] = "SUCCESS";
                	 
                	lastResponse[2] = "Image and Template captured Successfully";
                	accumulatedData="";
                	imageInProgress=false;
                	return lastResponse;
               }else{
            	 // The chunks that did not match stay in sortedChunks and count toward the next
            	 // assembly.
            	 lastResponse[1] = "FAIL";
               	 lastResponse[2] = "Packet length missmatch";
               	imageInProgress=false;
            	return lastResponse;
               	}
                }else{
                	lastResponse[1] = "SUCCESS";
               	 accumulatedData="";
                	lastResponse[2] = "Template captured Successfully";
                	imageInProgress=false;
                	return lastResponse;
                }
            } 
            // These two branches leave imageInProgress set, so a later successful template reply
            // still tries to assemble the image.
            if (respCopy[i + 1] == (byte) 0xFE) {
                lastResponse[1] = "TIMEOUT";
                lastResponse[2] = "Enrolment Timeout";
                return lastResponse; 
            } else {
                lastResponse[2] = "Enrollment failed.. Please try again";
                lastResponse[1] = "FAIL";
                return lastResponse;
            }
		} catch (Exception e) {
			imageInProgress=false;
			// lastResponse already holds the new eight-slot "FPS" array here, because it is
			// created first inside the try.
			lastResponse[2] = "Enrollment failed.. Please try again.\nReason :- "+e;
            lastResponse[1] = "FAIL";
			e.printStackTrace();
			return lastResponse;
		}
	}
	
	/**
	 * Returns two slots: "FPR", then SUCCESS when the byte after the marker is 0x01 and FAILED for
	 * any other value.
	 */
	private String[] handleMatchResponse(String resp,byte[] respCopy){
		lastResponse=new String[2];
		lastResponse[0]="FPR";
		int i;
		for ( i = 0;i < respCopy.length;i++){
            if (respCopy[i] == '*' && respCopy[i-1] == 'R' && respCopy[i-2] == 'P' && respCopy[i-3] == 'F' ){
                break;
            }	
        }
		// Marker not found: read from the start of the packet
		if (i >= respCopy.length) {
			i = 0;
		}
		if (respCopy[i + 1] == 0x01) {
            lastResponse[1] = "SUCCESS";
        } else {
            lastResponse[1] = "FAILED";
        }
		return lastResponse;
	}
	
	/**
	 * Parsing is done by NfcAuthParser.parseAuthResponse; its first two results go into slots 1
	 * and 2, and slots 3 and 4 stay null.
	 */
	private String[] handleAuthResponse(String resp,byte[] respCopy){
		lastResponse=new String[5];
		lastResponse[0]="AUTH";
		String[] result=NfcAuthParser.parseAuthResponse(resp, respCopy);
		lastResponse[1]=result[0];
		lastResponse[2]=result[1];
		return lastResponse;
	}
	
	/**
	 * The level is the raw byte after the first '*', found by its String index, which matches the
	 * byte index only while each character came from one byte. For example, 15 gives the low
	 * warning, 5 the critical one and 0 the discharged one. Values above 20 and negative signed
	 * bytes get an empty message.
	 */
	public String[] parseBattery(String resp,byte[] respCopy){
		lastResponse=new String[3];
		lastResponse[0]="BAT";
		lastResponse[1]=String.valueOf(respCopy[resp.indexOf("*")+1]);
		if(Integer.parseInt(lastResponse[1])>10 && Integer.parseInt(lastResponse[1])<=20){
			lastResponse[2]="Battery Low! Please connect to Power Source!!";
		}else if(Integer.parseInt(lastResponse[1])<=10 && Integer.parseInt(lastResponse[1])>0){
			lastResponse[2]="Battery Critically Low!!! Print may not work!! Please connect to Power Source!!";
		}else if(Integer.parseInt(lastResponse[1])==0){
			lastResponse[2]="Battery Discharged!!! Print will not work!! Please connect to Power Source!!";
		}else{
			lastResponse[2]="";
		}
		return lastResponse;
	}
		
	/**
	 * Without '#', the first of FPSI, FPST, BAT* and FPR* found in the text picks the handler; if
	 * none is found the result is a one-slot "null". With '#', the five characters starting there
	 * select the branch. Many branches return a new array without touching lastResponse, while
	 * others store into lastResponse and continue, so a later check can overwrite the result. Any
	 * exception yields the "null" result. A null response returns whatever lastResponse already
	 * held.
	 */
	public String[] parseResponse(String response,byte[] bytesResponse){
		String payload = response;
		String[] result = null;
		String nfcInput;   
		if(response!=null){
        try {
            int index = response.indexOf("#");
        	if (index < 0) {
        		if(response.contains("FPSI")){
        			result = handleImageResponse(response,bytesResponse); 
        			lastResponse=result;
        		}else if(response.contains("FPST")){
            	      result = handleTemplateResponse(response,bytesResponse);
            	      lastResponse=result;
        		}else if(response.contains("BAT*")){
        			result=parseBattery(response,bytesResponse);
        			lastResponse=result;
            	}else if(response.contains("FPR*")){
            		result = handleMatchResponse(response,bytesResponse);
            		lastResponse=result;
            	}else{
            		lastResponse=new String[1];
            		lastResponse[0]="null";
            	}
        	}else{
        		 // Throws when fewer than five characters follow '#', and the catch below turns
        		 // that into the "null" result.
        		 String resp = response.substring(index, index + 5);
             	if(resp.contains("#NFCW")){
                	// i is the byte index of the tag's last letter, so i+1 is the status byte.
                	// Codes 0x00 to 0x03 map to NOTCONF, CONF, ACK and WRITEFAIL, and any other
                	// code falls through to the checks below.
                	int i = index + resp.indexOf('W');
                	 if (bytesResponse[i + 1] == 0x00){
                         String[] packet=new String[1];
                         packet[0]="NOTCONF";
                         return packet;
                     }
                     if (bytesResponse[i + 1] == 0x01){
                         String[] packet=new String[1];
                         packet[0]="CONF";
                         return packet;
                     }
                     if (bytesResponse[i + 1] == 0x02){
                         String[] packet=new String[3];
                         packet[0]="ACK";
                         packet[1]="Write Success";
                        
                         return packet;
                     }
                     if (bytesResponse[i + 1] == 0x03){
                         String[] packet=new String[3];
                         packet[0]="WRITEFAIL";
                         return  packet;
                        }
                	}
                	 if (resp.contains("#NFCR")){
                		 byte[] nfc_ascii = bytesResponse;
                		 int i = index + resp.indexOf('R');
                         if (nfc_ascii[i + 1] == 0x00) {
                             String[] packet=new String[1];
                             packet[0]="READFAIL";
                             return packet;
                         }
                         if (nfc_ascii[i + 1] == 0x01) {
                             nfcInput = "";
                             // Each byte after the status becomes one char from its unsigned
                             // value, so a byte above 0x7F becomes the Latin-1 character with that
                             // value.
                             for (int j = i + 2; j < nfc_ascii.length; j++) {
                                 char c = (char) (nfc_ascii[j] & 0xFF);
                                 nfcInput = nfcInput + c;
                             }
                             String[] packet=new String[3];
                             packet[0]="NFCDATA";
                             packet[1]=nfcInput;
                             return  packet; 
                         }
                 }else if(resp.contains("#NFCA")){
                		 byte[] nfc_ascii=bytesResponse;
                         // Status codes 0x00 to 0x03 map to AUTHNO, AUTHYS, AUCOLL and AUENDE;
                         // other codes fall through.
                         int i = index + resp.indexOf('A');
                         if (nfc_ascii[i + 1] == 0x00){
                        	 String[] packet=new String[1];
                             packet[0]="AUTHNO";
                             return packet;
                         }
                         if (nfc_ascii[i + 1] == 0x01){
                        	 String[] packet=new String[1];
                             packet[0]="AUTHYS";
                            return packet;
                         }
                         if (nfc_ascii[i + 1] == 0x02){
                        	 String[] packet=new String[1];
                             packet[0]="AUCOLL";
                             return packet;
                         }
                         if (nfc_ascii[i + 1] == 0x03){
                        	 String[] packet=new String[2];
                             packet[0]="AUENDE";
                             packet[1]="NFC ERROR 101";
                             return packet;
                         }
                	}
                    // These also search the whole response, so an FPSI or FPST packet is handled
                    // even when the '#' belongs to a different tag. The stored result can still be
                    // replaced further down.
                    if (resp.contains("#FPSI") || response.contains("FPSI")){
                    	result = handleImageResponse(response,bytesResponse); 
                    	lastResponse=result;
                    }else if (resp.contains("#FPST") || response.contains("FPST")){
                        result = handleTemplateResponse(response,bytesResponse);
                        lastResponse=result;
                    }
                    // The checks from here on run in order, and the first one that matches returns
                    // at once, ahead of the NFCI, NFR, BAT, print and card checks below.
                    if(response.contains("#CNF*90") || response.contains("#CNF*90")){
                    	String[] packet=new String[1];
                        packet[0]="CONF";
                       
                         return packet;
                    }else if(response.contains("CNF*91")){
                    	String[] packet=new String[1];
                        packet[0]="NOTCONF";
                        return packet;
                    }else if(response.contains("#ACK*80")){
                    	result = parseAck(response,bytesResponse);
                    	lastResponse=result;
                    	return lastResponse;
                    }else if(response.contains("#WRFAIL")){
                    	String[] packet=new String[1];
                        packet[0]="WRITEFAIL";
                        return  packet;
                        
                    }else if(response.contains("#RDFAIL")){
                    	String[] packet=new String[1];
                        packet[0]="READFAIL";
                        return  packet;
                    	
                    }else if(response.contains("AUTHYS")){
                    	String[] packet=new String[1];
                        packet[0]="AUTHYS";
                        return packet;
                    }else if(response.contains("#AUTHNO")){
                    	String[] packet=new String[1];
                        packet[0]="AUTHNO";
                        return packet;
                    }else if(response.contains("AUENDE")){
                    	String[] packet=new String[2];
                        packet[0]="AUENDE";
                        packet[1]="NFC ERROR 101";
                        return packet;
                    }else if(response.contains("#AUCOLL")){
                    	String[] packet=new String[1];
                        packet[0]="AUCOLL";
                        return packet;
                    }
                    
                    // Because resp is five characters starting at '#', this matches only the exact
                    // tag "#NFCI".
                    if (resp.contains("#NFCI")) {
                    	result=handleAuthResponse(response, bytesResponse);
		                lastResponse=result;
                    }
                    if(resp.equals("#NFR*")){
	            		lastResponse=new String[2];
	            		lastResponse[0]="NFCDATA";
	            		String nfcData=toHex(bytesResponse);	
	            		// Keeps the hex from byte index+6 onward, two digits per byte; for
	            		// example, with '#' at index 3 the first 18 digits are dropped.
	            		nfcData=nfcData.substring(2 * index + 12);
	            		lastResponse[1]=nfcData;
	            	}else if(resp.equals("#BAT*")){
	            		// payload is the text after the five-character tag.
	            		payload=response.substring(index + 5);
	            		result=parseBattery(response,bytesResponse);
		                lastResponse=result;
	            	}
                    // resp begins with '#', so this matches only "#PRI*". subresp is the text
                    // after the first '*' in the whole reply.
                    if(resp.contains("PRI*")){
                    	String subresp=response.substring(response.indexOf('*')+1);
                    	result=parsePrint(subresp,bytesResponse);
    	              	lastResponse=result;
                    }else if(resp.equals("#MSB*")){
                    	// response still carries the '#' and tag, and the card parsers cut fields
                    	// from it at fixed offsets.
                    	result = parseMsrCardB(response,payload.substring(index + 5));	
                    	lastResponse=result;		
                    }else if(resp.equals("#MSF*")){
                    	result = parseMsrCardA(response,payload.substring(index + 5));	
    	            	lastResponse=result;
                    }else if(resp.equals("#FPR*") || response.contains("FPR*")){
                    	result = handleMatchResponse(response,bytesResponse);
    	            	lastResponse=result;
                    }else if(resp.equals("#INVALID*") || response.contains("INVALID*")){
                    	String[] packet=new String[2];
                        packet[0]="INVALID";
                        packet[1]="Invalid Command. Please try again.";
                        return packet;
                    }else if(resp.equals("#DIS*")){
                    	lastResponse=new String[1];
                    	lastResponse[0]="DIS";
                    }else if(resp.equals("#CON*")){
                    	lastResponse=new String[1];
                    	lastResponse[0]="CON";
                    }
        	}
         } catch(Exception e){
        	e.printStackTrace();
        	lastResponse=new String[1];
        	lastResponse[0]="null";
         }
    }
		return lastResponse;
	}
	
	/**
	 * The card number runs from index 7 to the first '^'. The holder name runs from there to the
	 * '^' found at or after index 30, minus its last character. After that second '^' come fixed
	 * widths: four date characters shown as two and two with '/', then 3, 1, 4 and 3 characters.
	 * For example, with the second '^' at 40 the fields end at index 56. A missing '^' or a short
	 * reply throws, and parseResponse's catch turns that into the "null" result.
	 */
	public String[] parseMsrCardA(String response,String reading) {
		lastResponse=new String[8];
		lastResponse[0]="MSR";
		int start = response.indexOf("^");
		int end = response.indexOf("^", 30);
		String cardNumber = response.substring(7, start);
		lastResponse[1]=cardNumber;
		String holderName = response.substring(start + 1, end - 1);
		lastResponse[2]=holderName;
		String validDate = response.substring(end + 1, end + 5);
		validDate=validDate.substring(0,2)+"/"+validDate.substring(2,4);
		lastResponse[3]=validDate;
		String cvv = response.substring(end + 5, end + 8);
		lastResponse[4]=cvv;
		String s1 = response.substring(end + 8, end + 9);
		lastResponse[5]=s1;
		String s2 = response.substring(end + 9, end + 13);
		lastResponse[6]=s2;
		String s3 = response.substring(end + 13, end + 16);
		lastResponse[7]=s3;
		return lastResponse;
	}
	
	/**
	 * The card number starts two characters after '%' and ends at the first '^'. The remaining
	 * fields are cut from the text after the '^' found at or after index 30: the name up to the
	 * next '^' minus one character, then the same fixed widths as in parseMsrCardA.
	 */
	public String[] parseMsrCardB(String response,String str) {
		lastResponse=new String[8];
		lastResponse[0]="MSR";
		int start = response.indexOf("^");
		
		/* Fetching Last Cvv and security code from String */
		String cvvInfo = response.substring(response.indexOf("^", 30) + 1);
		
		/* Fetching Card No from string */
		String cardNumber = response.substring(response.indexOf("%") + 2, start);
		lastResponse[1]=cardNumber;
		
		/* Fetching Card holder name from string */
		String holderName = cvvInfo.substring(0, cvvInfo.indexOf("^") - 1);
		lastResponse[2]=holderName;
		
		/* Fetching Valid date */
		cvvInfo = cvvInfo.substring(cvvInfo.indexOf("^") + 1);
		String validDate = cvvInfo.substring(0, 2);
		validDate=validDate+"/"+cvvInfo.substring(2,4);
		lastResponse[3]=validDate;
		
		/* Fetching Cvv */
		String cvv = cvvInfo.substring(4, 7);
		lastResponse[4]=cvv;
		
		/* Fetching security code */
		String s1 = cvvInfo.substring(7, 8);
		lastResponse[5]=s1;
		
		/* Fetching Remainig card number */
		String s2 = cvvInfo.substring(8, 12);
		lastResponse[6]=s2;
		
		/* Fetching security code */
		String s3 = cvvInfo.substring(12, 15);
		lastResponse[7]=s3;
		
		return lastResponse;
	}

	/**
	 * The printer status is made from the two bytes after the marker by
	 * PrinterStatus.getStatusMessage and returned as a two-slot "PRINT" result.
	 */
	public String[] parsePrint(String resp,byte[] respCopy){	
		int i = 0;
        for ( i = 0;i < respCopy.length;i++){
            if (respCopy[i] == '*' && respCopy[i-1] == 'I' && respCopy[i-2] == 'R' && respCopy[i-3] == 'P' ){
                break;
            }	
        }
		// Marker not found: read from the start of the packet
		if (i >= respCopy.length) {
			i = 0;
		}
			lastResponse=new String[2];
			lastResponse[0]="PRINT";
		String printStat=PrinterStatus.getStatusMessage(respCopy[i+1],respCopy[i+2]);
			lastResponse[1]= printStat;
			
		return lastResponse;
	}
	
	/**
	 * For example, (byte) 0xF4, which is -12 as a Java byte, becomes 244.
	 */
	private int unsignedByte (byte b){
		return b & 0xFF;
	}
	
	/**
	 * Returns a fixed ACK result without reading the reply.
	 */
	public String[] parseAck(String response,byte[] respCopy){
			lastResponse=new String[3];
			lastResponse[0]="ACK";
			lastResponse[1]="Write Success";
			return lastResponse;
	}
}
