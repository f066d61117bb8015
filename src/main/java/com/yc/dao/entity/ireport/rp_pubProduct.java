package com.yc.dao.entity.ireport;

import lombok.Data;

@Data
public class rp_pubProduct {
}
