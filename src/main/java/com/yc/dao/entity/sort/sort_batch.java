package com.yc.dao.entity.sort;

import lombok.Data;

@Data
public class sort_batch {
}
