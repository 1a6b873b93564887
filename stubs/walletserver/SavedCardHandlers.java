// Part of the wallet server stand-in (see WalletServer): the cards a customer saved with the wallet server for
// card payments (part money, M2), which the saved-card screens list, update and remove.
package walletserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import walletserver.Wallet.Customer;

public final class SavedCardHandlers {

    /**
     * The customer's saved cards (values "savedCards"): CardInfoID, CardNumber, NameOnCard, BankName, CardType,
     * CardCategory, ExpMonth, ExpYear. None until one is saved.
     */
    @SuppressWarnings("unchecked")
    public static List<JSONObject> savedCards(Customer c) {
        return (List<JSONObject>) c.values.computeIfAbsent("savedCards", k -> new ArrayList<JSONObject>());
    }

    static JSONObject card(Customer c, String id) {
        for (JSONObject card : savedCards(c)) if (card.optString("CardInfoID").equals(id)) return card;
        return null;
    }

    /** Card data between server and app: AES/CBC/PKCS5 under SHA-256(mobile + session id), the IV in front, Base64. */
    static Cipher cipher(Customer c, int mode, byte[] iv) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest((c.mobile + c.sessionId).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    static String encrypt(Customer c, String text) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] body = cipher(c, Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[16 + body.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(body, 0, out, 16, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    static String decrypt(Customer c, String data) throws Exception {
        byte[] in = Base64.getDecoder().decode(data);
        return new String(cipher(c, Cipher.DECRYPT_MODE, java.util.Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    static void register(Map<String, WalletServer.Handler> handlers) {
        // The list: card numbers masked to the BIN and the last four digits.
        handlers.put("Get_AllCard_Details", MoneyHandlers.session((r, w, c) -> {
            JSONArray table = new JSONArray();
            for (JSONObject card : savedCards(c)) {
                String number = card.getString("CardNumber");
                table.put(new JSONObject().put("CardInfoID", card.get("CardInfoID"))
                        .put("MaskedCardNumber", number.substring(0, 6) + "X".repeat(number.length() - 10) + number.substring(number.length() - 4))
                        .put("NameOnCard", card.get("NameOnCard")).put("BankName", card.get("BankName"))
                        .put("CardType", card.get("CardType")).put("CardCategory", card.get("CardCategory")));
            }
            return Wallet.reply("2170", "Success").put("CardInfo", new JSONObject().put("Table", table));
        }));
        // One card in full, encrypted for this session (fields joined by "#$#" as the app joins them when saving).
        handlers.put("Get_ActualCard_Details", MoneyHandlers.session((r, w, c) -> {
            JSONObject card = card(c, r.get("CardID"));
            if (card == null) return Wallet.reply("21711", "Card not found");
            String data = String.join("#$#", card.getString("CardNumber"), card.getString("NameOnCard"), card.getString("BankName"),
                    card.getString("CardType"), card.getString("CardCategory"), card.getString("ExpMonth"), card.getString("ExpYear"));
            return Wallet.reply("2171", "Success").put("CardId", card.get("CardInfoID")).put("CardEncData", encrypt(c, data));
        }));
        // The app sends the card's data back (EncCardInfo) with the gateway and the consent it was saved under.
        handlers.put("Update_Card_Details", MoneyHandlers.session((r, w, c) -> {
            JSONObject card = card(c, r.get("CardID"));
            if (card == null) return Wallet.reply("21721", "Card not found");
            String[] f = decrypt(c, r.get("EncCardInfo")).split("#\\$#");
            if (f.length < 7) return Wallet.reply("21722", "Invalid card details");
            card.put("CardNumber", f[0]).put("NameOnCard", f[1]).put("BankName", f[2]).put("CardType", f[3]).put("CardCategory", f[4])
                    .put("ExpMonth", f[5]).put("ExpYear", f[6]).put("PG_Type", r.get("PG_Type")).put("Consent", r.get("Consent"));
            return Wallet.reply("2172", "Card details updated");
        }));
        handlers.put("Remove_Card_Details", MoneyHandlers.session((r, w, c) -> {
            JSONObject card = card(c, r.get("CardID"));
            if (card == null) return Wallet.reply("21731", "Card not found");
            savedCards(c).remove(card);
            return Wallet.reply("2173", "Card removed");
        }));
    }
}
