package com.yc.dataIo.entity;

import lombok.Data;

@Data
public class tx_orderInfo {
}
