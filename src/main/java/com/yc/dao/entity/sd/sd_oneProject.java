/*
 * One product row of a customer order on a sub-line, with its path, index number, quantity, and
 * the orderSign and wholeSign markers.
 */
package com.yc.dao.entity.sd;

import lombok.Data;

@Data
public class sd_oneProject {
    private String custCode;

    private String custName;

    private Integer indexNo;

    private String orderSign;

    private String pathCode;

    private String pathName;

    private String productCode;

    private String productName;

    private Integer qty;

    private Integer subLineCode;

    private Integer wholeSign;
}
