/*
 * Handles sorting-batch requests. Paging and lookups read through sd_batchMapper, while state
 * changes are passed on to uploadService. update chooses its path from the requested state. delete
 * runs two stored-procedure calls that share one parameter map for their output flag and message.
 * Any exception becomes a failed ResponseResult carrying its message.
 */
package com.yc.service.sd.impl;

import com.yc.dao.entity.op.op_line;
import com.yc.dao.entity.st.st_batch;
import com.yc.dao.mapper.op.op_lineMapper;
import com.yc.dao.mapper.sd.sd_batchMapper;
import com.yc.dao.mapper.st.st_batchMapper;
import com.yc.service.sd.sdBatchService;
import com.yc.service.sort.uploadService;
import com.yc.vo.request.st.batchVo;
import com.yc.vo.response.tableVo;

import common.web.ResponseResult;

import java.util.HashMap;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class sdBatchServiceImpl  implements sdBatchService {

    @Resource
    private sd_batchMapper mapper;

    @Resource
    private st_batchMapper stBatchMapper;

    @Resource
    private uploadService uploadService;

    @Resource
    private op_lineMapper opLineMapper;

    @Override
    public ResponseResult getByPage(Integer offset, Integer size, batchVo vo) {
        try{
            tableVo table=new tableVo();
            st_batch target=new st_batch();
            // Properties with matching names are copied from the request VO into an st_batch
            // entity, which then serves as the filter for both the count and the page query.
            BeanUtils.copyProperties(vo,target);

            table.setTotal(mapper.getCountByPage(target));
            table.setData(mapper.getByPage(offset,size,target));
            return ResponseResult.success(table);
        }catch (Exception ex){
            return ResponseResult.fail("分拣批次任务分页查询异常："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult getById(String id) {
        try {
            // The mapper result is wrapped as it is, so an ID that matches nothing still produces
            // a success response.
            return ResponseResult.success(mapper.getById(id));
        }catch (Exception ex){
            return ResponseResult.fail("根据ID获取批次任务信息异常,原因："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult update(batchVo vo) {
        try{
            ResponseResult result;
            // A requested state of 3 goes to beginSort, and 9 goes to finishSort with zero
            // efficiency and time. Both return early and skip the line check below.
            if(vo.getState().equals(3)){
                result=uploadService.beginSort(vo.getId());
                return  result;
            }else if(vo.getState().equals(9)){
                result=uploadService.finishSort(vo.getId(),vo.getLineCode(),0,0);
                return  result;
            }
            op_line line=opLineMapper.getLine(vo.getLineCode());
            // On a line whose stock model is 1, a move to state 2 is refused with a warning while
            // the mapper's pro count for that line is above zero.
            if(line.getStockModel().equals(1) && vo.getState().equals(2)){
                int count=mapper.getProCount(vo.getLineCode());
                if(count>0){
                    return ResponseResult.warning("当前分拣线已有调度为生产或者正在分拣作业的批次任务！",null);
                }
            }
            result=uploadService.updateState(vo.getId(),vo.getBatchCode(),vo.getPickDate(),vo.getState());
            return result;

        }catch (Exception ex){
            return ResponseResult.fail("更新分拣批次任务异常："+ex.getMessage());
        }
    }

    @Override
    public ResponseResult delete(String id) {
        try {
            //判断当前批次是否正在分拣
            st_batch batch=mapper.getById(id);
            if(batch!=null && batch.getState().equals(3)){
                return  ResponseResult.warning("当前批次任务正在分拣中，无法作废该批次任务！",null);
            }

            // The map carries the batch ID in and brings r_flag and r_msg back. r_flag starts at
            // -1, so it reads 0 only if a procedure writes 0; a failed first call stops before the
            // second.
            HashMap<String,Object> paramMap=new HashMap<>(3);
            paramMap.put("i_batchId",id);
            paramMap.put("r_flag",-1);
            paramMap.put("r_msg","");
            //将批次任务作废审核
            mapper.deleteByPro(paramMap);
            if((int) paramMap.get("r_flag")!=0){
                return ResponseResult.fail((String) paramMap.get("r_msg"));
            }
            //子集
            stBatchMapper.deleteByPro(paramMap);
            int r_flag= (int) paramMap.get("r_flag");
            String r_msg= (String) paramMap.get("r_msg");
            if(r_flag==0){
                return ResponseResult.success("删除批次任务成功！");
            }else {
                return  ResponseResult.fail(r_msg);
            }
        }catch (Exception ex) {
            return ResponseResult.fail("删除分拣批次异常："+ex.getMessage());
        }
    }
}
