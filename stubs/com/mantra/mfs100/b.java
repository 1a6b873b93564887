// Stand-in for the Mantra MFS100 reader SDK's FingerData (no registry serves the SDK): holds what a capture returns.
package com.mantra.mfs100;

public class b {
    byte[] fingerImage = new byte[0];
    byte[] isoTemplate = new byte[0];

    public byte[] b() {
        return fingerImage;
    }

    public byte[] d() {
        return isoTemplate;
    }
}
