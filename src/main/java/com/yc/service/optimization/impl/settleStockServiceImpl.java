/*
 * Recomputes per-location stock for a batch, but only when the line's stock model is 1 and the
 * batch state is not 9. Each channel becomes a stock row holding what was not picked, and each
 * product's prepared quantity is reduced by its channels' totals. Products still holding a
 * positive remainder get a row at location "1F001". setWmStock then reconciles these rows against
 * every existing stock row through stockMapper update, delete and add, keeping lastStocks in step
 * so later rows see earlier changes. All of it runs in one transaction: any exception rolls back
 * what was written and is returned as a failure message.
 */
package com.yc.service.optimization.impl;

import com.yc.dao.entity.op.op_line;
import com.yc.dao.entity.st.st_batch;
import com.yc.dao.entity.st.st_channel;
import com.yc.dao.entity.st.st_product;
import com.yc.dao.entity.wm.wm_stock;
import com.yc.dao.mapper.op.op_lineMapper;
import com.yc.dao.mapper.st.st_batchMapper;
import com.yc.dao.mapper.st.st_channelMapper;
import com.yc.dao.mapper.st.st_productMapper;
import com.yc.dao.mapper.wm.wm_stockMapper;
import com.yc.service.optimization.settleStockService;

import common.web.ResponseResult;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class settleStockServiceImpl implements settleStockService {

	@Resource
	private st_channelMapper stChannelMapper;
	@Resource
	private st_productMapper stProductMapper;
	@Resource
	private wm_stockMapper stockMapper;
	@Resource
	private op_lineMapper lineMapper;
	@Resource
	private st_batchMapper batchMapper;
	
	@Transactional
	@Override
	public ResponseResult settleStock(String batchId,Integer lineCode){
		try
		{
			op_line line = lineMapper.getLine(lineCode);
			if(line.getStockModel()!=1)
				return ResponseResult.success();
			
			st_batch batch = batchMapper.getById(batchId);
			if(batch.getState()==9)//该状态的批次不计算库存
				return ResponseResult.success();
			
			List<wm_stock> wmStocks = new LinkedList<wm_stock>();
			List<st_channel> stChannels = stChannelMapper.getStChannel(batchId);
			List<st_product> stProducts = stProductMapper.getStProduct(batchId);
			
			for(st_channel c:stChannels)
			{
				wm_stock stock = new wm_stock();
				stock.setStockCode(c.getChannelCode());//储位号
				stock.setProductCode(c.getProductCode());//商品编码
				// Example: a channel with totalQty 50 and qty 30 yields a stock row of 20.
				stock.setQty(c.getTotalQty()-c.getQty());//库存数量
				wmStocks.add(stock);
				
				st_product p = getProduct(stProducts,c.getProductCode());
				if(p!=null){
					// A product held in several channels is reduced once per channel: a prepared
					// quantity of 100 with channels of 40 and 30 leaves 30 for "1F001".
					p.setPrepareQty(p.getPrepareQty()-c.getTotalQty());//扣减已安排在储位的数量
				}
			}
			
			List<st_product> syProducts = stProducts.stream().filter(x->x.getPrepareQty()>0).collect(Collectors.toList());
			
			for(st_product p : syProducts)//将备货数大于零的剩余商品也录入，不然这部分商品就没有储位库存了
			{
				wm_stock stock = new wm_stock();
				stock.setStockCode("1F001");//储位号
				stock.setProductCode(p.getProductCode());
				// When no channel holds the product, its picked qty is also taken from the
				// remainder (prepared 30, qty 10 gives 20); otherwise the remainder is used as is.
				// The result can be zero or negative, and setWmStock never adds such rows.
				if(!wmStocks.stream().anyMatch(x->x.getProductCode().equals(p.getProductCode())))
					stock.setQty(p.getPrepareQty()-p.getQty());
				else
					stock.setQty(p.getPrepareQty());//库存数量
				wmStocks.add(stock);
			}
			
			setWmStock(lineCode,wmStocks);
			return ResponseResult.success();
		}
		catch(Exception ex)
		{
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return ResponseResult.fail("库存结算异常，原因："+ex.getMessage());
		}
	}
		
	private void setWmStock(Integer lineCode,List<wm_stock> wmStocks){
		// Existing rows are matched by location code, and a row of the same product is taken
		// before the first row of that location, so a new "1F001" row meets its own product's row.
		List<wm_stock> lastStocks = stockMapper.getStock();
		wm_stock lastStock=null;
		Optional<wm_stock> optional;
		for(wm_stock s : wmStocks){
			optional = lastStocks.stream().filter(x->x.getStockCode().equals(s.getStockCode()))
					.min(Comparator.comparing(x->!x.getProductCode().equals(s.getProductCode())));
			if(optional.isPresent()){//原库存中有该储位记录
				lastStock = optional.get();
				//储位号相同，商品编号也相同才更新，否则就删除重新补货
				if(lastStock.getProductCode().equals(s.getProductCode())){
					if(s.getQty()>0){//库存大于零才更新
						s.setId(lastStock.getId());
						stockMapper.update(s);
					}
					else{//库存不大于零就删除
						stockMapper.delete(lastStock.getId());
						lastStocks.remove(lastStock);
					}
				}
				else{//储位商品不对应
					if(s.getQty()>0){//库存大于零就重新补货
						// Before the new row is added, the old product moves to "1F001", and
						// updateWmStock removes the new product from every other location. A
						// mismatched product with quantity 0 or less leaves everything unchanged.
						lastStock.setStockCode("1F001");
						stockMapper.update(lastStock);//原储位商品转移到备货区
						
						updateWmStock(lastStocks,s);
						
						stockMapper.add(s);
						lastStocks.add(s);
					}
				}
			}
			else{//原库存中没有该储位记录
				if(s.getQty()>0){//库存大于零就补货
					updateWmStock(lastStocks,s);
					
					stockMapper.add(s);
					lastStocks.add(s);
				}
			}
		}
	}
	
	//删除该商品在其它储位的库存记录，避免出现重复商品的情况
	private void updateWmStock(List<wm_stock> lastStocks,wm_stock s){
		// Every existing row for this product is deleted, wherever it is, from both the database
		// and lastStocks, so the following add leaves a single row for the product.
		List<wm_stock> tempList = lastStocks.stream().filter(x->x.getProductCode().equals(s.getProductCode())).collect(Collectors.toList());//当前商品已在其它储位补货
		if(tempList.size()>0){
			tempList.forEach(x -> stockMapper.delete(x.getId()));
			lastStocks.removeAll(tempList);
		}
	}
	
	/**
	 * Returns the first product with this code, or null when the batch has none, in which case the
	 * channel still produces a stock row.
	 */
	private st_product getProduct(List<st_product> stProducts,String productCode){
		Optional<st_product> optional = stProducts.stream().filter(x->x.getProductCode().equals(productCode)).findFirst();
		if(optional.isPresent()){
			return optional.get();
		}
		else{
			return null;
		}
	}
}
