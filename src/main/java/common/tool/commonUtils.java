/*
 * Holds two stateless helpers: a 32-character id made from a random UUID, and rounding a quantity
 * down to a whole multiple.
 */
package common.tool;

import java.util.UUID;

/**
 * 通用工具类
 */
public class commonUtils {

    /**
     * 生成32位ID（去掉横线的UUID）
     */
    public static String getId32() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 不超过qty的n的最大整数倍（整件数量）
     */
    public static Integer getNumTimes(Integer qty, Integer n) {
        // Integer division truncates before the multiply, so qty 23 with n 5 gives 23/5=4, then
        // 4*5=20. An n of 0 throws ArithmeticException.
        return qty / n * n;
    }
}
