package com.yc.dao.entity.dl;

import lombok.Data;

@Data
public class dl_product {
}
