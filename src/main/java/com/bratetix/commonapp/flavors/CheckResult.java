package com.bratetix.commonapp.flavors;

/**
 * Outcome of the flavour's chat check: whether chatting is allowed (else reason says why), and
 * whether each message costs a gift (koufeiid) announced by koufeitip.
 */
public class CheckResult {
    public boolean canChat = true;
    public String reason;
    public boolean needKoufei;
    public String koufeitip;
    public String koufeiid;
}
