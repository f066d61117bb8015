/*
 * Builds the electronic-tag records or the package records for a production line's current batch,
 * and writes them to the database in chunks of `size` rows. Both operations begin with
 * opBatchMapper.getByLine, so the line needs a batch before either is called. Package splitting
 * also loads the line's settings, which choose between two helper methods. It then inserts all
 * master rows before any detail rows, and last refreshes the customer and route item counts for
 * the batch. Any exception is caught and returned as a failure ResponseResult carrying the
 * exception message; package splitting runs in one transaction, which the failure rolls back.
 */
package com.yc.service.optimization.impl;

import com.yc.dao.entity.op.op_batch;
import com.yc.dao.entity.op.op_line;
import com.yc.dao.entity.sd.sd_packageDet;
import com.yc.dao.entity.sd.sd_packageMas;
import com.yc.dao.entity.sd.sd_tag;
import com.yc.dao.mapper.op.op_batchMapper;
import com.yc.dao.mapper.op.op_lineMapper;
import com.yc.dao.mapper.sd.sd_packageMapper;
import com.yc.dao.mapper.sd.sd_tagMapper;
import com.yc.service.optimization.helper.assignPackageHelper;
import com.yc.service.optimization.helper.assignTagHelper;
import com.yc.service.optimization.splitPackageService;

import common.web.ResponseResult;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 拆分包装接口服务
 */
@Service
public class splitPackageServiceImpl implements splitPackageService {

    @Resource
    private op_batchMapper opBatchMapper;  //操作数据库
    @Resource
    private op_lineMapper opLineMapper;  //操作数据库
    @Resource
    private sd_packageMapper packageMapper;
    @Resource
    private sd_tagMapper tagMapper;

    /**
     * Chunk size shared by all three insert loops; each mapper call gets at most this many
     * records.
     */
    private int size = 100;   //每次插入记录条数

    /**
     * 拆分电子标签接口数据
     *
     * @return 返回信息
     */
    @Override
    public ResponseResult splitTagOp(Integer lineCode) {
        try {
            // The batch id from this lookup is the key for reading the sorted tags below.
            op_batch opBatch = opBatchMapper.getByLine(lineCode);
            assignTagHelper tagHelper = new assignTagHelper(tagMapper);
            List<sd_tag> tags = tagHelper.getSortTag(opBatch.getId());
            int count = 0;
            // An empty tag list skips all inserts but still reports success.
            if (tags.size() > 0) {
                // Number of chunks, rounded up: 250 tags with size 100 gives ceil(2.5) = 3 inserts
                // of 100, 100 and 50 rows; the double cast stops integer division from truncating
                // this to 2.
                count = (int) Math.ceil(tags.size() / (double) size);
                for (int i = 0; i < count; i++) {
                    // skip(i * size).limit(size) picks the i-th chunk; with 250 tags and i = 2
                    // that is elements 200 to 249.
                    List<sd_tag> tempTags = tags.stream().skip(i * size).limit(size).collect(Collectors.toList());
                    tagMapper.addTags(tempTags);
                    tempTags.clear();
                }
                tags.clear();
            }
            return ResponseResult.success("电子标签数据拆分成功", null);
        } catch (Exception ex) {
            return ResponseResult.fail("电子标签数据拆分异常，原因：" + ex.getMessage());
        }
    }

    /**
     * 拆分包装接口数据
     *
     * @return 返回信息
     */
    @Transactional
    @Override
    public ResponseResult splitPackageOp(Integer lineCode) {
        try {
            op_batch opBatch = opBatchMapper.getByLine(lineCode);
            //根据线别代码获取线别信息
            op_line line = opLineMapper.getLine(lineCode);

            // The helper gets the line so its package building can use the line's settings.
            assignPackageHelper packageHelper = new assignPackageHelper(packageMapper, line);
            List<sd_packageMas> masList = new LinkedList<sd_packageMas>();
            List<sd_packageDet> detList = new LinkedList<sd_packageDet>();
            // Split model 2 uses getPackageByHand; model 1 and every other value fall through to
            // getPackage. Both receive the two empty lists to fill for the batch.
            if (line.getSplitOrderModel() == 1) {
                //获取包装数据
                packageHelper.getPackage(opBatch.getId(), masList, detList);
            } else if (line.getSplitOrderModel() == 2) {
                //获取包装数据
                packageHelper.getPackageByHand(opBatch.getId(), masList, detList);
            } else {
                //获取包装数据
                packageHelper.getPackage(opBatch.getId(), masList, detList);
            }
            int count = 0;
            // Both lists must be non-empty; if either is empty nothing is inserted and a failure
            // is returned.
            if (masList.size() > 0 && detList.size() > 0) {
                count = (int) Math.ceil(masList.size() / (double) size);
                List<sd_packageMas> tempMas = null;
                for (int i = 0; i < count; i++) {
                    tempMas = masList.stream().skip(i * size).limit(size).collect(Collectors.toList());
                    // All master chunks are inserted before the first detail chunk.
                    packageMapper.addMasList(tempMas);
                    tempMas.clear();
                }
                masList.clear();
                // count is recomputed from detList, because the number of detail rows can differ
                // from the number of master rows.
                count = (int) Math.ceil(detList.size() / (double) size);
                List<sd_packageDet> dets = null;
                for (int i = 0; i < count; i++) {
                    dets = detList.stream().skip(i * size).limit(size).collect(Collectors.toList());
                    packageMapper.addDetList(dets);
                    dets.clear();
                }
                // The two count updates below run only after every master and detail chunk has
                // been inserted, both keyed by the batch id.
                detList.clear();
                //更新客户包装单品项数量
                packageMapper.updateCustPackageNum(opBatch.getId());
                //更新路线包装单品项数量
                packageMapper.updatePathPackageNum(opBatch.getId());
                return ResponseResult.success("包装数据拆分成功", null);
            } else {
                return ResponseResult.fail("包装数据拆分失败，包装数据为空！");
            }
        } catch (Exception ex) {
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ResponseResult.fail("包装数据拆分异常，原因：" + ex.getMessage());
        }
    }

}
