/*
 * Decrypts a license file, decides from its fields whether the library runs as a demo, full,
 * device-list or validity license, and switches an attached device between peripheral modes over a
 * pair of byte streams. activate has to run first, from within an onCreate call, because it fills
 * licenseData, the enabled-peripheral flags and currentMode, which changeMode, initPrinterMode and
 * verifyDevice then read. Commands are written to an OutputStream and replies are read from an
 * InputStream while holding that stream's lock. A static watchdog timer and the volatile
 * commandTimedOut flag bound each wait. Before each mode change, JunkFlushThread drains stale
 * bytes from the same stream, so the next read sees only the reply to the new command.
 */
package com.evdetra.api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * commandTimedOut, verbose and watchdogTimer are static, so every instance shares one timeout flag
 * and one watchdog; the rest of the state belongs to the instance.
 */
public class LicenseManager {
    /**
     * Cleared before each command and polled by the spin loops in sendAndReceive and changeMode.
     * It is volatile so that a write from another thread, such as a timer thread, is seen by the
     * waiting loop.
     */
    static volatile boolean commandTimedOut = false;
    private static String defaultText = "";
    /**
     * The bytes of this string become the AES key in readEncryptedLicense. AES accepts only 16, 24
     * or 32 key bytes, so any other length makes Cipher.init throw, and activate then falls into
     * its demo-mode catch path.
     */
    private static String licenseKey = "YOUR_16_BYTE_KEY";
    /**
     * Sent by initPrinterMode. changeMode builds an identical local array as its default
     * printer-mode command, so the two must be changed together.
     */
    private static final byte[] printerModeCommand = new byte[]{(byte) -118, (byte) -55, (byte) -110, (byte) 4, (byte) 95};
    /**
     * Sent by initPrinterMode after the printer-mode command, and unlike that command its reply is
     * read.
     */
    private static final byte[] resetCommand = new byte[]{(byte) -118, (byte) -56, (byte) 4};
    private static final byte[] statusCommand = new byte[]{(byte) -118, (byte) -55, (byte) -109, (byte) 4, (byte) 94};
    /**
     * Gates the diagnostic branches throughout the class; the log line for a call outside onCreate
     * is the one message written regardless of this flag.
     */
    static volatile boolean verbose = false;
    /**
     * Static, so startWatchdog in any instance overwrites it and cancelWatchdog clears it; only
     * the most recently started watchdog can be cancelled.
     */
    private static Timer watchdogTimer;
    Context context;
    private Timer junkTimer;
    private TimerTask junkTask;
    /**
     * The stream JunkFlushThread drains, set by flushJunkData. The thread locks this object, so
     * other code that locks the same stream cannot read in the middle of an available/read pair.
     */
    InputStream inputStream;
    JunkFlushThread junkThread;
    private TimerTask watchdogTask;
    private boolean activated = false;
    private boolean fullLicense = false;
    private boolean printerMagEnabled = false;
    private boolean fpsEnabled = false;
    private boolean primarySmartCardEnabled = false;
    private boolean secondarySmartCardEnabled = false;
    private boolean serialPort1Enabled = false;
    private boolean serialPort2Enabled = false;
    private boolean samEnabled = false;
    private boolean clscrEnabled = false;
    private boolean gpsEnabled = false;
    /**
     * Starts as INVALID_MODE, which getModeIndex reports as -25. activate and initPrinterMode set
     * PRINTER_MAG_MODE, and changeMode updates it only after an acknowledged switch or a timed-out
     * switch to mode 1.
     */
    DeviceMode currentMode = DeviceMode.INVALID_MODE;
    private boolean deviceLocked = false;
    private boolean deviceReady = false;
    boolean smartCardPrimaryActive = false;
    boolean smartCardSecondaryActive = false;
    /**
     * Delay in milliseconds, counted from the start of the drain thread, after which the timer
     * runs the task from createJunkTask.
     */
    private long junkTimerDelay = 300;
    /**
     * Ends a drain: JunkFlushThread leaves its loop when it sees true, and flushJunkData waits for
     * it. It is volatile because it is written and read on different threads.
     */
    volatile boolean junkStopped = false;
    /**
     * While false, initPrinterMode runs its command sequence; once true, that method does nothing.
     */
    private volatile boolean printerReady = false;
    private long watchdogDelay = 3000;
    /**
     * When true, verifyDevice returns 10 at once without querying the device. activate sets it for
     * demo and full licenses but clears it for device-list licenses.
     */
    private volatile boolean verified = false;
    private InputStream responseStream = null;
    /**
     * Defaults to demo. activate does not set it for a Validity license, so in that case it keeps
     * its previous value.
     */
    LicenseType licenseType = LicenseType.DEMO_MODE;
    /**
     * Set on activate's success path; after that, activate returns true without reading a license
     * again. Failed activations leave it false, so they can be retried.
     */
    private volatile boolean setupDone = false;
    /**
     * Decrypted license lines. Indices 0 to 7 hold the text after their first colon, and from
     * index 9 onward a device-list license names its devices; verifyDevice searches every entry.
     */
    String[] licenseData = new String[0];
    InputStream deviceInput = null;
    OutputStream deviceOutput = null;
    boolean fullModeActive = false;
    boolean deviceListLicense = false;
    boolean validityLicense = false;
    boolean trialActive = false;
    boolean fullVersionDetected = false;
    boolean deviceListActive = false;
    boolean licenseChecked = false;
    boolean smartCardActive = false;
    boolean debugPrinting = false;
    boolean debugQuery = false;
    boolean debugReceive = false;
    boolean debugSend = false;
    boolean debugTiming = false;
    boolean debugStatus = false;

    /**
     * Ordinals match changeMode's mode numbers and getModeIndex: INVALID_MODE is 0,
     * PRINTER_MAG_MODE is 1, and so on up to SAM_MODE at 8. changeMode relies on this when it
     * indexes values() by mode in its verbose output.
     */
    enum DeviceMode {
        INVALID_MODE,
        PRINTER_MAG_MODE,
        FPS_MODE,
        PRIMARY_SMARTCARD_MODE,
        SECONDARY_SMARTCARD_MODE,
        SERIAL_PORT_1_MODE,
        SERIAL_PORT_2_MODE,
        CLSCR_MODE,
        SAM_MODE
    }

    /**
     * Chosen by activate from the license-kind line. DEVICE_LIST is the kind that leaves the
     * instance unverified until verifyDevice finds a matching device.
     */
    enum LicenseType {
        DEMO_MODE,
        FULL_VERSION,
        DEVICE_LIST,
        VALIDITY
    }

