/*
 * Builds a six-character code, each character drawn by SecureRandom from 26 uppercase letters and
 * 10 digits, giving 36^6 possible codes; it sends the code with the player's UUID to the worker,
 * then returns it.
 */
package net.ixvovan.vltscope;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Makes Discord link codes, which the worker redeems.
 */
public class LinkManager {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private final VLTScope plugin;
    private final SecureRandom random = new SecureRandom();

    public LinkManager(VLTScope plugin) {
        this.plugin = plugin;
    }

    public String generateCode(UUID uuid) {
        String code = "";
        while (code.length() < 6) {
            code += CHARS.charAt(random.nextInt(CHARS.length()));
        }
        plugin.getWorker().sendLinkCode(uuid, code);
        return code;
    }
}
