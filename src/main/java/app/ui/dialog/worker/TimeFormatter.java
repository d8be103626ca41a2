package app.ui.dialog.worker;

import app.shared.text.crypto.decoder.StringCipher;
import app.shared.text.crypto.decoder.StringDecoder;

public class TimeFormatter {
    // Splits a number of seconds into hours, minutes and seconds
    public static String formatDuration(int i) {
        int hours = 0;
        int minutes;
        int seconds = i % 3600;
        if (i >= 3600) {
            hours = i / 3600;
            if (seconds != 0) {
                if (seconds >= 60) {
                    minutes = seconds / 60;
                    seconds = seconds % 60;
                    if (seconds == 0) {
                        seconds = 0;
                    }
                } else {
                    minutes = 0;
                }
            } else {
                seconds = 0;
                minutes = 0;
            }
        } else {
            minutes = i / 60;
            seconds = i % 60;
            if (seconds == 0) {
                seconds = 0;
            }
        }
        return "" + hours + StringDecoder.decode(new byte[]{
        },28) + minutes + StringDecoder.decode(new byte[]{
        },44) + seconds + StringCipher.decode(new byte[]{
        },45);}
}
