/*
 * Input filter that refuses an edit when the text after it would exceed MAX_CN Chinese characters
 * or MAX_EN characters in all. A refused edit drops the whole inserted text rather than cutting it
 * to fit.
 */
package com.fenvaren.maintenance.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameLengthFilter implements InputFilter {
    int MAX_EN;// 最大总字符长度
    int MAX_CN;// 最大中文长度

    // 匹配中文字符
    String regEx = "[\\u4e00-\\u9fa5]";

    public NameLengthFilter(int mAX_EN, int mAX_CN) {
        super();
        MAX_EN = mAX_EN;
        MAX_CN = mAX_CN;
    }

    /*
     * 限制中文个数和总字符长度
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // the text being typed over (dstart to dend) is replaced, so it does not count
        String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
        int destCnCount = getChineseCount(kept);//已输入的中文个数
        int destCount = kept.length(); //已输入的字符长度
        int sourceCnCount = getChineseCount(source.toString());//待输入的中文个数
        int sourceCount = source.toString().length();// 待输入的字符长度
        // Example with MAX_EN 10 and MAX_CN 3: kept text "ab中文" and typed "国家" give 2 + 2 = 4
        // Chinese characters, more than 3, so "" is returned and nothing is inserted.
        if ((destCnCount + sourceCnCount) > MAX_CN || (destCount + sourceCount) > MAX_EN) {
            return "";//超出最大字符限制，不允许再输入。
        } else {
            return source;//允许输入
        }
    }

    /**
     * 获取mSpec中中文字符的个数
     */
    private int getChineseCount(String mSpec) {
        int count = 0;

        Matcher m = Pattern.compile(regEx).matcher(mSpec);
        while (m.find()) {
            // The pattern has no groups, so groupCount is 0 and each match adds exactly one.
            for (int i = 0; i <= m.groupCount(); i++) {
                count = count + 1;
            }
        }

        return count;
    }
}
