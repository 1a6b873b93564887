package com.ta.wallet.tawallet.agent.Controller;

public interface OnboardingCallback {
    void onZipFileRead(String xml);
}
