package com.yc.dao.entity.st;

import lombok.Data;

@Data
public class st_custDistribution {
}
