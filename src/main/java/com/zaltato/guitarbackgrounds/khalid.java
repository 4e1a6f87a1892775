package com.zaltato.guitarbackgrounds;

/**
 * The settings record: stored as JSON under "hemendra" and held remotely as booster.kerr.
 */
public class khalid {
    public long pair;
    public long telegraph;
    public long peaceful;
    public long grievance;
    public long tile;

    public String finland;
    public String executives;
    public String stony;
    public String laughing;
    public String phenomena11;
    public String phenomena12;
    public String phenomena21;
    public String phenomena22;
    public String phenomena31;
    public String phenomena32;
    public String phenomena41;
    public String phenomena42;
}