    /**
     * Reads and discards any pending bytes on the input stream until the flush is stopped.
     */
    class JunkFlushThread extends Thread {
        private JunkFlushThread() {
        }

        /**
         * Polls the stream every 25 ms; when bytes are waiting it reads and discards them, then
         * pauses a further 15 ms. The available check and the read each take the stream's lock
         * separately, so another locked reader may take bytes in between. SystemClock.sleep does
         * not throw on interrupt, so the loop ends through junkStopped, or through a stream
         * exception, which also sets junkStopped.
         */
        @Override
        public void run() {
            try {
                while (true) {
                    int available;
                    synchronized (LicenseManager.this.inputStream) {
                        available = LicenseManager.this.inputStream.available();
                    }
                    SystemClock.sleep(25);
                    // With nothing waiting and the drain still running, the 15 ms pause is skipped
                    // and polling resumes.
                    if (available == 0 && !LicenseManager.this.junkStopped) {
                        continue;
                    }
                    if (LicenseManager.this.junkStopped) {
                        break;
                    }
                    if (available > 0 && !LicenseManager.this.junkStopped) {
                        // The buffer is sized to what available reported, so a single read may
                        // return fewer bytes; anything left is picked up on the next pass.
                        byte[] junkData = new byte[available];
                        int read;
                        synchronized (LicenseManager.this.inputStream) {
                            read = LicenseManager.this.inputStream.read(junkData);
                        }
                        if (LicenseManager.verbose) {
                            new StringBuilder("Something Junk is Available.......: ").append(available).append(", and read: ").append(read);
                        }
                    }
                    SystemClock.sleep(15);
                }
            } catch (Exception ex) {
                if (LicenseManager.verbose) {
                    Log.e("Prowess SDK 1.1.6 Setup", "SUCCESSFULLY FLUSHED JUNK DATA AND INTRODUCED ARTIFICIAL INTRUPT EXCEPTION");
                }
                // Setting the flag here lets flushJunkData's wait loop finish even when this
                // thread ends because of a stream error.
                LicenseManager.this.junkStopped = true;
                ex.printStackTrace();
            }
            super.run();
        }
    }

    /**
     * Starts with the printer not ready and activation not done, so the first activate call reads
     * the license and the first initPrinterMode call sends its commands.
     */
    public LicenseManager() throws Exception {
        this.printerReady = false;
        this.setupDone = false;
        if (this.setupDone) {
            throw new Exception();
        }
    }

