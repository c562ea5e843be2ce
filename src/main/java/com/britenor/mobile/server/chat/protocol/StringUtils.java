/*
 * Random letters-and-digits strings of a given length, from commons-lang RandomStringUtils.
 */
package com.britenor.mobile.server.chat.protocol;

import org.apache.commons.lang.RandomStringUtils;

public class StringUtils {

    /**
     * 随机字符串（字母和数字）
     */
    public static String randomString(int length) {
        return RandomStringUtils.randomAlphanumeric(length);
    }

}
