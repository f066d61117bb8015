/*
 * A product type code paired with its display name.
 */
package com.yc.dao.entity.pub;

import lombok.Data;

@Data
public class pub_productType {
    private Integer productType;

    private String name;
}
