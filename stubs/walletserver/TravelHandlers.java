// Part of the wallet server stand-in (see WalletServer): the request types of part travel's jobs.
package walletserver;

import java.util.Map;

final class TravelHandlers {

    static void register(Map<String, WalletServer.Handler> handlers) {
    }
}