    /**
     * Builds a dialog in code: a scrollable black column with a bitmap loaded from the class
     * resource named support at the top, the title right-aligned below it and the message
     * left-aligned below that. The dialog is then shown and handed to a DialogDismissThread. An
     * IOException while loading the image is printed, and the dialog shows without a bitmap.
     */
    private void showSupportDialog(Context ctx, String title, String msg) {
        Bitmap bitmap = null;
        try {
            InputStream is = LicenseManager.class.getResource("support").openStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        final Dialog dialog = new Dialog(ctx);
        // Feature 1 is Window.FEATURE_NO_TITLE, so no title bar sits above the custom layout.
        dialog.requestWindowFeature(1);
        LinearLayout mainLayout = new LinearLayout(ctx);
        mainLayout.setOrientation(1);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the outer column fills the dialog, while
        // each row below wraps its content height.
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        mainLayout.setGravity(1);
        mainLayout.setPadding(5, 5, 5, 5);
        // -16777216 is opaque black (0xFF000000), and the text color -1 used below is opaque
        // white.
        mainLayout.setBackgroundColor(-16777216);
        ScrollView sv = new ScrollView(ctx);
        sv.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        LinearLayout logoLayout = new LinearLayout(ctx);
        logoLayout.setOrientation(0);
        logoLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        logoLayout.setGravity(3);
        ImageView image = new ImageView(ctx);
        image.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        image.setImageBitmap(bitmap);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        logoLayout.addView(image);
        mainLayout.addView(logoLayout);
        LinearLayout topLayout = new LinearLayout(ctx);
        topLayout.setOrientation(0);
        topLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        topLayout.setGravity(5);
        topLayout.setPadding(5, 5, 5, 5);
        TextView tv = new TextView(ctx);
        tv.setTextColor(-1);
        tv.setText(title);
        tv.setTextAppearance(ctx, 16973892);
        topLayout.addView(tv);
        mainLayout.addView(topLayout);
        LinearLayout midLayout = new LinearLayout(ctx);
        midLayout.setOrientation(0);
        midLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        midLayout.setGravity(3);
        midLayout.setPadding(5, 5, 5, 5);
        TextView tv1 = new TextView(ctx);
        tv1.setTextColor(-1);
        tv1.setText(msg);
        tv1.setTextAppearance(ctx, 16973892);
        midLayout.addView(tv1);
        mainLayout.addView(midLayout);
        sv.addView(mainLayout);
        // The scroll view is the dialog content, so a message taller than the screen can be
        // scrolled.
        dialog.setContentView(sv, new ViewGroup.LayoutParams(-1, -1));
        dialog.show();
        new DialogDismissThread(this, dialog).start();
    }

    /**
     * Supplies the task that startJunkFlusher schedules on the drain timer junkTimerDelay
     * milliseconds after the drain thread starts.
     */
    private TimerTask createJunkTask() {
        return new SetupStopTask(this);
    }

    /**
     * Reads the second decoded byte of the hex string as a bit mask and turns on one peripheral
     * flag per set bit, with bit 128 turning on both serial ports. It returns true whenever
     * decoding succeeds, whatever the bits. Flags already on are cleared only in the catch, which
     * clears all of them, for example when the string decodes to fewer than two bytes. Example: a
     * second byte of 0xC7 has bits 1, 2, 4, 64 and 128 set, enabling FPS, both smart cards,
     * printer and magnetic card, and both serial ports.
     */
    private boolean enablePeripherals(String de) {
        boolean result = false;
        try {
            if (verbose) {
                new StringBuilder("ActivatePeriphrals Input: ").append(de);
            }
            String buffer = "Enabled Periphrals : \n";
            // Index 1 means the first decoded byte is ignored. The byte is signed, but each test
            // masks a single bit after widening, so bit 128 is still seen when the byte is
            // negative.
            byte data = HexCodec.fromHex(de)[1];
            if ((data & 1) != 0) {
                buffer = new StringBuilder(String.valueOf(buffer)).append("FPS \n").toString();
                this.fpsEnabled = true;
            }
            if ((data & 2) != 0) {
                buffer = new StringBuilder(String.valueOf(buffer)).append("Primary SmartCard \n").toString();
                this.primarySmartCardEnabled = true;
            }
            if ((data & 4) != 0) {
                buffer = new StringBuilder(String.valueOf(buffer)).append("Secondary SmartCard \n").toString();
                this.secondarySmartCardEnabled = true;
            }
            if ((data & 8) != 0) {
                buffer = new StringBuilder(String.valueOf(buffer)).append("GPS \n").toString();
                this.gpsEnabled = true;
            }
            if ((data & 16) != 0) {
                buffer = new StringBuilder(String.valueOf(buffer)).append("ContactLess Card \n").toString();
                this.clscrEnabled = true;
            }
            if ((data & 32) != 0) {
                buffer = new StringBuilder(String.valueOf(buffer)).append("SAM Module \n").toString();
                this.samEnabled = true;
            }
            if ((data & 64) != 0) {
                buffer = new StringBuilder(String.valueOf(buffer)).append("Printer and Magnetic Card \n").toString();
                this.printerMagEnabled = true;
            }
            if ((data & 128) != 0) {
                buffer = new StringBuilder(String.valueOf(buffer)).append("Peripheral Serial Port 1 & 2 \n").toString();
                this.serialPort2Enabled = true;
                this.serialPort1Enabled = true;
            }
            if (verbose) {
                new StringBuilder("Dev Peripherals Enabled: ").append(buffer);
            }
            return true;
        } catch (Exception ie) {
            this.gpsEnabled = false;
            this.clscrEnabled = false;
            this.samEnabled = false;
            this.serialPort2Enabled = false;
            this.serialPort1Enabled = false;
            this.secondarySmartCardEnabled = false;
            this.primarySmartCardEnabled = false;
            this.fpsEnabled = false;
            this.printerMagEnabled = false;
            return result;
        }
    }

    /**
     * Starts the drain thread, then a one-shot timer for the task from createJunkTask. Any
     * exception while starting is swallowed.
     */
    private void startJunkFlusher() {
        try {
            this.junkThread = new JunkFlushThread();
            this.junkThread.start();
            this.junkTimer = new Timer();
            this.junkTask = createJunkTask();
            this.junkTimer.schedule(this.junkTask, this.junkTimerDelay);
        } catch (Exception e) {
        }
    }

    /**
     * Drains stale bytes from ds before a command. It points the drain thread at ds, clears
     * junkStopped, starts the thread and timer, and polls every 25 ms until junkStopped turns
     * true, set either by the thread after a stream failure or from another thread. It then stops
     * the thread and timer. The calling thread is blocked for the whole drain.
     */
    private void flushJunkData(InputStream ds) {
        try {
            this.inputStream = ds;
            this.junkStopped = false;
            startJunkFlusher();
            do {
                SystemClock.sleep(25);
            } while (!this.junkStopped);
            stopJunkFlusher();
            // The second call finds the thread reference already null, so interrupt throws and the
            // exception is swallowed, leaving the state as the first call set it.
            stopJunkFlusher();
            SystemClock.sleep(10);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Interrupts the drain thread, cancels its timer, drops both references and sets junkStopped,
     * so the thread's loop exits on its next check; the interrupt alone does not end the loop. An
     * exception, such as from a null thread or timer, is swallowed and skips the remaining steps,
     * including setting junkStopped.
     */
    private void stopJunkFlusher() {
        try {
            this.junkThread.interrupt();
            this.junkThread = null;
            this.junkTimer.cancel();
            this.junkTask = null;
            this.junkTimer = null;
            this.junkThread = null;
            this.junkStopped = true;
        } catch (Exception e) {
        }
    }

    /**
     * Supplies the task that startWatchdog schedules to run once after the given delay.
     */
    private TimerTask createWatchdogTask() {
        return new SetupStartTask(this);
    }

    /**
     * Cancels the shared watchdog timer, so its pending task no longer runs, and drops the
     * references. With no watchdog running, the null timer throws and the exception is swallowed,
     * so a repeated call only swallows an exception.
     */
    final void cancelWatchdog() {
        try {
            watchdogTimer.cancel();
            this.watchdogTask = null;
            watchdogTimer = null;
        } catch (Exception e) {
        }
    }

    /**
     * startTime is a delay in milliseconds, not a clock time. A timer already held in
     * watchdogTimer is overwritten without being cancelled.
     */
    private void startWatchdog(long startTime) {
        try {
            watchdogTimer = new Timer();
            this.watchdogTask = createWatchdogTask();
            watchdogTimer.schedule(this.watchdogTask, startTime);
        } catch (Exception e) {
        }
    }

    /**
     * Shows a non-cancelable alert whose icon is decoded from the embedded hex image bytes. The OK
     * button gets a CancelOnClickListener built around this instance.
     */
    private void showDemoDialog(Context ctx, String title, String msg) {
        byte[] bytes = HexCodec.fromHex("89504E470D0A1A0A0000000D49484452000000240000002408020000006E620FCF0000000373424954050605330B8D80000005AB494441544889BD973F681B591EC7BF1B5EE027D0C133B818C116799062674971635244E2B658C16EA1C0C2DADCC1D95C11442A7395778B8B538521D5944EB5F116BBC8CDE22D16ECE638A550D0140A3307393C01072B85610409E88105F3033F78578C2CC992ECD8DCB13FC48FE1CD9BF779BF3FEFF77BFAC45A8BDF4BC435E7738FE33E77BB838800000BC51209592A2E91299170FE2F301D1EEFA63AECEA08458681EB54178A1555F4489408F28A2B7D640A9B5EFCA1D17ED78061069474DDC59AE7AC20074C8AF938EF938B63C6CDE367C987861EA4241600AA3875CF592392DD77DDB0151E1C1EB046F236AEDCAD6426BBFF55B5FC4515E252AA9D27FDD3A3E7712DE8B89B4D15846E235ECEB2236B6D1446E57B55220240822040428E9E1D476DFE63333BC9E6AE69AD9D63596F1037DED40166EE030525ABAB77B6B4E695E595E68B260962C3671A6C30F50CA0F9A25DFE93F771CBD22C0A422F08BD205441C7DD3BDCB0D6469D88882030B609133681CE46C67A776777D6B273B0ECF428E8787EA8365B4E10BABBC9FA98846124CE518920208B92882647F2E7C64F8DCB608DD7AB41E8FA2D2708DDE771CDDA2C3BE97B773D08CCEE3DD792E4B4C534D651184DAE3FCE9BB8B79D0EE27ED65F282CB0E1FBB71F03E43FF5E357F1F9380DB55C949FBB9F6759561085E6CB8958F258AFFC75E5E8F0689C9C2317365E2F072D3708DDA0A5760FEBD6DAAC9F911865DD384EE5BBE5A813596BEDE9D9D727D67FE293A0FC37697DF0349876639436FCD00D42D76F29BFA50EDEEF596BD7FFBE2EA504818AE348AC3F5CBF28B3DBCDF69874B63FF7B63B7C7D7A96FA3BFF59EB7392FB015858BFFB2F003060C344C40C02D8300CE238A69BC4A74C05E28CE90F677E031368FBC7EDED9FB78723673E8FC2C8BBE7C14000D0A69B991E1B0648B3AE7EBA3674F1C87B04000402A3F64D6D141B08CCC6728A4482F6F7F7BD7B1E1BBE0100AC35A74492A1A52029D505D50630D0039DEB7C5D292409728A0E3313E690D870FB653BF7AD0090E83604E9414F16A5662651BA1046A37A419AF5581B3D3763739DBE4F010C2D23011826926C20852CCC56F409B968C54B74F226018304DD00D0374C20364C00B3A64B3BC57549B9CEBB810050A2520C96F93BA2BE4925DC3C42300090675A3EB2F1FD46411400D04D1A56003009E28C87BBB9497CCA003293154401378727010202000907823473EE7D3DE8A188F865BCF4C5D2E4EEA494DDC3AEFFD4BFCCF02939DFDB6E00507209204904C352C8741001908E9CF286D67AFB87ED8FAEAF7BFAFED7F7593330DD456F0000A45B5CCA3DAB99D341CCA6A76EA9D2ADD214EFBB47DFF5DEF52E87D5BEADB5C37649959257C9D4AB1C06B5589579361269EEE6C6F98FFCD9687B65EF221E6BAE942BDD37DDBCD62C9597767ED839376354D9B63A553F549B4DC70FD556A76CADCD4E32754B61545531AEB0AB7F5E6DB7DAA36FA338AA3FA8635E0F5AFD7675541BC7B0A3FE9EDF5241A8365B8E1FAA83F7BBD6DABDDFF626EA3D4D74E7AB6AFF893FBF79EE26F5CDA61384CA6F395B9D72FFF4C85A5B7FB09E9FBC6B31725D7F509F5CFFFCB5204B9FBFAE052D15846ED071770FEBD666D6DAFADFEA93BD43922441435D9444E44807188E8F6656BFACDAF317AD990BCF49B41597375B2A88DD20548D64B59F1D596BEB0FEB73F64E44828632D9C98836BEDF986D7873EE8DE9C9C1F3B8B6F5DADD8A5DBFA51AC97266D33C7EEE6D779237DB9701D4BEAA0DFBF88CCCBF11B3E9ED1F3FEEEA66DE3524A9CAA7EBEEE23280E63F9B3BBFECB45FB493B7C9E4A9F0FEE855BFACAEFD65CDBB37EFC608E0F2EB7777B0DF3C7E06EE6B66004A566B9F3D268CFFAA24FF4E78C0EE1D97245D04B8226C880C8F9F1D7C68F60609098281EBD4DCC59A9215E04A806BC186C8AE6EC7BD5F538EF26E4920252BA5A2AB162B302469810DE7A7F0924D5C1176C6343DCD693A48D8F4D34142020C2A912210154B0BA2E4142F0CD8B561FFA3FC17F26EDC58405B2F180000000049454E44AE426082");
        BitmapDrawable drawable = new BitmapDrawable(ctx.getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setTitle(title);
        alert.setIcon(drawable).setMessage(msg).setCancelable(false).setPositiveButton("OK", new CancelOnClickListener(this));
        alert.create().show();
    }

    /**
     * Writes one command and optionally reads its reply, at most 25 bytes. It flushes, waits 50
     * ms, arms the watchdog for 3000 ms when a reply is expected or 1500 ms otherwise, and writes.
     * Under the stream's lock it then spins until bytes arrive or commandTimedOut turns true,
     * returning null on timeout. After bytes arrive it waits 500 ms before a single read. Without
     * readResponse the loop runs once and the result is null; any exception also gives null.
     */
    private synchronized byte[] sendAndReceive(byte[] command, OutputStream stream, InputStream responseStream, boolean readResponse) {
        byte[] outputBuffer;
        outputBuffer = null;
        byte[] buffer = new byte[25];
        int length = 0;
        try {
            if (verbose) {
                new StringBuilder("Command is ").append(HexCodec.toHex(command));
            }
            commandTimedOut = false;
            stream.flush();
            SystemClock.sleep(50);
            if (readResponse) {
                startWatchdog(3000);
            } else {
                startWatchdog(1500);
            }
            stream.write(command);
            // Holding the stream's lock keeps the drain thread, which locks the same object when
            // the same stream is passed, from taking the reply.
            synchronized (responseStream) {
                do {
                    if (commandTimedOut) {
                        cancelWatchdog();
                        return outputBuffer;
                    }
                } while (readResponse && responseStream.available() <= 0);
                cancelWatchdog();
                SystemClock.sleep(500);
                if (readResponse) {
                    length = responseStream.read(buffer);
                }
            }
            if (length > 0 && readResponse) {
                // A successful read is followed by a one-second pause while the method's lock is
                // still held, which spaces out back-to-back commands on this instance.
                SystemClock.sleep(1000);
                if (verbose) {
                    new StringBuilder("Response is : ").append(length).append(" : ").append(HexCodec.toHexRange(buffer, 0, length));
                }
            }
        } catch (Exception ex) {
            if (verbose) {
                Log.e("Prowess SDK 1.1.6 Setup", "sendrecv Exception Generated : " + ex);
                ex.printStackTrace();
            }
            return outputBuffer;
        }
        if (readResponse) {
            // Round-trips the first length bytes through hex, giving an array exactly as long as
            // the reply; for example, a 4-byte reply yields a 4-byte array rather than the 25-byte
            // buffer.
            outputBuffer = HexCodec.fromHex(HexCodec.toHexRange(buffer, 0, length));
        }
        return outputBuffer;
    }

    /**
     * Decrypts the license stream (16-byte IV followed by AES/CFB8 data) and returns its lines;
     * the first eight lines are reduced to the value after the first colon.
     */
    private static String[] readEncryptedLicense(InputStream is, String key) throws Exception {
        // The first 16 bytes of the stream are the IV that CFB8 decryption starts from; the
        // ciphertext follows them.
        byte[] iv = new byte[16];
        is.read(iv);
        Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
        // Mode 2 is Cipher.DECRYPT_MODE. key.getBytes uses the platform charset, so the key's byte
        // length, not its character count, must be a valid AES key size.
        cipher.init(2, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv));
        is = new CipherInputStream(is, cipher);
        // Plaintext is gathered in chunks of up to 1024 bytes until the stream ends, each chunk
        // turned into text with the platform charset.
        byte[] data = new byte[1024];
        StringBuffer buffer = new StringBuffer();
        while (true) {
            int read = is.read(data);
            if (read < 0) {
                break;
            }
            buffer.append(new String(data, 0, read));
        }
        String decrypText = buffer.toString();
        if (verbose) {
            new StringBuilder("Decoded Data : \n").append(decrypText);
        }
        // Lines are split on \n only, so a trailing \r from CRLF text stays on each line. For the
        // first eight lines trim removes it, and activate and verifyDevice trim the later lines
        // before using them.
        String[] lines = decrypText.split("\n");
        if (verbose) {
            new StringBuilder("Decoded Data Lines: ").append(lines.length);
        }
        for (int i = 0; i < lines.length; i++) {
            if (i < 8) {
                // Keeps the trimmed text after the first colon; for example, "Key: value" becomes
                // "value". A line without a colon gives indexOf -1, so substring(0) keeps the
                // whole line.
                lines[i] = lines[i].substring(lines[i].indexOf(":") + 1).trim();
            }
            if (verbose) {
                new StringBuilder("Data i : ").append(i + 1).append(" : ").append(lines[i].trim());
            }
        }
        if (verbose) {
            new StringBuilder(">>> Decrypting Over ").append(lines.length);
        }
        return lines;
    }

    LicenseType getLicenseType() {
        return this.licenseType;
    }

    InputStream getDeviceInput() {
        return this.deviceInput;
    }

    OutputStream getDeviceOutput() {
        return this.deviceOutput;
    }

    boolean getFullVersionDetected() {
        return this.fullVersionDetected;
    }

    boolean getDeviceListActive() {
        return this.deviceListActive;
    }

    /**
     * Opens the raw resource with the given id and activates with it. This adds a stack frame,
     * which is why activate's caller check also looks one frame deeper.
     */
    public boolean activateFromResource(Context context, int license) {
        return activate(context, context.getResources().openRawResource(license));
    }

    /**
     * Accepts a license once per instance; after a success, later calls return true at once. The
     * call must come from an onCreate method, directly or through activateFromResource. It returns
     * true for accepted demo, full, device-list and validity licenses, and false for a wrong tag,
     * an unknown kind, decryption or parsing failures, or a call outside onCreate. Every failure
     * past the caller check still leaves the instance activated with fullLicense false.
     */
    public boolean activate(Context context, InputStream license) {
        // A local that shadows the field; the field is written only through setFullLicense.
        boolean fullLicense = false;
        this.context = context;
        if (this.setupDone) {
            return true;
        }
        try {
            // Activation is only accepted when called from an onCreate method
            StackTraceElement[] ste = Thread.currentThread().getStackTrace();
            // Two frame depths are checked, so the test passes whether activate is called directly
            // from onCreate or through activateFromResource. A stack shallower than five frames
            // throws here and ends in the demo catch path.
            if (ste[3].getMethodName().contains("onCreate") || ste[4].getMethodName().contains("onCreate")) {
                BufferedInputStream is = new BufferedInputStream(license);
                File sdFile = Environment.getExternalStorageDirectory();
                // A license file on external storage takes precedence over the given stream
                try {
                    if (verbose) {
                        Log.e("Prowess SDK 1.1.6 Setup", "Location : " + sdFile + "/Prowess/ExtLicense");
                    }
                    is = new BufferedInputStream(new FileInputStream(sdFile + "/Prowess/ExtLicense"));
                    if (verbose) {
                        Log.e("Prowess SDK 1.1.6 Setup", "<<<<<<<<<<External License Detected>>>>>>>>>>>");
                    }
                } catch (FileNotFoundException fe) {
                    if (verbose) {
                        Log.e("Prowess SDK 1.1.6 Setup", "<<<<<<<<<<External License Not Present>>>>>>>>>>>");
                    }
                }
                this.licenseData = readEncryptedLicense(is, licenseKey);
                if (verbose) {
                    new StringBuilder("Setup 0 Library: ").append(this.licenseData[0]);
                    new StringBuilder("Setup 1 Cutomer Name: ").append(this.licenseData[1]);
                    new StringBuilder("Setup 2 Customer Address: ").append(this.licenseData[2]);
                    new StringBuilder("Setup 3 Customer City: ").append(this.licenseData[3]);
                    new StringBuilder("Setup 4 Status Alert Box: ").append(this.licenseData[4]);
                    new StringBuilder("Setup 5 Demo/Full Versoin: ").append(this.licenseData[5]);
                    new StringBuilder("Setup 6 Peripherals: ").append(this.licenseData[6]);
                    new StringBuilder("Setup 7 Version: ").append(this.licenseData[7]).append("\n");
                }
                // Index 0 must equal this exact tag. Any other value, including text decrypted
                // with the wrong key, leads to the demo dialog further down.
                if (this.licenseData[0].equals("Prowess_Licence")) {
                    if (verbose) {
                        System.out.println("Proper Library");
                    }
                    boolean demoVersion = false;
                    // Any value at index 4 other than the suppress marker shows the dialog, an
                    // empty value included.
                    boolean showAlert = !this.licenseData[4].equals("Dont_Disp_AlertBox");
                    String message = "";
                    // Index 5 selects the kind. Demo_Version gives a verified demo, and
                    // Full_Version a verified full license. Device_List gives a full license that
                    // stays unverified until verifyDevice finds the device. Validity gives a full
                    // license whose type and verified flag keep their previous values. Any other
                    // value is neither demo nor full and ends in the false return further down.
                    if (this.licenseData[5].equals("Demo_Version")) {
                        demoVersion = true;
                        setLicenseType(LicenseType.DEMO_MODE);
                        setVerified(true);
                    }
                    if (this.licenseData[5].equals("Full_Version")) {
                        fullLicense = true;
                    }
                    if (fullLicense || this.licenseData[5].equals("Device_List") || this.licenseData[5].equals("Validity")) {
                        fullLicense = true;
                        if (this.licenseData[5].equals("Full_Version")) {
                            setLicenseType(LicenseType.FULL_VERSION);
                            setVerified(true);
                        } else if (this.licenseData[5].equals("Device_List")) {
                            setLicenseType(LicenseType.DEVICE_LIST);
                            setVerified(false);
                            String lic = new StringBuilder("Prowess SDK is Licensed to ").append(this.licenseData[1]).append(" ").append(this.licenseData[3]).toString();
                            if (!lic.contains("Example Corp")) {
                                new StringBuilder(lic).append(" Issued by Example Corp");
                            }
                            String j = new StringBuilder(String.valueOf(defaultText)).append("\nLicensed to connect with below devices\n\n").toString();
                            for (int li = 9; li < this.licenseData.length; li++) {
                                j = j.concat(new StringBuilder(String.valueOf(this.licenseData[li].trim())).append("\n").toString());
                            }
                        }
                    }
                    // The mask is a fixed string rather than index 6. Its second byte, 0xFF, has
                    // every bit set, so every peripheral flag is turned on.
                    if (enablePeripherals("FFFF")) {
                        String name;
                        String city;
                        String alert;
                        // The dialog is shown before the outcome is decided, so the unknown-kind
                        // case that returns false also shows it.
                        if (showAlert) {
                            name = this.licenseData[1];
                            city = this.licenseData[3];
                            if (verbose) {
                                new StringBuilder("Setup Name: ").append(name);
                                new StringBuilder("Setup City: ").append(city);
                            }
                            alert = new StringBuilder(String.valueOf(defaultText)).append("Example Corp \n").toString();
                            if (demoVersion) {
                                alert = new StringBuilder(String.valueOf(alert)).append("This License is a Demo Version of Prowess SDK\nPartially Activated").toString();
                            } else if (!fullLicense) {
                                // For an unknown kind, the alert text is replaced rather than
                                // appended, which drops the vendor line.
                                alert = "This is an Illegal Version of Prowess SDK and is Inactivated";
                            }
                            // For a device-list license, message receives the vendor line, and the
                            // dialog shows that message instead of the alert.
                            if (fullLicense && this.licenseData[5].equals("Device_List")) {
                                setLicenseType(LicenseType.DEVICE_LIST);
                                message = new StringBuilder(String.valueOf(defaultText)).append("Example Corp \n").toString();
                                String j2 = new StringBuilder(String.valueOf(defaultText)).append("\nLicensed to connect with below devices\n\n").toString();
                                for (int li2 = 9; li2 < this.licenseData.length; li2++) {
                                    j2 = j2.concat(new StringBuilder(String.valueOf(this.licenseData[li2].trim())).append("\n").toString());
                                }
                            }
                            if (getLicenseType() == LicenseType.DEVICE_LIST) {
                                showSupportDialog(this.context, "Version: 1.1.6 ", message);
                            } else {
                                showSupportDialog(this.context, "Version: 1.1.6 ", alert);
                            }
                            // From here on, message holds the alert text; only the verbose output
                            // below uses it.
                            message = alert;
                        }
                        // Three outcomes: a full license; an unknown kind, which is neither demo
                        // nor full and returns false; or a demo.
                        if (!demoVersion || fullLicense) {
                            if (fullLicense) {
                                if (verbose) {
                                    new StringBuilder("Setup Running in Full Mode ").append(message);
                                }
                                setFullLicense(true);
                                setActivated(true);
                                if (verbose) {
                                    new StringBuilder("Setup Hi.full......... ").append(this.fullLicense);
                                }
                            } else {
                                setActivated(true);
                                setLicenseType(LicenseType.DEMO_MODE);
                                setVerified(true);
                                setFullLicense(false);
                                return false;
                            }
                        } else {
                            if (verbose) {
                                new StringBuilder("Setup Running in Demo Mode ").append(message);
                            }
                            setLicenseType(LicenseType.DEMO_MODE);
                            setVerified(true);
                            setActivated(true);
                            setFullLicense(false);
                            if (verbose) {
                                new StringBuilder("Setup Hi.demo......... ").append(this.activated);
                            }
                        }
                        // Both accepted paths treat the device as being in printer mode and set
                        // setupDone, so later activate calls return true at once.
                        this.currentMode = DeviceMode.PRINTER_MAG_MODE;
                        this.setupDone = true;
                        return true;
                    }
                    // Reached only when enablePeripherals fails. setupDone stays false, so
                    // activate can be called again.
                    setActivated(true);
                    setFullLicense(false);
                    return false;
                }
                // Wrong tag: the instance is activated as a verified demo, the demo dialog is
                // shown and false is returned, with setupDone still false.
                setActivated(true);
                setFullLicense(false);
                setLicenseType(LicenseType.DEMO_MODE);
                setVerified(true);
                showDemoDialog(this.context, "Prowess SDK", "The Prowess SDK library being used by this Application is a demo version only.\nRights reserved by Example Corp.");
                return false;
            }
            // The caller check failed, so no state is changed.
            Log.e("Prowess SDK 1.1.6 Setup", "Not in onCreate Method, Library is not Activated");
            return false;
        } catch (Exception e) {
            // Any exception lands here, for example an unreadable license, a wrong key length or
            // too few lines. The instance becomes a verified demo with the peripherals whose bits
            // are set in the second byte of the fixed mask, and the demo dialog is shown.
            setActivated(true);
            setFullLicense(false);
            setLicenseType(LicenseType.DEMO_MODE);
            enablePeripherals("8FC7");
            setVerified(true);
            showDemoDialog(this.context, "Prowess SDK", "The Prowess SDK library being used by this Application is a demo version only.\nRights reserved by Example Corp.");
            if (verbose) {
                e.printStackTrace();
            }
            return false;
        }
    }

    void setActivated(boolean b) {
        this.activated = b;
    }

    void setFullLicense(boolean b) {
        this.fullLicense = b;
    }

    void setPrinterReady(boolean b) {
        this.printerReady = b;
    }

    void setVerified(boolean b) {
        this.verified = b;
    }

    /**
     * Puts the device into printer mode once. It sends the printer-mode command without reading a
     * reply, pauses 500 ms, sends the reset command and reads its reply, then pauses 1500 ms
     * before marking the printer ready and setting PRINTER_MAG_MODE. Replies are only logged, so a
     * missing reply does not stop the sequence. Later calls do nothing until printerReady is
     * cleared.
     */
    void initPrinterMode(OutputStream stream, InputStream responseStream) {
        if (!getPrinterReady()) {
            byte[] responseBuffer = sendAndReceive(printerModeCommand, stream, responseStream, false);
            if (responseBuffer != null && verbose) {
                new StringBuilder("Printer Mode: ").append(HexCodec.toHex(responseBuffer));
            }
            SystemClock.sleep(500);
            responseBuffer = sendAndReceive(resetCommand, stream, responseStream, true);
            if (responseBuffer != null && verbose) {
                new StringBuilder("Reset Deivce : ").append(HexCodec.toHex(responseBuffer));
            }
            SystemClock.sleep(1500);
            setPrinterReady(true);
            this.currentMode = DeviceMode.PRINTER_MAG_MODE;
        }
    }

    void setDeviceListActive(boolean state) {
        this.deviceListActive = state;
    }

    void setSmartCardActive(boolean state) {
        this.smartCardActive = state;
    }

    boolean getActivated() {
        return this.activated;
    }

    boolean getFullLicense() {
        return this.fullLicense;
    }

    boolean getPrinterMagEnabled() {
        return this.printerMagEnabled;
    }

    boolean getFpsEnabled() {
        return this.fpsEnabled;
    }

    /**
     * Switches the device to the given mode (1..8). Returns 10 on success, -52 when the
     * peripheral is not enabled and -1 on failure.
     */
    synchronized int changeMode(int mode, OutputStream stream, InputStream responseStream) {
        if (verbose) {
            new StringBuilder("iModeChange From ").append(this.currentMode.name());
        }
        if (verbose) {
            new StringBuilder("iModeChange to ").append(DeviceMode.values()[mode]);
        }
        // Stale bytes are drained first so that the reply read below belongs to this command; this
        // call blocks until the drain ends.
        flushJunkData(responseStream);
        // This array stays the command for mode 1; each other mode replaces it in the switch.
        byte[] command = {-118, -55, -110, 4, 95};
        byte[] fpsCommand = {-118, -55, -111, 4, 92};
        byte[] primarySmartCardCommand = {-118, -55, -109, 4, 94};
        byte[] secondarySmartCardCommand = {-118, -55, -108, 4, 89};
        byte[] serialPort1Command = {-118, -55, -106, 4, 91};
        byte[] serialPort2Command = {-118, -55, -103, 4, 84};
        byte[] samCommand = {-118, -55, -112, 4, 93};
        byte[] clscrCommand = {-118, -55, -104, 4, 85};
        switch (mode) {
            case 1:
                // Mode 1 checks its enable flag before the current mode, so a disabled printer
                // gives -52 even when already in printer mode. The other cases return 10 for the
                // current mode before checking their flag.
                if (!getPrinterMagEnabled()) {
                    return -52;
                }
                if (this.currentMode == DeviceMode.PRINTER_MAG_MODE) {
                    return 10;
                }
                break;
            case 2:
                if (this.currentMode == DeviceMode.FPS_MODE) {
                    return 10;
                }
                if (!getFpsEnabled()) {
                    return -52;
                }
                command = fpsCommand;
                break;
            case 3:
                if (this.currentMode == DeviceMode.PRIMARY_SMARTCARD_MODE) {
                    return 10;
                }
                if (!getPrimarySmartCardEnabled()) {
                    return -52;
                }
                command = primarySmartCardCommand;
                break;
            case 4:
                if (this.currentMode == DeviceMode.SECONDARY_SMARTCARD_MODE) {
                    return 10;
                }
                if (!getSecondarySmartCardEnabled()) {
                    return -52;
                }
                command = secondarySmartCardCommand;
                break;
            case 5:
                if (this.currentMode == DeviceMode.SERIAL_PORT_1_MODE) {
                    return 10;
                }
                if (!getSerialPort1Enabled()) {
                    return -52;
                }
                command = serialPort1Command;
                break;
            case 6:
                if (this.currentMode == DeviceMode.SERIAL_PORT_2_MODE) {
                    return 10;
                }
                if (!getSerialPort2Enabled()) {
                    return -52;
                }
                command = serialPort2Command;
                break;
            case 7:
                if (this.currentMode == DeviceMode.CLSCR_MODE) {
                    return 10;
                }
                if (!getClscrEnabled()) {
                    return -52;
                }
                command = clscrCommand;
                break;
            case 8:
                if (this.currentMode == DeviceMode.SAM_MODE) {
                    return 10;
                }
                if (!getSamEnabled()) {
                    return -52;
                }
                command = samCommand;
                break;
            default:
                return -1;
        }
        // A single read takes whatever has arrived, up to 8192 bytes.
        byte[] response = new byte[8192];
        int read;
        try {
            commandTimedOut = false;
            stream.flush();
            SystemClock.sleep(20);
            if (verbose) {
                new StringBuilder("Mode change  command: ").append(HexCodec.toHex(command));
            }
            stream.write(command);
            synchronized (responseStream) {
                // Mode 2 waits 2500 ms before the watchdog is armed, other modes 200 ms. So a
                // reply may take about 5.5 s after the write for mode 2 and about 3.2 s for the
                // others.
                if (mode == 2) {
                    SystemClock.sleep(2500);
                } else {
                    SystemClock.sleep(200);
                }
                startWatchdog(3000);
                // A spin with no sleep. When no reply arrives, only the watchdog timeout breaks
                // it.
                do {
                    if (commandTimedOut) {
                        cancelWatchdog();
                        // Printer mode gives no answer, so a timeout counts as success
                        if (mode == 1) {
                            // A timed-out switch to printer mode is recorded as current and
                            // reported as success; for every other mode a timeout returns -1.
                            this.currentMode = DeviceMode.PRINTER_MAG_MODE;
                            if (verbose) {
                                new StringBuilder("check current mode command: 1 ").append(this.currentMode);
                            }
                            return 10;
                        }
                        return -1;
                    }
                } while (responseStream.available() <= 0);
                cancelWatchdog();
                read = responseStream.read(response);
                if (verbose && read > 0) {
                    new StringBuilder("Mode change resp: ").append(HexCodec.toHexRange(response, 0, read));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (verbose) {
                Log.e("Prowess SDK 1.1.6 Setup", "Mode change Exception is Generated.....!");
            }
            return -1;
        }
        // Serial port modes acknowledge in the first byte, the others in the last byte
        boolean acknowledged = (mode != 5 && mode != 6) ? response[read - 1] == -128 : response[0] == -128;
        if (acknowledged) {
            switch (mode) {
                case 1:
                    this.currentMode = DeviceMode.PRINTER_MAG_MODE;
                    if (verbose) {
                        new StringBuilder("check current mode command: 1 ").append(this.currentMode);
                    }
                    return 10;
                case 2:
                    this.currentMode = DeviceMode.FPS_MODE;
                    if (verbose) {
                        new StringBuilder("check current mode command: 2 ").append(this.currentMode);
                    }
                    return 10;
                case 3:
                    this.currentMode = DeviceMode.PRIMARY_SMARTCARD_MODE;
                    // Selecting one smart card clears the other's active flag, so after a
                    // smart-card switch only the chosen one is marked active.
                    this.smartCardPrimaryActive = true;
                    this.smartCardSecondaryActive = false;
                    if (verbose) {
                        new StringBuilder("check current mode command: 3 ").append(this.currentMode);
                    }
                    return 10;
                case 4:
                    this.currentMode = DeviceMode.SECONDARY_SMARTCARD_MODE;
                    this.smartCardPrimaryActive = false;
                    this.smartCardSecondaryActive = true;
                    if (verbose) {
                        new StringBuilder("check current mode command: 4 ").append(this.currentMode);
                    }
                    return 10;
                case 5:
                    this.currentMode = DeviceMode.SERIAL_PORT_1_MODE;
                    if (verbose) {
                        new StringBuilder("check current mode command: 5 ").append(this.currentMode);
                    }
                    return 10;
                case 6:
                    this.currentMode = DeviceMode.SERIAL_PORT_2_MODE;
                    if (verbose) {
                        new StringBuilder("check current mode command: 6 ").append(this.currentMode);
                    }
                    return 10;
                case 7:
                    this.currentMode = DeviceMode.CLSCR_MODE;
                    if (verbose) {
                        new StringBuilder("check current mode command: 8 ").append(this.currentMode);
                    }
                    return 10;
                case 8:
                    this.currentMode = DeviceMode.SAM_MODE;
                    if (verbose) {
                        new StringBuilder("check current mode command: 7 ").append(this.currentMode);
                    }
                    return 10;
                default:
                    return 10;
            }
        }
        if (verbose) {
            Log.e("Prowess SDK 1.1.6 Setup", "Mode change Fail");
        }
        return -1;
    }

    /**
     * Reads the connected device's name and checks it against the licensed device list.
     * Returns 10 when verified, -52 when printer mode could not be entered and -1 otherwise.
     */
    synchronized int verifyDevice(String deviceName, OutputStream stream, InputStream response) {
        // Demo and full licenses are marked verified in activate, so only a device-list license,
        // or a validity license that was left unverified, goes on to query the device.
        if (getVerified()) {
            return 10;
        }
        // With either stream null, the method returns -1 without touching the device.
        if (response != null && stream != null) {
            this.responseStream = response;
            byte[] singleCommand = new byte[30];
            // The query is sent only in printer mode, so the device is switched there first; a
            // failed switch gives -52.
            if (getModeIndex() != 1 && changeMode(1, stream, response) != 10) {
                return -52;
            }
            byte[] mode = new byte[4];
            int verifyCount = 0;
            // A fixed 4-byte query whose reply is parsed below for the device identifier.
            mode[0] = (byte) -118;
            mode[1] = (byte) -51;
            mode[2] = (byte) -103;
            mode[3] = (byte) 4;
            String device;
            try {
                stream.flush();
                SystemClock.sleep(100);
                stream.write(mode);
                // A fixed one-second pause takes the place of a watchdog here; the read below
                // waits for data if nothing has arrived.
                SystemClock.sleep(1000);
                int read;
                synchronized (response) {
                    read = response.read(singleCommand);
                }
                if (verbose) {
                    new StringBuilder("Response 1 is ").append(HexCodec.toHexRange(singleCommand, 0, read));
                }
                byte[] deviceBuffer = new byte[30];
                // Copies reply bytes 3 to 22. The 30-byte target leaves its last 10 bytes zero,
                // and trim strips those NULs because it removes every character at or below a
                // space. Example: if the bytes from index 3 spell "ID:ABC123" followed by zeros,
                // device becomes "ABC123".
                System.arraycopy(singleCommand, 3, deviceBuffer, 0, 20);
                if (verbose) {
                    new StringBuilder("Response 2 is ").append(HexCodec.toHex(deviceBuffer));
                }
                String rawDevice = new String(deviceBuffer);
                if (verbose) {
                    new StringBuilder("Response 3 is ").append(rawDevice.trim());
                }
                String simpleString = rawDevice.trim();
                // With no colon, indexOf gives -1 and the whole trimmed text is used as the device
                // name.
                device = simpleString.substring(simpleString.indexOf(":") + 1);
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
            // The search covers every license line, not only the device list from index 9. Each
            // line is trimmed and compared exactly, with case sensitivity.
            String[] licensedDevices = this.licenseData;
            if (verbose) {
                new StringBuilder(">>>> The device is : ").append(device);
            }
            int i = 0;
            while (i < licensedDevices.length) {
                if (!device.equals(licensedDevices[i].trim())) {
                    i++;
                    continue;
                }
                setVerified(true);
                if (verbose) {
                    new StringBuilder("The impress device ").append(licensedDevices[i]).append(" is verified");
                }
                verifyCount = 1;
                break;
            }
            // A match marks the instance verified, so later calls return 10 without querying the
            // device.
            if (verifyCount != 0) {
                if (verbose) {
                    new StringBuilder("The impress device ").append(device).append(" is verified");
                }
                setVerified(true);
                return 10;
            }
            if (verbose) {
                new StringBuilder("The impress device ").append(device).append(" is NOT verified");
            }
            return -1;
        }
        return -1;
    }

    void setLicenseType(LicenseType setlicenseType) {
        this.licenseType = setlicenseType;
    }

    boolean getSmartCardActive() {
        return this.smartCardActive;
    }

    boolean getPrimarySmartCardEnabled() {
        return this.primarySmartCardEnabled;
    }

    boolean getSecondarySmartCardEnabled() {
        return this.secondarySmartCardEnabled;
    }

    boolean getSerialPort1Enabled() {
        return this.serialPort1Enabled;
    }

    boolean getSerialPort2Enabled() {
        return this.serialPort2Enabled;
    }

    boolean getSamEnabled() {
        return this.samEnabled;
    }

    boolean getClscrEnabled() {
        return this.clscrEnabled;
    }

    /**
     * Maps currentMode back to changeMode's numbering. INVALID_MODE gives -25, which verifyDevice
     * treats as not being in printer mode.
     */
    int getModeIndex() {
        switch (this.currentMode) {
            case PRINTER_MAG_MODE:
                return 1;
            case FPS_MODE:
                return 2;
            case PRIMARY_SMARTCARD_MODE:
                return 3;
            case SECONDARY_SMARTCARD_MODE:
                return 4;
            case SERIAL_PORT_1_MODE:
                return 5;
            case SERIAL_PORT_2_MODE:
                return 6;
            case CLSCR_MODE:
                return 7;
            case SAM_MODE:
                return 8;
            default:
                return -25;
        }
    }

    boolean getPrinterReady() {
        return this.printerReady;
    }

    boolean getVerified() {
        return this.verified;
    }
}
