package com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers;

import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.RegistrationKYCMediumActivity;

/**
 * Medium-KYC form for an existing wallet after the Aadhaar e-KYC page ("kycData" extra); same form
 * and steps as the registration one.
 */
public class UpdateKYCMediumActivity extends RegistrationKYCMediumActivity {
}
