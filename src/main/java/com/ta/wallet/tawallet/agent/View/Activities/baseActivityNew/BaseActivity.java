package com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew;

import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Newer name of the screen template: the same contract and state as AgentBaseActivity.
 */
public abstract class BaseActivity extends AgentBaseActivity {

    /** Reads the stream to its end and closes it. */
    public static byte[] toByteArray(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
