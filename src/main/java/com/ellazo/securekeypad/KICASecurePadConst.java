package com.ellazo.securekeypad;

/**
 * Shared constants of the secure pads; KICASecureNumPad implements it. No caller reads a constant
 * of it, so it declares none.
 */
public interface KICASecurePadConst {
}
