package com.zaltato.guitarbackgrounds;

/**
 * One ad slot's rule, read from a settings string of eight comma-separated values: network name,
 * ad unit key, group delay, daily show cap, daily click cap, then isAdDue's skip count, frequency
 * and maximum. Any other shape leaves zero caps and empty names, so no ad is loaded.
 */
public class estimates {
    public String network = "";
    public String adKey = "";
    public long groupDelay;
    public long dailyShowCap;
    public long dailyClickCap;
    public long skipCount;
    public long adFrequency;
    public long maxAdCount;

    public estimates(String rule) {
        String[] parts = rule.split(",");
        if (parts.length != 8) {
            return;
        }
        long[] numbers = new long[6];
        try {
            for (int i = 0; i < numbers.length; i++) {
                numbers[i] = Long.parseLong(parts[i + 2].trim());
            }
        } catch (NumberFormatException e) {
            return;
        }
        network = parts[0].trim();
        adKey = parts[1].trim();
        groupDelay = numbers[0];
        dailyShowCap = numbers[1];
        dailyClickCap = numbers[2];
        skipCount = numbers[3];
        adFrequency = numbers[4];
        maxAdCount = numbers[5];
    }
}
