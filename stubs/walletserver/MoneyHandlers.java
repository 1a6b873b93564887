// Part of the wallet server stand-in (see WalletServer): the request types of part money's jobs.
package walletserver;

import java.util.Map;

final class MoneyHandlers {

    static void register(Map<String, WalletServer.Handler> handlers) {
    }
}
