/*
 * Filters and looks up channels of one line for the distribution steps. Each method returns the
 * caller's own channel objects, so flags set on the results change the caller's data.
 */
package com.yc.service.optimization.helper;

import com.yc.dao.entity.op.op_channel;
import com.yc.dao.entity.op.op_productLoad;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class distributeChannelHelper {
    /**
     * Returns the first unbound channel of the sub line, in list order, or null when none is free.
     * A channel flagged as holding stock or reserved by a binding is not free.
     */
    public op_channel getNoBindChannel(List<op_channel> channels, Integer subLineCode) {
        Optional<op_channel> optional = channels
                .stream()
                .filter(c -> !c.isBand() && !c.isHasStockQty() && c.getSubLineCode().equals(subLineCode))
                .findFirst();
        return optional.orElse(null);
    }

    /**
     * Returns every free channel: no product bound to it yet, and not holding stock or reserved.
     */
    public List<op_channel> getNoBindChannels(List<op_channel> channels) {
        return channels
                .stream()
                .filter(c -> !c.isBand() && !c.isHasStockQty())
                .collect(Collectors.toList());
    }

    /**
     * Linear search that returns the channel with an equal code, or null when none matches.
     */
    public op_channel getChannelByCode(List<op_channel> channels, String channelCode) {
        Optional<op_channel> optional = channels
                .stream()
                .filter(c -> c.getChannelCode().equals(channelCode))
                .findFirst();
        return optional.orElse(null);
    }

    /**
     * True when at least one channel is bound to the product.
     */
    public boolean isBindChannelByProduct(List<op_channel> channels, String productCode) {
        return channels
                .stream()
                .anyMatch(c -> c.isBand() && productCode.equals(c.getProductCode()));
    }

    /**
     * Returns the channels whose length, width and height hold the product.
     */
    public List<op_channel> getChannelsByProductSize(List<op_channel> channels, op_productLoad product) {
        return channels
                .stream()
                .filter(c -> c.getMaxLength() >= product.getProductLength()
                        && c.getMaxWidth() >= product.getProductWidth()
                        && c.getMaxHeight() >= product.getProductHeight())
                .collect(Collectors.toList());
    }

    /**
     * Returns the channels bound to the product that put out more than one item at a time.
     */
    public List<op_channel> getBindPerOutMoreChannelsByProduct(List<op_channel> channels, String productCode) {
        return channels
                .stream()
                .filter(c -> c.isBand() && productCode.equals(c.getProductCode()) && c.getPerOutQty() > 1)
                .collect(Collectors.toList());
    }

    /**
     * Returns the channels bound to the product that put out one item at a time.
     */
    public List<op_channel> getBindPerOutOneChannelsByProduct(List<op_channel> channels, String productCode) {
        return channels
                .stream()
                .filter(c -> c.isBand() && productCode.equals(c.getProductCode()) && c.getPerOutQty() == 1)
                .collect(Collectors.toList());
    }
}
