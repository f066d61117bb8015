/*
 * Splits each order line of a line's current batch across the channels that hold its product. One
 * map of remaining quantity per channel is drawn down as order lines claim it: whole multiples on
 * multi-output channels first, then single-output channels. The new rows replace the batch's old
 * ones and are inserted in chunks, and an exception returns a fail result.
 */
package com.yc.service.optimization.impl;

import com.yc.dao.entity.op.op_batch;
import com.yc.dao.entity.op.op_channel;
import com.yc.dao.entity.op.op_orderChannel;
import com.yc.dao.mapper.op.op_batchMapper;
import com.yc.dao.mapper.op.op_channelMapper;
import com.yc.dao.mapper.op.op_orderMapper;
import com.yc.service.optimization.relateOrderChannelService;

import common.web.ResponseResult;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 订单关联烟仓：把批次每个订单的产品数量拆到该产品的烟仓上
 */
@Service
public class relateOrderChannelServiceImpl implements relateOrderChannelService {

    @Resource
    private op_batchMapper opBatchMapper;
    @Resource
    private op_channelMapper opChannelMapper;
    @Resource
    private op_orderMapper opOrderMapper;

    /**
     * Rows per insert call; 250 rows make ceil(250 / 100) = 3 calls, of 100, 100 and 50 rows.
     */
    private int size = 100;//分批保存数据

    @Override
    public ResponseResult relateOrderChannel(Integer lineCode) {
        try {
            op_batch opBatch = opBatchMapper.getByLine(lineCode);
            //已分配产品和数量的烟仓，按产品分组，组内按烟仓顺序
            Map<String, List<op_channel>> productChannels = opChannelMapper.getChannels(opBatch.getId()).stream()
                    .filter(c -> c.getProductCode() != null && c.getQty() > 0)
                    .collect(Collectors.groupingBy(op_channel::getProductCode));
            //烟仓剩余可关联的数量
            Map<String, Integer> syQtys = new HashMap<>();
            // Remaining quantity starts at each channel's qty and is shared by all order lines, so
            // what one order line takes is gone for the next.
            productChannels.values().forEach(cs -> cs.forEach(c -> syQtys.put(c.getChannelCode(), c.getQty())));

            List<op_orderChannel> orderChannels = new LinkedList<>();
            for (op_orderChannel order : opOrderMapper.getOrderLines(opBatch.getId())) {
                // A product with no channel holding quantity gets no order-channel row.
                List<op_channel> channels = productChannels.get(order.getProductCode());
                if (channels == null)
                    continue;
                // qty is the amount still to place; any amount left after both loops is placed on
                // no channel.
                int qty = order.getChannelQty();
                //多出烟仓按每次出烟数的整倍数出烟
                for (op_channel c : channels) {
                    if (c.getPerOutQty() > 1 && qty >= c.getPerOutQty()) {
                        int sy = syQtys.get(c.getChannelCode());
                        // Takes whole multiples that fit both the need and the remaining quantity.
                        // For example, need 23, remaining 40 and perOutQty 10 give min(2, 4) × 10
                        // = 20, which leaves 3.
                        int channelQty = Math.min(qty / c.getPerOutQty(), sy / c.getPerOutQty()) * c.getPerOutQty();
                        qty -= addOrderChannel(orderChannels, order, c, channelQty, syQtys);
                    }
                }
                //单出烟仓出其余数量
                for (op_channel c : channels) {
                    // Single-output channels take the rest in list order, each up to its remaining
                    // quantity. For example, a need of 3 against remaining quantities of 2 then 5
                    // takes 2, then 1.
                    if (c.getPerOutQty() == 1 && qty > 0) {
                        int channelQty = Math.min(qty, syQtys.get(c.getChannelCode()));
                        qty -= addOrderChannel(orderChannels, order, c, channelQty, syQtys);
                    }
                }
            }

            // Old rows are deleted first, so rerunning replaces them instead of adding to them.
            opOrderMapper.deleteOrderChannels(opBatch.getId());
            // Chunk count, rounded up; no rows means no insert call.
            int count = (int) Math.ceil((double) orderChannels.size() / size);
            for (int i = 0; i < count; i++) {
                List<op_orderChannel> temp = orderChannels.stream().skip(i * size).limit(size).collect(Collectors.toList());
                opOrderMapper.addOrderChannels(opBatch.getId(), temp);
            }
            return ResponseResult.success();
        } catch (Exception ex) {
            return ResponseResult.fail("订单关联烟仓异常：" + ex.getMessage());
        }
    }

    //订单明细在烟仓上出烟 channelQty 条，返回关联的数量
    private int addOrderChannel(List<op_orderChannel> orderChannels, op_orderChannel order, op_channel channel,
                                int channelQty, Map<String, Integer> syQtys) {
        // Zero comes from a multi-output channel with less than one perOutQty left, or from a
        // used-up channel. In that case no row is added and nothing is drawn down.
        if (channelQty <= 0)
            return 0;
        op_orderChannel orderChannel = new op_orderChannel();
        // Starts from the order line's fields, then overwrites the channel fields and channelQty
        // with this channel's share.
        BeanUtils.copyProperties(order, orderChannel);
        orderChannel.setChannelCode(channel.getChannelCode());
        orderChannel.setChannelName(channel.getChannelName());
        orderChannel.setSubLineCode(channel.getSubLineCode());
        orderChannel.setChannelQty(channelQty);
        orderChannels.add(orderChannel);
        syQtys.put(channel.getChannelCode(), syQtys.get(channel.getChannelCode()) - channelQty);
        return channelQty;
    }
}
