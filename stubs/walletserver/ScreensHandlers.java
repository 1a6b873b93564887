// Part of the wallet server stand-in (see WalletServer): the request types of part screens's jobs.
package walletserver;

import java.util.Map;

final class ScreensHandlers {

    static void register(Map<String, WalletServer.Handler> handlers) {
    }
}
