// Part of the wallet server stand-in (see WalletServer): the request types of part devices's jobs.
package walletserver;

import java.util.Map;

final class DevicesHandlers {

    static void register(Map<String, WalletServer.Handler> handlers) {
    }
}
