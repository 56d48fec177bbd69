package com.learn.british.english.helper;

public class Utilities {
    /**
     * Formats milliseconds as [h:]m:ss, e.g. 65000 gives "1:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        long minutes = (milliseconds % 3600000) / 60000;
        long seconds = (milliseconds % 60000) / 1000;
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }
}
