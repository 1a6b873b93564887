/*
 * Read-only record of four text values for one issuer token; the private fields have no setters or
 * constructor, so they can be filled only by reflection.
 */
package com.ta.wallet.tawallet.agent.Model;

public class RupayIssuerTokensModel {

    private String RupayRefNo, TokenReferenceId, TokenState, MerchantName;

    public String getRupayRefNo() {
        return RupayRefNo;
    }

    public String getTokenReferenceId() {
        return TokenReferenceId;
    }

    public String getTokenState() {
        return TokenState;
    }

    public String getMerchantName() {
        return MerchantName;
    }
}
