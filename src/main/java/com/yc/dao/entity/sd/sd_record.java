package com.yc.dao.entity.sd;

import lombok.Data;

@Data
public class sd_record {
}
