/*
 * Static string helpers for form input and display: email, phone and password checks, phone
 * masking, trimmed text from views, weighted-length truncation for names and summaries, and an
 * MD5-based signature. Only the compiled email pattern is kept between calls.
 */
package com.rd.lib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.http.MD5;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理工具类
 */
public final class StringUtils {

    private static final Pattern EMAIL_PATTERN = Pattern
            .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    private StringUtils() {
    }

    /**
     * 判断字符串是否为邮箱格式，null或空白串返回false
     */
    public static boolean isEmail(String str) {
        if (str == null || str.trim().length() == 0) {
            return false;
        }
        return EMAIL_PATTERN.matcher(str).matches();
    }

    public static boolean IsPhone(String phone) {
        // Accepts exactly 11 digits with a leading 1; the ^ and $ anchors make find behave as a
        // whole-string match.
        String str = "^[1]\\d{10}$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(phone);
        return m.find();
    }

    public static boolean IsEmpty(TextView str) {

        return (TextUtils.isEmpty(str.getText()) || "".equals(str.getText().toString().trim()));

    }

    public static String ToString(TextView str) {
        return str.getText().toString().trim();
    }

    public static String jiaMIPhone(String phone) {
        if (IsPhone(phone)) {
            // Keeps the first three and last four digits, so 13812345678 becomes 138****5678;
            // input failing IsPhone comes back unchanged.
            String phone1 = phone.substring(0, 3);
            String phone2 = phone.substring(7, 11);
            return phone1 + "****" + phone2;
        } else {
            return phone;
        }
    }

    public static String getPwd(EditText str) {
        return str.getText().toString();

    }

    public static boolean IsPwd(String pwd) {

        // Accepts lengths 6 through 20 inclusive.
        return (pwd.length() < 21 && pwd.length() > 5);

    }

    public static String getPhone(Context con) {
        String phone = ((TelephonyManager) con
                .getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        if (phone == null)
            return "";
        // Keeps only the last 11 characters, dropping any leading prefix such as a country code.
        if (phone.length() > 11) {
            phone = phone.substring(phone.length() - 11, phone.length());
        }
        return phone;
    }

    /*
     * 判断字符串是否只由数字组成，如果不是返回false
     */
    public static boolean isNumeric(String str) {
        // The * quantifier lets an empty string match, so "" returns true.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    public static String AuthorFormat(String author) {
        return truncate(author, 12);
    }


    public static String AuthorLocal(String author) {
        return truncate(author, 9);
    }

    static String truncate(String author, int size) {

        // The weighted length never exceeds the char count, so when it is over size the string has
        // more than size - 3 chars and substring stays in range; 26 ASCII letters weigh 13 > 12
        // and become the first 9 letters plus "...".
        if (calculateWeiboLength(author) > size) {
            return author.substring(0, size - 3) + "...";
        }
        return author;
    }

    public static String summaryFormat(String desc) {
        return truncate(desc, 20);
    }

    /**
     * 获取微博长度
     */
    public static int calculateWeiboLength(String c) {
        double len = 0;
        for (int j = 0; j < c.length(); j++) {
            // Chars 1 to 126 count half and all others one; the total is rounded half up, so "abc"
            // weighs 1.5 and returns 2.
            if (c.charAt(j) > 0 && c.charAt(j) < 127) {
                len += 0.5;
            } else {
                len += 1;
            }
        }
        return (int) Math.round(len);
    }


    public static String getSign(String paramkeyVals) {
        int charTime = 3;
        String charInit = "f9";
        String charFix = "c6";
        // Three chained MD5 digests: of a fixed prefix plus the input, of that result lowercased
        // plus "3d", then of a second fixed prefix plus that; the final hex is lowercased.
        String md5t1 = MD5.getMD5(charFix + paramkeyVals);
        String signa = MD5.getMD5(md5t1.toLowerCase() + charTime + "d").toLowerCase();
        String sign = MD5.getMD5(charInit + signa).toLowerCase();
        return sign;
    }

}
