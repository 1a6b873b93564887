// Part of the wallet server stand-in (see WalletServer): the request types of part bills's jobs.
package walletserver;

import java.util.Map;

final class BillsHandlers {

    static void register(Map<String, WalletServer.Handler> handlers) {
    }
}
