// Stand-in for the Mantra MFS100 reader SDK's event listener (MFS100Event; no registry serves the SDK).
package com.mantra.mfs100;

public interface d {
    void C0(b preview);

    void J0(boolean status, int errorCode, String errorMsg, b fingerData);

    void g0(int vid, int pid, boolean hasPermission);

    void H(String message);

    void T();
}
