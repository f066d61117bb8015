/*
 * Returns the current time as a 14-digit yyyyMMddHHmmss string, using the default time zone.
 */
package common.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间工具类
 */
public class DateTimeUtils {

    /**
     * 当前时间，格式yyyyMMddHHmmss
     */
    public static String getDateTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
