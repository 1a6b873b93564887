package com.ta.wallet.tawallet.agent.View.Activities;

/**
 * Older name of the screen template: the same contract and state as AgentBaseActivity.
 */
public abstract class BaseActivity extends AgentBaseActivity {
}
