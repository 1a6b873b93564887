package com.ta.wallet.tawallet.agent.Model;

/**
 * One utility card of the login data (Gson element of the utility card list), shown as a menu item.
 */
public class UtilityCardCategories {
    private String service_provider;
    private String Provider_key;
    private String service_type;
    private String Icon;

    public String getService_provider() {
        return service_provider;
    }

    public String getProvider_key() {
        return Provider_key;
    }

    public String getService_type() {
        return service_type;
    }

    public String getIcon() {
        return Icon;
    }
}
