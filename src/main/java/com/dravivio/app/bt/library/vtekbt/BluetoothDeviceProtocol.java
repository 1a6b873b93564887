/*
 * Runs request-and-reply exchanges with a Bluetooth device over streams the caller supplies,
 * either to enroll a fingerprint or to print a line of text. Each public operation first sends a
 * length frame through sendLengthCommand and needs "LENGTH SUCCESS" back. It then sends a command
 * frame built as 0x0D, command bytes, an XOR checksum and 0x0A. Next it reads a short ack with
 * readChecksum, and reads the final status only when that ack is "A". The read loops share
 * receiveBuffer, the reading flag and statusMessage, so one instance should carry one exchange at
 * a time. Failures come back as status strings, and IOExceptions on write or read become "BROKEN
 * PIPE ERROR".
 */
package com.dravivio.app.bt.library.vtekbt;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.dravivio.app.bt.library.callback.ResponseCallback;
import com.dravivio.app.bt.library.callback.StatusCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BluetoothDeviceProtocol {
    /**
     * Sizes receiveBuffer when the instance is built. It must stay at least 600, because
     * readFingerprintStatus fills the buffer up to index 599.
     */
    private int bufferSize = 1024;
    private byte headerBytes[] = new byte[2];
    private byte checksumBytes[] = new byte[2];
    /**
     * The buffer holds 1024 bytes, so the whole 600-byte template packet fits in it.
     */
    private byte[] receiveBuffer = new byte[bufferSize];
    private int errorCount = 0;
    private int retryCount = 0;
    private int sentCount = 0;
    private boolean aborted = false;
    /**
     * Status from the last final-status read, kept between calls; printText and enrollFingerprint
     * both return it.
     */
    private String lastStatus = null;
    /**
     * Result slot written by the three status loops. Each loop sets it to "ERROR IN APP" before
     * reading, so a loop that stops on an unexpected read length returns that text.
     */
    private String statusMessage = null;
    /**
     * Cleaned reply text from the latest readChecksum call, for example "A" or "N".
     */
    private String checksum = null;
    /**
     * Ack text returned by readChecksum, which the public methods compare to choose their next
     * step.
     */
    private String ackResponse = null;
    private String lastResult = null;
    /**
     * Base64 template from the last 600-byte enroll packet when outputFile is null.
     * enrollFingerprint sets it to null before reading the enroll status.
     */
    private String templateData = null;
    private String lastInfo = null;
    private int state = 0;
    private int mode = 1;
    private int lineCount = 0;
    private int offset = 0;
    private int position = 0;
    private Thread readThread = null;

    private File inputFile = null;
    /**
     * When non-null, readFingerprintStatus writes the raw template bytes to this file, and
     * enrollFingerprint returns the plain status instead of Base64.
     */
    private File outputFile = null;

    /**
     * Loop flag shared by every read method; each one sets it true on entry and clears it on a
     * final reply.
     */
    private boolean reading;

    ResponseCallback responseCallback = null;
    StatusCallback statusCallback = null;

    /**
     * Reads until a final status arrives. One- or two-byte reads are status codes; unknown codes
     * and "ES" keep the loop going. Reads of 3 to 599 bytes are gathered until 600 bytes arrive;
     * 600 bytes is an enroll template. Any other count, including 0 and -1, ends the loop and
     * returns "ERROR IN APP".
     */
    @SuppressLint("SdCardPath")
    private String readFingerprintStatus(InputStream bluetoothIn) {
        int available = 0;

        // Index where the template starts, right after the two length bytes at indexes 1 and 2.
        int size = 3;

        reading = true;
        System.out.println("THE LOOP CHECKING IN FINGERPRINT : " + reading);
        statusMessage = "ERROR IN APP";
        while (reading) {
            try {
                available = bluetoothIn.read(receiveBuffer);
                // Each extra read is capped at 600 - available, so the total stops at exactly 600.
                // For example, a first read of 250 asks for 350 more, and replies of 200 and 150
                // bring it to 600. A first read over 600 (the buffer holds 1024) skips this loop
                // and ends in the else branch below.
                while (available > 2 && available < 600) {
                    int more = bluetoothIn.read(receiveBuffer, available, 600 - available);
                    // End of stream leaves the total under 600, so the length check below stops
                    // the loop with "ERROR IN APP".
                    if (more < 0) {
                        break;
                    }
                    available += more;
                }
                // Empty: 1- and 2-byte reads are decoded in the block further down.
                if (available == 1 || available == 2) {

                } else {
                    if (available == 600) {
                        System.out.println("THE AVAILABLE BYTES : " + available);
                        // A fresh array for each packet; slots past the current scan index stay
                        // zero until the scan reaches them.
                        byte[] readBuffer = new byte[available];
                        for (int r = 0; r < available; r++) {
                            byte readedByte = receiveBuffer[r];
                            readBuffer[r] = readedByte;
                            if(readedByte=='\f'){
                                // A form feed is copied into readBuffer like any other byte.
                                // Each form feed triggers an extraction from the bytes copied so
                                // far, and a later one overwrites the earlier result. Bytes 1..2
                                // give a big-endian length; the template runs from index 3 to
                                // length+3. For example, length bytes 0x01 0x2C give 300, so
                                // indexes 3..302 are copied. If that end passes 600, copyOfRange
                                // pads the copy with zeros.
                                byte[] length = {readBuffer[1], readBuffer[2]};
                                // Never below 3, since bytesToShort returns 0..65535, so
                                // copyOfRange never gets an end before its start; a length of 0
                                // yields an empty template.
                                int len = bytesToShort(length) + 3;
                                byte templateArray[] = Arrays.copyOfRange(readBuffer, size, len);
                                FileOutputStream output = null;
                                // With no outputFile, the template is kept as Base64 in
                                // templateData. Otherwise it goes to the file and
                                // enrollFingerprint returns the status.
                                if (outputFile == null) {
                                    templateData = Base64.encodeToString(templateArray, Base64.DEFAULT);
                                }else {
                                    try {
                                        // Opening the stream truncates the file, so with several
                                        // form feeds the file ends up holding only the last
                                        // extraction.
                                        output = new FileOutputStream(outputFile);
                                        output.write(templateArray);
                                    } catch (FileNotFoundException e) {
                                        System.out.println("FILE NOT FOUND : " + e);
                                    } catch (IOException io) {
                                        System.out.println("EXCEPTION IN FILE WRITING : " + io);
                                    } finally {
                                        try {
                                            if (output != null) {
                                                output.close();
                                            }
                                        } catch (IOException io) {
                                            System.out.println("ERROR WHILE CHOOSING STREAM : " +io);
                                        }
                                    }
                                }
                            }
                        }
                        // Set for every 600-byte packet, whether or not a form feed was found.
                        // When no file is used, enrollFingerprint checks templateData to catch the
                        // case with no form feed.
                        statusMessage = "ENROLL SUCCESS";
                        reading = false;
                    } else {
                        reading = false;
                    }
                }
                // Also reached after the 600-byte branch, but the count then fails this test, so
                // only 1- and 2-byte reads are decoded here.
                if (available == 1 || available == 2) {
                    byte[] readBuffer = new byte[available];
                    System.out.println("THE AVAILABLE BYTES : " + available);
                    for (int i = 0; i < available; i++) {
                        byte b = receiveBuffer[i];
                        System.out.println("THE BYTE VALUE : " + b);
                        readBuffer[i] = b;
                    }
                    if (available == 2) {
                        String acknowledge = new String(readBuffer);
                        System.out.println("THE 97BT ACK : " + acknowledge);
                        // Decoding uses the platform charset, which turns invalid bytes into
                        // U+FFFD. Stripping that together with NUL, newline and form feed leaves
                        // the bare code: bytes '9','9' give "99", while '2','\0' gives "2", which
                        // matches no two-character code and so keeps the loop reading.
                        acknowledge = acknowledge.replaceAll("\0", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
                        System.out.println("THE 97BT ACK : " + acknowledge);
                        if (acknowledge.equals("99")) {
                            statusMessage = "OPERATION SUCCESS";
                            reading = false;
                        } else if (acknowledge.equals("ES")) {
                            // keep reading for the final status
                        } else if (acknowledge.equals("20")) {
                            statusMessage = "FP INITIALIZATION FAILED";
                            reading = false;
                        } else if (acknowledge.equals("21")) {
                            statusMessage = "ENROLL FAILED";
                            reading = false;
                        } else if (acknowledge.equals("22")) {
                            statusMessage = "VERIFICATION FAILED";
                            reading = false;
                        } else if (acknowledge.equals("23")) {
                            statusMessage = "TEMPLATE NOT FOUND";
                            reading = false;
                        }
                    } else if (available == 1) {
                        // Only "N" ends the loop; any other single byte is logged and the next
                        // read follows.
                        String acknowledge = new String(readBuffer);
                        System.out.println("THE 97BT ACK : " + acknowledge);
                        acknowledge = acknowledge.replaceAll("\0", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
                        System.out.println("THE 97BT ACK : " + acknowledge);
                        if (acknowledge.equals("N")) {
                            statusMessage = "RESEND THE DATA"; //MESSAGE IS NO IN ASCII VALUE
                            reading = false;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR" ;
            }
        }
        return statusMessage; //RETURN ALWAYS STATUS MESSAGE
    }

    /**
     * Two-byte reads carry numeric error codes and one-byte reads carry device state. Unknown
     * codes keep reading; any other read length, including -1, stops the loop and returns
     * "ERROR IN APP".
     */
    private String readPrinterStatus(InputStream bluetoothIn) {
        int available = 0;
        reading = true;
        System.out.println("THE LOOP CHECKING IN PRINTER : " + reading);
        statusMessage = "ERROR IN APP";
        while (reading) {
            try {
                available = bluetoothIn.read(receiveBuffer);
                // Any count other than 1 or 2, including 0 and -1, clears the flag so this pass is
                // the last; statusMessage then stays "ERROR IN APP".
                if (available == 1 || available == 2) {

                } else {
                    reading = false;
                }
                if (available == 1 || available == 2) {
                    byte[] readBuffer = new byte[available];
                    System.out.println("THE AVAILABLE BYTES : " + available);
                    for (int i = 0; i < available; i++) {
                        byte b = receiveBuffer[i];
                        System.out.println("THE BYTE VALUE : " + b);
                        readBuffer[i] = b;
                    }
                    // Two-character codes are matched after cleaning; an unlisted code such as
                    // "01" leaves reading true, and another read follows.
                    if (available == 2) {
                        String acknowledge = new String(readBuffer);
                        System.out.println("THE 97BT ACK : " + acknowledge);
                        acknowledge = acknowledge.replaceAll("\0", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
                        System.out.println("THE 97BT ACK : " + acknowledge);
                        if (acknowledge.equals("99")) {
                            statusMessage = "OPERATION SUCCESS";
                            reading = false;
                        } else if (acknowledge.equals("02")) {
                            statusMessage = "PRINTER OPEN ERROR";
                            reading = false;
                        } else if (acknowledge.equals("03")) {
                            statusMessage = "PAPER NOT PRESENT";
                            reading = false;
                        } else if (acknowledge.equals("04")) {
                            statusMessage = "LID IS OPEN PLEASE CLOSE THE LID";
                            reading = false;
                        } else if (acknowledge.equals("05")) {
                            statusMessage = "PRINTER WRTITE TEXT ERROR";
                            reading = false;
                        } else if (acknowledge.equals("06")) {
                            statusMessage = "MAXIMUM LENGTH EXCEEDED";
                            reading = false;
                        } else if (acknowledge.equals("07")) {
                            statusMessage = "FILE NOT FOUND";
                            reading = false;
                        } else if (acknowledge.equals("08")) {
                            statusMessage = "MAXIMUM BMP SIZE EXCEEDED";
                            reading = false;
                        } else if (acknowledge.equals("09")) {
                            statusMessage = "PRINTER SELECT BMP ERROR";
                            reading = false;
                        } else if (acknowledge.equals("10")) {
                            statusMessage = "PRINTER BMP ERROR";
                            reading = false;
                        } else if (acknowledge.equals("11")) {
                            statusMessage = "PRINTER BMP STORE ERROR";
                            reading = false;
                        } else if (acknowledge.equals("12")) {
                            statusMessage = "LENGTH ERROR";
                            reading = false;
                        } else if (acknowledge.equals("13")) {
                            statusMessage = "LOW VOLTAGE";
                            reading = false;
                        } else if (acknowledge.equals("14")) {
                            statusMessage = "BMP FILE ERROR";
                            reading = false;
                        } else if (acknowledge.equals("15")) {
                            statusMessage = "NO DATA";
                            reading = false;
                        } else if (acknowledge.equals("16")) {
                            statusMessage = "PARAMETERS ERROR";
                            reading = false;
                        } else if (acknowledge.equals("17")) {
                            statusMessage = "NO RESPONSE";
                            reading = false;
                        } else if (acknowledge.equals("18")) {
                            statusMessage = "NOT SUPPORTED";
                            reading = false;
                        } else if (acknowledge.equals("29")) {
                            statusMessage = "NO LINES TO PRINT";
                            reading = false;
                        } else if (acknowledge.equals("30")) {
                            statusMessage = "MAX LINES EXCEEDED";
                            reading = false;
                        } else if (acknowledge.equals("33")) {
                            statusMessage = "DATA INVALID FORMAT";
                            reading = false;
                        }
                    } else if (available == 1) {
                        String acknowledge = new String(readBuffer);
                        System.out.println("THE 97BT ACK : " + acknowledge);
                        acknowledge = acknowledge.replaceAll("\0", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
                        System.out.println("THE 97BT ACK : " + acknowledge);
                        // Checked on the raw byte before the string tests, because cleaning
                        // deletes NUL and would leave an empty string that no test matches.
                        if (readBuffer[0] == 0x0) {
                            statusMessage = "DIAGNOSE SUCCESS";
                            reading = false;
                        } else if (acknowledge.equals("2")) {
                            statusMessage = "LID IS OPEN PLEASE CLOSE THE LID";
                            reading = false;
                        } else if (acknowledge.equals("1")) {
                            statusMessage = "PAPER NOT PRESENT";
                            reading = false;
                        } else if (acknowledge.equals("3")) {
                            statusMessage = "LID IS OPEN PLEASE CLOSE THE LID AND PAPER NOT PRESENT";
                            reading = false;
                        } else if (acknowledge.equals("4")) {
                            statusMessage = "OVER TEMPARATURE";
                            reading = false;
                        } else if (acknowledge.equals("8")) {
                            statusMessage = "LOW BATTERY";
                            reading = false;
                        } else if (acknowledge.equals("N")) {
                            statusMessage = "RESEND THE DATA"; //MESSAGE IS NO IN ASCII VALUE
                            reading = false;
                        }

                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR" ;
            }
        }
        return statusMessage; //RETURN ALWAYS STATUS MESSAGE
    }

    /**
     * Accepts "LS" or "LF", or "N" to resend. Unknown codes keep reading; any other read length
     * ends the loop with "ERROR IN APP".
     */
    private String readLengthStatus(InputStream bluetoothIn) {
        int available = 0;
        reading = true;
        System.out.println("THE LOOP CHECKING IN LENGTH SET : " + reading);
        statusMessage = "ERROR IN APP";
        while (reading) {
            try {
                available = bluetoothIn.read(receiveBuffer);
                // Same read-length rule as readPrinterStatus: only 1- or 2-byte reads are decoded,
                // and anything else makes this pass the last.
                if (available == 1 || available == 2) {

                } else {
                    reading = false;
                }
                if (available == 1 || available == 2) {
                    byte[] readBuffer = new byte[available];
                    System.out.println("THE AVAILABLE BYTES : " + available);
                    for (int i = 0; i < available; i++) {
                        byte b = receiveBuffer[i];
                        System.out.println("THE BYTE VALUE : " + b);
                        readBuffer[i] = b;
                    }
                    if (available == 2) {
                        String acknowledge = new String(readBuffer);
                        System.out.println("THE 97BT ACK : " + acknowledge);
                        acknowledge = acknowledge.replaceAll("\0", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
                        System.out.println("THE 97BT ACK : " + acknowledge);
                        if (acknowledge.equals("LS")) {
                            statusMessage = "LENGTH SUCCESS";
                            reading = false;
                        } else if (acknowledge.equals("LF")) {
                            statusMessage = "LENGTH FAILED";
                            reading = false;
                        }
                    } else if (available == 1) {
                        String acknowledge = new String(readBuffer);
                        System.out.println("THE 97BT ACK : " + acknowledge);
                        acknowledge = acknowledge.replaceAll("\0", "").replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
                        System.out.println("THE 97BT ACK : " + acknowledge);
                        if (acknowledge.equals("N")) {
                            statusMessage = "RESEND THE DATA"; //MESSAGE IS NO IN ASCII VALUE
                            reading = false;

                        }

                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR" ;
            }
        }
        return statusMessage; //RETURN ALWAYS STATUS MESSAGE
    }

    /**
     * Masks each byte with 0xff so both count as unsigned, then joins them big-endian. For
     * example, {0x01, 0x2C} gives 300, and {0xFF, 0xFF} gives 65535 rather than -1. The result is
     * an int in 0..65535.
     */
    private static final int bytesToShort(byte[] bytes) {
        return (((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
    }

    /**
     * Any read of one or more bytes ends the loop; an ended stream returns "BROKEN PIPE ERROR".
     * Callers expect "A" (accepted) or "N" (resend).
     */
    private String readChecksum(InputStream bluetoothIn) {
        int available = 0;
        reading = true;
        System.out.println("THE LOOP CHECKING IN READ ACK BYTE : " + reading);
        // A read of 0 bytes leaves reading true and reads again; the loop ends only on data, end
        // of stream or an exception.
        while (reading) {
            try {
                available = bluetoothIn.read(receiveBuffer);
                System.out.println("THE AVAILABLE BYTES : " + available);
                if (available == -1) {
                    return "BROKEN PIPE ERROR" ;
                }
                if (available >= 1) {
                    byte checksumBuffer[] = new byte[available];
                    for (int j = 0; j < available; j++) {
                        checksumBuffer[j] = receiveBuffer[j];
                    }
                    checksum = new String(checksumBuffer);
                    // Strips line breaks, form feeds and U+FFFD, then turns NUL into a space and
                    // removes every space, so bytes 'A','\0' and 'A','\n' both give "A".
                    checksum = checksum.replaceAll("\n", "").replaceAll("\f", "").replaceAll("\uFFFD", "").trim();
                    checksum = checksum.replace('\0', ' ').trim(); //used for escape the null character
                    checksum = checksum.replaceAll(" ", "").trim();
                    System.out.println("CHECKSUM CHECKING : " + checksum);
                    reading = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR" ;
            }
        }
        return checksum; //RETURN ONLY CHECKSUM HERE
    }

    /**
     * Sends one length frame and returns the result of readLengthStatus, or "BROKEN PIPE ERROR" if
     * the write fails. Only the low three bytes of l are sent; for example, l = 2 gives 0D 00 00
     * 02 02 0A.
     */
    private String sendLengthCommand(OutputStream btOut, InputStream bluetoothIn, int l) {
        String lengthStatus = "";
        List<Byte> commandData = new ArrayList<Byte>();

        byte[] length = intToBytes(l);

        commandData.add((byte) 0x0D);
        commandData.add(length[1]);
        commandData.add(length[2]);
        commandData.add(length[3]);
        // The XOR also covers the unsent top byte. That byte is zero for any l below 16777216, so
        // the checksum then matches the three bytes on the wire.
        byte checksum = xorChecksum(length);
        commandData.add(checksum);
        commandData.add((byte) 0x0A);

        // Copies the boxed list into a plain array so the frame goes out in a single write.
        byte[] sendDataBytes = new byte[commandData.size()];
        for (int i = 0; i < commandData.size(); i++) {
            sendDataBytes[i] = commandData.get(i).byteValue();
        }
        try {
            btOut.write(sendDataBytes);
            // Flushed so the frame leaves before the blocking read for the reply.
            btOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return "BROKEN PIPE ERROR" ;
        }
        lengthStatus = readLengthStatus(bluetoothIn);
        System.out.println("STATUS : " + lengthStatus);
        return lengthStatus;
    }

    /**
     * Sends a length frame for 2, then the enroll frame 0D 01 02 01 02 0A, whose checksum is 01 ^
     * 02 ^ 01 = 02. Returns the Base64 template when no outputFile is set and a template was
     * extracted; otherwise it returns a status string. "LENGTH FAILED" is reported as "LENGTH SET
     * FAILED".
     */
    public String enrollFingerprint(OutputStream btOut, InputStream bluetoothIn) {
        String status = sendLengthCommand(btOut, bluetoothIn, 2);
        if (status.equals("LENGTH SUCCESS")) {
            List<Byte> commandData = new ArrayList<>();

            commandData.add((byte) 0x0D);
            commandData.add((byte) 0x01);
            commandData.add((byte) 0x02);
            commandData.add((byte) 0x01);
            // The checksum covers every byte after the leading 0x0D: k walks the list from index 1
            // while t fills checksumcom from 0.
            byte[]  checksumcom = new byte[commandData.size() - 1];
            int k = 1;
            for(int t=0; k < commandData.size();k++,t++) {
                checksumcom[t] = commandData.get(k).byteValue();
            }
            byte checksum = xorChecksum(checksumcom);
            commandData.add(checksum);
            commandData.add((byte) 0x0A);


            byte[] sendDataBytes = new byte[commandData.size()];
            for (int i = 0; i < commandData.size(); i++) {
                sendDataBytes[i] = commandData.get(i).byteValue();
            }
            try {
                btOut.write(sendDataBytes);
                btOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return "BROKEN PIPE ERROR" ;
            }
            ackResponse = readChecksum(bluetoothIn);
            if (ackResponse.equals("A")) {
                // Cleared first so that a template left by an earlier enroll is not returned when
                // this packet has no form feed.
                templateData = null;
                lastStatus = readFingerprintStatus(bluetoothIn);
                // With an outputFile set, the template went to the file and the plain status is
                // returned.
                if ("ENROLL SUCCESS".equals(lastStatus) && outputFile == null)
                    return templateData != null ? templateData : "ENROLL FAILED";
                return lastStatus;
            } else if (ackResponse.equals("N")) {
                return "RESEND THE DATA";
            } else {
                return lastStatus;
            }
        } else if (status.equals("LENGTH FAILED")) {
            return "LENGTH SET FAILED";
        } else if (status.equals("BROKEN PIPE ERROR")) {
            return "BROKEN PIPE ERROR" ;
        } else {
            // Any other length reply, such as "ERROR IN APP" or "RESEND THE DATA" from
            // readLengthStatus, becomes "ERROR IN APP".
            return "ERROR IN APP";
        }
    }

    /**
     * Prints data in one frame after a length frame. For "HI", the length frame carries 2 + 4 = 6,
     * and the text frame is 0D 01 01 01 00 02 48 49 02 0A, since the XOR of 01 01 01 00 02 48 49
     * is 02. Returns the printer status, "RESEND THE DATA" on an "N" ack, or a mapped length or
     * pipe error.
     */
    public String printText(OutputStream btOut, InputStream bluetoothIn, String data) {
        //the length command is sent first, then the text
         if (data.length() < 700) {
            String lenStatus = sendLengthCommand(btOut, bluetoothIn, (data.getBytes().length + 4));

            if (lenStatus.equals("LENGTH SUCCESS")) {

                List<Byte> commandData = new ArrayList<>();

                commandData.add((byte) 0x0D);
                commandData.add((byte) 0x01);
                commandData.add((byte) 0x01);
                commandData.add((byte) 0x01);

                // getBytes() uses the platform default charset, the same as for the length frame
                // above, so both byte counts agree.
                byte [] textBytes = data.getBytes();
                // Only the low 16 bits of the byte count are sent.
                byte [] length = lengthToBytes(textBytes.length);
                commandData.add(length[0]);
                commandData.add(length[1]);


                for(int t=0; t < textBytes.length;t++) {
                    commandData.add(textBytes[t]);
                }


                // The checksum covers the three command bytes, both length bytes and every text
                // byte, that is, everything after 0x0D.
                byte[]  checksumcom = new byte[commandData.size() - 1];
                int k = 1;
                for(int t=0; k < commandData.size();k++,t++) {
                    checksumcom[t] = commandData.get(k).byteValue();
                }
                byte checksum = xorChecksum(checksumcom);
                commandData.add(checksum);
                commandData.add((byte) 0x0A);

                byte[] sendDataBytes = new byte[commandData.size()];
                for (int i = 0; i < commandData.size(); i++) {
                    sendDataBytes[i] = commandData.get(i).byteValue();
                }

                try {
                    btOut.write(sendDataBytes);
                    btOut.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return "BROKEN PIPE ERROR" ;
                }

                ackResponse = readChecksum(bluetoothIn);
                // Only an "A" ack leads to the printer status read, and its result replaces
                // lastStatus.
                if (ackResponse.equals("A")) {
                    lastStatus = readPrinterStatus(bluetoothIn);
                } else if (ackResponse.equals("N")) {
                    return "RESEND THE DATA";
                }
                return lastStatus;
            } else if (lenStatus.equals("LENGTH FAILED")) {
                return "LENGTH SET FAILED";
            } else if (lenStatus.equals("BROKEN PIPE ERROR")) {
                return "BROKEN PIPE ERROR" ;
            } else {
                return "ERROR IN APP";
            }
        }else{
            return "MAXIMUM TEXT LENGTH EXCEEDS";
        }
    }

    //length as two big-endian bytes
    private static final byte[] lengthToBytes(int length) {
        // Keeps only the low 16 bits: 300 gives 0x01 0x2C, and 65536 gives 0x00 0x00.
        byte[] byteArray = new byte[2];
        byteArray[0] = (byte) ((length >> 8) & 0xFF);
	    byteArray[1] = (byte) (length & 0xFF);
        return byteArray;
    }

    private static final byte xorChecksum(byte[] data) {
        // Starts at zero, so an empty array gives 0. Order does not matter; for example, {0x01,
        // 0x02, 0x01} gives 0x02.
        byte xor = 0;
        for (byte b : data) {
            xor = (byte) (xor ^ b);
        }
        return xor;
    }

    private static final byte[] intToBytes(int value) {
        // Big-endian, most significant byte first. The byte casts keep the low eight bits of each
        // shift, so 300 gives 00 00 01 2C and -1 gives FF FF FF FF.
        return new byte[]{
                (byte) (value >>> 24), (byte) (value >>> 16),
                (byte) (value >>> 8), (byte) value};
    }
}
