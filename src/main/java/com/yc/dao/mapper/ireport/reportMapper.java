/*
 * Supplies report data. Sorted products, channel and mixed-channel contents, and the mixed-channel
 * sequence are each filtered by one reportQuery bound as "query". It also returns the full product
 * list and a line's stock. Mapped SQL reaches the filter fields through the prefix, as in
 * query.orderDate.
 */
package com.yc.dao.mapper.ireport;

import com.yc.dao.entity.ireport.reportQuery;
import com.yc.dao.entity.ireport.rp_channel;
import com.yc.dao.entity.ireport.rp_mixChannelSeq;
import com.yc.dao.entity.ireport.rp_product;
import com.yc.dao.entity.ireport.rp_pubProduct;
import com.yc.dao.entity.ireport.rp_stock;

import org.apache.ibatis.annotations.Param;

import java.util.List;

public interface reportMapper {

    List<rp_product> getSortProduct(@Param("query") reportQuery query);

    List<rp_pubProduct> getPubProduct();

    List<rp_channel> getChannel(@Param("query") reportQuery query);

    List<rp_channel> getMixChannel(@Param("query") reportQuery query);

    List<rp_mixChannelSeq> getMixChannelSeq(@Param("query") reportQuery query);

    List<rp_stock> getStock(@Param("lineCode") Integer lineCode);
}
