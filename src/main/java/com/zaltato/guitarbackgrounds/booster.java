package com.zaltato.guitarbackgrounds;

/**
 * The remote settings record: engineer is the settings version, kerr the settings.
 */
public class booster {
    public long engineer;
    public khalid kerr;
}
