/*
 * Collects app-wide constants and static helpers: dp-to-pixel conversion and screen size from the
 * display metrics, input checks by regular expression, a code-point scan for emoji, and timestamp
 * formatting. The three time methods all go through the private format helper with one pattern, so
 * they always give identical output for the same time.
 */
package com.pelbelor.shuo.utils;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.talrirex.shuo.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常量与常用工具方法
 */
public class Constants {

    /**
     * 录音、缓存语音及amr转wav的文件目录(末尾不带"/")
     */
    public static final String RECORD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shuo/record";

    /**
     * 老师评分图片,下标为星数(0-5)
     */
    public static int[] scoreImgRes = {R.drawable.star_0, R.drawable.star_1, R.drawable.star_2,
            R.drawable.star_3, R.drawable.star_4, R.drawable.star_5};

    /**
     * Six to fifteen ASCII digits from start to end; a leading plus, spaces or dashes make the
     * match fail.
     */
    private static final Pattern PHONE = Pattern.compile("^\\d{6,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates: 15 dp at density
     * 1.5 gives 22.5 + 0.5 = 23 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 手机号(只含数字,可带国家区号的号码)
     */
    public static boolean isPhoneValid(String phone) {
        // A null number counts as invalid instead of throwing.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isEmailValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * 是否含有Emoji表情
     */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        // Steps by code point, not by char, so a surrogate pair is tested once as one whole
        // character.
        for (int i = 0; i < source.length(); ) {
            int codePoint = source.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmoji(int codePoint) {
        // Every code point above U+FFFF counts as emoji, along with the listed ranges and two
        // single code points below it.
        return codePoint > 0xFFFF
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x200D || codePoint == 0xFE0F;
    }

    /**
     * 评论、问答的时间,按此格式的字符串排序即按时间排序
     */
    public static String getCommentTime(long createTime) {
        // Sorting works because every field is zero-padded to a fixed width and ordered from most
        // to least significant; times are shown in the device's default time zone.
        return format("yyyy-MM-dd HH:mm", createTime);
    }

    public static String getWalletTime(long createTime) {
        return format("yyyy-MM-dd HH:mm", createTime);
    }

    public static String getTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getNotNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * 支持播放的音频格式(小写扩展名)
     */
    public static List<String> getAudioTypes() {
        // Arrays.asList returns a new fixed-size list on each call; add or remove on it throws
        // UnsupportedOperationException.
        return Arrays.asList("amr", "mp3", "wav", "aac", "m4a", "ogg", "3gp");
    }

    private static String format(String pattern, long time) {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
