/*
 * Turns a batch's loaded tag rows into one tag per unit, numbered by one running sequence across
 * the whole batch. Each loaded row gets a new id, its serial number as package number and the next
 * sequence value. For every further unit of its qty, a copy is created that carries the same
 * serial, batch, channel, customer, product and sub-line fields.
 */
package com.yc.service.optimization.helper;

import com.yc.dao.entity.sd.sd_tag;
import com.yc.dao.mapper.sd.sd_tagMapper;

import common.tool.commonUtils;

import java.util.ArrayList;
import java.util.List;

public class assignTagHelper {
    private sd_tagMapper tagMapper;

    public assignTagHelper(sd_tagMapper tagMapper) {
        this.tagMapper = tagMapper;
    }

    /**
     * Copies are appended after all original rows, so list order differs from sequence order. For
     * example, rows with qty 3 and 2 get sequences 1 and 4, and their copies get 2, 3 and 5. The
     * list is returned as 1, 4, 2, 3, 5.
     */
    public List<sd_tag> getSortTag(String batchId) {
        List<sd_tag> tags = this.tagMapper.getTagMas(batchId);
        int totalQty = tags.stream().mapToInt(x -> x.getQty()).sum();
        List<sd_tag> temp = new ArrayList<>(totalQty);
        Integer sequence = 0;
        for (sd_tag tag : tags) {
            sequence = sequence + 1;
            tag.setId(commonUtils.getId32());
            tag.setPackageNo(tag.getSerialNo());
            tag.setSequence(sequence);
            // one additional tag for every further unit of the same serial number
            for (int i = 1; i < tag.getQty(); i++) {
                sequence = sequence + 1;
                sd_tag sortTag = new sd_tag();
                sortTag.setId(commonUtils.getId32());
                sortTag.setSerialNo(tag.getSerialNo());
                sortTag.setBatchId(tag.getBatchId());
                sortTag.setChannelCode(tag.getChannelCode());
                sortTag.setCustSerialNumber(tag.getCustSerialNumber());
                sortTag.setProductCode(tag.getProductCode());
                sortTag.setSubLineCode(tag.getSubLineCode());
                sortTag.setSequence(sequence);
                sortTag.setPackageNo(tag.getSerialNo());
                sortTag.setQty(tag.getQty());
                temp.add(sortTag);
            }
        }
        if (temp.size() > 0) {
            tags.addAll(temp);
        }
        return tags;
    }
}
