package com.zaltato.guitarbackgrounds;

/**
 * One ad slot's rule, read from a settings string of eight comma-separated values: network name,
 * ad unit key, group delay, daily show cap, daily click cap, then wilton's skip count, frequency
 * and maximum. Any other shape leaves zero caps and empty names, so no ad is loaded.
 */
public class estimates {
    public String crashing = "";
    public String chennai = "";
    public long limerick;
    public long heavenly;
    public long suggests;
    public long count;
    public long oriental;
    public long inspector;

    public estimates(String phenomena) {
        String[] parts = phenomena.split(",");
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
        crashing = parts[0].trim();
        chennai = parts[1].trim();
        limerick = numbers[0];
        heavenly = numbers[1];
        suggests = numbers[2];
        count = numbers[3];
        oriental = numbers[4];
        inspector = numbers[5];
    }
}
