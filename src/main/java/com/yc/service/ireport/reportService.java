/*
 * Declares the report queries: product, channel, mixed-channel and mixed-channel sequence reports
 * filtered by a reportQuery, the public product list, and stock by line code.
 */
package com.yc.service.ireport;

import com.yc.dao.entity.ireport.reportQuery;
import com.yc.dao.entity.ireport.rp_channel;
import com.yc.dao.entity.ireport.rp_mixChannelSeq;
import com.yc.dao.entity.ireport.rp_product;
import com.yc.dao.entity.ireport.rp_pubProduct;
import com.yc.dao.entity.ireport.rp_stock;

import java.util.List;

public interface reportService {
    List<rp_product> getProductReport(reportQuery vo);
    List<rp_pubProduct> getPubProduct();
    List<rp_channel> getChannel(reportQuery vo);
    List<rp_channel> getMixChannel(reportQuery vo);
    List<rp_mixChannelSeq> getMixChannelSeq(reportQuery vo);
    List<rp_stock> getStock(Integer lineCode);
}
