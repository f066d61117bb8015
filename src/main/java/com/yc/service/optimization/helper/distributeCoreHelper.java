/*
 * Assigns loaded products to a line's channels and then quantities to those channels, changing the
 * product, channel and sub-line objects passed in. The binding passes set each channel's product
 * code and the band flag on both the channel and the product, and later passes look only at what
 * is still unbound, so each pass sees the results of the earlier ones. Quantity dispatch splits
 * each bound product's quantity over its channels and adds it to the sub-line totals. Prepare
 * quantities are then set, and channels are recorded into the caller's mix-detail list.
 */
package com.yc.service.optimization.helper;

import com.yc.dao.entity.op.op_channel;
import com.yc.dao.entity.op.op_channelBind;
import com.yc.dao.entity.op.op_channelBindDet;
import com.yc.dao.entity.op.op_channelMixDet;
import com.yc.dao.entity.op.op_line;
import com.yc.dao.entity.op.op_productBind;
import com.yc.dao.entity.op.op_productBindDet;
import com.yc.dao.entity.op.op_productLoad;
import com.yc.dao.entity.op.op_subLine;
import com.yc.dao.entity.wm.wm_stock;
import com.yc.dao.mapper.op.op_channelBindMapper;
import com.yc.dao.mapper.op.op_productLoadMapper;
import com.yc.dao.mapper.wm.wm_stockMapper;

import common.tool.commonUtils;
import common.web.ResponseResult;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class distributeCoreHelper {
  private op_channelBindMapper opChannelBindMapper;
  
  private op_productLoadMapper opProductLoadMapper;
  
  private wm_stockMapper stockMapper;
  
  private distributeChannelHelper channelHelper;
  
  private distributeProductHelper productHelper;
  
  private distributeSubLineHelper subLineHelper;
  
  /**
   * All collaborators come from the caller, and the class keeps no other state, so the data for
   * each run lives only in the lists passed to each method.
   */
  public distributeCoreHelper(distributeChannelHelper channelHelper, distributeProductHelper productHelper, distributeSubLineHelper subLineHelper, op_channelBindMapper opChannelBindMapper, op_productLoadMapper opProductLoadMapper, wm_stockMapper stockMapper) {
    this.channelHelper = channelHelper;
    this.productHelper = productHelper;
    this.subLineHelper = subLineHelper;
    this.opChannelBindMapper = opChannelBindMapper;
    this.opProductLoadMapper = opProductLoadMapper;
    this.stockMapper = stockMapper;
  }
  
  /**
   * Binds products returned by getPerOutMoreProduct (called with 5) to channels whose perOutQty is
   * above 1. Configured bindings are applied first. Each remaining product then goes to an unbound
   * channel on the sub line chosen by getNormalSubLine.
   */
  public ResponseResult dispatchIntChannelProduct(op_line opLine, List<op_productLoad> opProducts, List<op_channel> opChannels) {
    try {
      List<op_productLoad> intOpProducts = this.opProductLoadMapper.getPerOutMoreProduct(opLine.getLineCode(), 5);
      List<op_channel> intOpChannels = opChannels.stream().filter(x -> (x.getPerOutQty() > 1)).collect(Collectors.toList());
      if (intOpChannels.size() == 0 || intOpProducts.size() == 0)
        return ResponseResult.success(); 
      dispatchBindChannelProduct(opLine, intOpProducts, intOpChannels);
      // These are fresh counters starting at zero, one per distinct sub line code, so the sub-line
      // choice sees only this pass's load and not the line's own sub-line totals.
      List<Integer> subLines = intOpChannels.stream().map(c -> c.getSubLineCode()).distinct().collect(Collectors.toList());
      List<op_subLine> opSubLines = new ArrayList<>(subLines.size());
      op_subLine subLine = null;
      op_channel channel = null;
      for (Integer subLineCode : subLines) {
        subLine = new op_subLine();
        subLine.setQty(0);
        subLine.setSubLineType(1);
        subLine.setSubLineCode(subLineCode);
        opSubLines.add(subLine);
      } 
      for (op_productLoad p : intOpProducts) {
        if (p.isBand())
          continue; 
        subLine = this.subLineHelper.getNormalSubLine(opSubLines);
        channel = this.channelHelper.getNoBindChannel(intOpChannels, subLine.getSubLineCode());
        // Uses break rather than continue, so once one product finds no free channel, no later
        // product is tried.
        if (channel == null)
          break; 
        channel.setProductCode(p.getProductCode());
        channel.setBand(true);
        p.setBand(true);
        // Adds the product's full qty, whereas dispatchChannelProduct adds opQty.
        subLine.setQty(subLine.getQty() + p.getQty());
      } 
      return ResponseResult.success();
    } catch (Exception ex) {
      return ResponseResult.fail("分配整五出烟仓产品异常：" + ex.getMessage());
    } 
  }
  
  /**
   * Applies warehouse bindings: stock model 0 reads them per channel, and any other model reads
   * them per product. A binding whose product is not in the load only flags its channels as
   * holding stock. Otherwise, each listed channel that is not yet bound takes the product, with
   * the detail's priority stored as the channel's stock qty.
   */
  public ResponseResult dispatchStockChannelProduct(op_line opLine, List<op_productLoad> opProducts, List<op_channel> opChannels) {
    try {
      List<op_productBind> productBinds = null;
      if (opLine.getStockModel() == 0) {
        productBinds = this.opChannelBindMapper.getChannelWmBinds(opLine.getLineCode());
      } else {
        productBinds = this.opChannelBindMapper.getProductWmBinds(opLine.getLineCode());
      } 
      if (productBinds == null || productBinds.size() == 0)
        return ResponseResult.success(); 
      for (op_productBind bind : productBinds) {
        op_productLoad product = this.productHelper.getProductByCode(opProducts, bind.getProductCode());
        if (product == null) {
          for (op_productBindDet det : bind.getDets()) {
            op_channel channel = this.channelHelper.getChannelByCode(opChannels, det.getChannelCode());
            if (channel != null)
              channel.setHasStockQty(true);
          } 
          continue;
        } 
        for (op_productBindDet det : bind.getDets()) {
          op_channel channel = this.channelHelper.getChannelByCode(opChannels, det.getChannelCode());
          if (channel == null)
            continue; 
          if (channel.isBand())
            continue; 
          channel.setBand(true);
          channel.setProductCode(product.getProductCode());
          channel.setStockQty(det.getPriority());
          // For channel types 2, 3, 5 and 6, the product, qty and stock are cleared and the channel
          // is freed when the mapper's remaining per-out quantity plus the priority is less than
          // one package. For example, with jqty 50, qty 20 and priority 10, 30 < 50.
          if (channel.getChannelType() == 2 || channel.getChannelType() == 3 || channel.getChannelType() == 5 || channel.getChannelType() == 6) {
            Integer qty = this.opProductLoadMapper.getPerOutMoreProductQty(opLine.getLineCode(), product.getProductCode(), channel.getPerOutQty());
            if (qty + det.getPriority() < product.getJqty()) {
              channel.setBand(false);
              channel.setProductCode(null);
              channel.setQty(0);
              channel.setStockQty(0);
            } 
          } 
        } 
        // The product's band flag is set only when isBindChannelByProduct returns true for its
        // code, and only after all of its details have been processed.
        if (this.channelHelper.isBindChannelByProduct(opChannels, product.getProductCode()))
          product.setBand(true); 
      } 
      return ResponseResult.success();
    } catch (Exception ex) {
      return ResponseResult.fail("分配有库存的烟仓产品异常：" + ex.getMessage());
    } 
  }
  
  /**
   * Every configured channel found in the list is flagged as holding stock, even if it is already
   * bound. An unbound channel takes the first detail product that is present in the load and
   * passes the package check.
   */
  public ResponseResult dispatchBindChannelProduct(op_line opLine, List<op_productLoad> opProducts, List<op_channel> opChannels) {
    try {
      List<op_channelBind> opChannelBinds = this.opChannelBindMapper.getChannelBinds(opLine.getLineCode());
      if (opChannelBinds == null || opChannelBinds.size() == 0)
        return ResponseResult.success(); 
      for (op_channelBind b : opChannelBinds) {
        op_channel channel = this.channelHelper.getChannelByCode(opChannels, b.getChannelCode());
        if (channel == null)
          continue; 
        channel.setHasStockQty(true);
        if (channel.isBand())
          continue; 
        for (op_channelBindDet det : b.getDets()) {
          op_productLoad product = this.productHelper.getProductByCode(opProducts, det.getProductCode());
          if (product != null) {
            channel.setProductCode(product.getProductCode());
            channel.setBand(true);
            product.setBand(true);
            // For types 2, 3, 5 and 6, if the remaining per-out quantity plus the priority is
            // below one package (jqty 50: 20 + 10 = 30 < 50), the binding is undone on both sides
            // and the next detail product is tried.
            if (channel.getChannelType() == 2 || channel.getChannelType() == 3 || channel.getChannelType() == 5 || channel.getChannelType() == 6) {
              Integer qty = this.opProductLoadMapper.getPerOutMoreProductQty(opLine.getLineCode(), product.getProductCode(), channel.getPerOutQty());
              if (qty + det.getPriority() < product.getJqty()) {
                channel.setProductCode(null);
                channel.setBand(false);
                product.setBand(false);
              } 
            } 
          } 
          if (channel.isBand())
            break; 
        } 
      } 
      return ResponseResult.success();
    } catch (Exception ex) {
      return ResponseResult.fail("分配已绑定烟仓的产品异常：" + ex.getMessage());
    } 
  }
  
  /**
   * Binds each still-unbound product to a free channel. When isTag is true, products are taken in
   * getNoBindTagProducts order, otherwise by descending opQty. Unlike the other public steps, this
   * one returns nothing and lets exceptions propagate.
   */
  public void dispatchChannelProduct(op_line opLine, List<op_productLoad> opProducts, List<op_channel> opChannels, boolean isTag) {
    List<op_productLoad> noBindProducts = null;
    if (isTag) {
      noBindProducts = this.productHelper.getNoBindTagProducts(opProducts);
    } else {
      noBindProducts = this.productHelper.getNoBindProducts(opProducts);
    } 
    List<op_channel> noBindChannels = this.channelHelper.getNoBindChannels(opChannels);
    if (noBindProducts == null || noBindProducts.size() == 0 || noBindChannels == null || noBindChannels.size() == 0)
      return; 
    for (op_productLoad p : noBindProducts) {
      op_subLine subLine = null;
      op_channel channel = null;
      // Products whose type is not 1 may use only channels that fit their size, and their sub line
      // is chosen among those channels' sub lines. Type 1 products use the normal sub-line choice
      // across the whole line. A product with no fitting channel is skipped.
      if (p.getProductType() != 1) {
        List<op_channel> suitChannels = this.channelHelper.getChannelsByProductSize(noBindChannels, p);
        if (suitChannels != null && suitChannels.size() > 0) {
          List<Integer> subLines = suitChannels.stream().map(c -> c.getSubLineCode()).distinct().collect(Collectors.toList());
          subLine = this.subLineHelper.getAbnorSubLine(opLine.getSubLines(), subLines);
          channel = this.channelHelper.getNoBindChannel(suitChannels, subLine.getSubLineCode());
        } 
      } else {
        subLine = this.subLineHelper.getNormalSubLine(opLine.getSubLines());
        channel = this.channelHelper.getNoBindChannel(noBindChannels, subLine.getSubLineCode());
      } 
      if (channel == null)
        continue; 
      channel.setProductCode(p.getProductCode());
      channel.setBand(true);
      p.setBand(true);
      // Adding opQty here means later sub-line choices receive the updated totals.
      if (subLine != null)
        subLine.setQty(subLine.getQty() + p.getOpQty()); 
    } 
  }
  
  /**
   * Serves bound products with opQty left, largest first. Multi-out channels are served first,
   * from the mapper's remaining quantity for the first channel's perOutQty. If opQty is still
   * positive afterwards, the product is unbound. Single-out channels then take the opQty that is
   * left, and the product is rebound.
   */
  public ResponseResult dispatchChannelQty(op_line opLine, List<op_productLoad> opProducts, List<op_channel> opChannels) {
    try {
      List<op_productLoad> bindProducts = this.productHelper.getBindProducts(opProducts);
      for (op_productLoad p : bindProducts) {
        List<op_channel> moreBindChannels = this.channelHelper.getBindPerOutMoreChannelsByProduct(opChannels, p.getProductCode());
        if (moreBindChannels != null && moreBindChannels.size() > 0) {
          Integer perOutQty = moreBindChannels.get(0).getPerOutQty();
          Integer syQty = this.opProductLoadMapper.getPerOutMoreProductQty(opLine.getLineCode(), p.getProductCode(), perOutQty);
          dispatchPerChannelQty(opLine, p, moreBindChannels, syQty);
          if (p.getOpQty() > 0)
            p.setBand(false); 
        } 
        List<op_channel> oneBindChannels = this.channelHelper.getBindPerOutOneChannelsByProduct(opChannels, p.getProductCode());
        if (oneBindChannels != null && oneBindChannels.size() > 0) {
          dispatchPerChannelQty(opLine, p, oneBindChannels, p.getOpQty());
          p.setBand(true);
        } 
      } 
      return ResponseResult.success();
    } catch (Exception ex) {
      return ResponseResult.fail("给烟仓分配数量异常：" + ex.getMessage());
    } 
  }
  
  /**
   * With stock model 1, non-dynamic channels are prepared from warehouse stock, and each product
   * listed in mixProducts for a dynamic channel is prepared at product level. With any other
   * model, everything is prepared at its full qty. A product code missing from opProducts makes
   * get() throw, and the exception is returned as a failure.
   */
  public ResponseResult setChannelPrepareQty(op_line opLine, List<op_productLoad> opProducts, List<op_channel> opChannels, List<op_channelMixDet> mixProducts) {
    try {
      opChannels = opChannels.stream().filter(x -> (x.getProductCode() != null)).collect(Collectors.toList());
      if (opChannels.size() == 0)
        return ResponseResult.success(); 
      if (opLine.getStockModel() == 1) {
        List<wm_stock> stocks = this.stockMapper.getStock();
        Integer prepareQty = 0;
        for (op_channel channel : opChannels) {
          if (channel.getIsDynamic().equals(0)) {
            op_productLoad p = opProducts.stream().filter(x -> x.getProductCode().equals(channel.getProductCode())).findFirst().get();
            // Only positive stock rows of the channel's product count, and only per-out-one
            // channels take stock. A channel whose qty is not a whole number of packages absorbs
            // every such row; otherwise, only a single row stored under the channel's own code is
            // taken. Taken rows are zeroed in the shared list, so later channels cannot count them
            // again.
            List<wm_stock> tempStocks = stocks.stream().filter(x -> (x.getProductCode().equals(channel.getProductCode()) && x.getQty() > 0)).collect(Collectors.toList());
            if (tempStocks.size() > 0 && channel.getPerOutQty() == 1)
              if (channel.getQty() % p.getJqty() != 0) {
                tempStocks.forEach(x -> {
                      channel.setStockQty(channel.getStockQty() + x.getQty());
                      x.setQty(0);
                    });
              } else if (tempStocks.size() == 1 && 
                tempStocks.get(0).getStockCode().equals(channel.getChannelCode())) {
                tempStocks.forEach(x -> {
                      channel.setStockQty(channel.getStockQty() + x.getQty());
                      x.setQty(0);
                    });
              }  
            p.setStockQty(p.getStockQty() + channel.getStockQty());
            if (channel.getStockQty() < channel.getQty()) {
              // Channels whose qty is a whole number of packages prepare their full qty. For
              // others, with qty 130, jqty 50 and stock 20, the missing 110 rounds up to 150.
              if (channel.getQty() % p.getJqty() != 0) {
                prepareQty = channel.getQty() - channel.getStockQty();
                // round the missing quantity up to whole packages
                if (prepareQty % p.getJqty() != 0)
                  prepareQty = prepareQty + p.getJqty() - prepareQty % p.getJqty(); 
                channel.setPrepareQty(prepareQty);
              } else {
                channel.setPrepareQty(channel.getQty());
              } 
              p.setPrepareQty(p.getPrepareQty() + channel.getPrepareQty());
            } 
            // Called after the quantities are set, because the mix detail copies the channel's
            // values as they are at that moment.
            setChannelMixDet(channel, mixProducts);
            continue;
          } 
          List<op_channelMixDet> dets = mixProducts.stream().filter(x -> x.getChannelCode().equals(channel.getChannelCode())).collect(Collectors.toList());
          for (op_channelMixDet det : dets) {
            op_productLoad p = opProducts.stream().filter(x -> x.getProductCode().equals(det.getProductCode())).findFirst().get();
            setProductPrepareQty(opLine.getLineCode(), stocks, p);
          } 
        } 
      } else {
        // No stock is read here. Channels whose isDynamic is not 1 are still recorded.
        for (op_productLoad p : opProducts)
          p.setPrepareQty(p.getQty()); 
        for (op_channel channel : opChannels) {
          channel.setPrepareQty(channel.getQty());
          if (!channel.getIsDynamic().equals(1))
            setChannelMixDet(channel, mixProducts); 
        } 
      } 
      return ResponseResult.success();
    } catch (Exception ex) {
      return ResponseResult.fail("设置烟仓备货数量和产品备货数量异常：" + ex.getMessage());
    } 
  }
  
  /**
   * Splits syQty over one kind of channel for the product. The even split runs only with several
   * channels and at least one package per channel. Otherwise, the whole syQty goes to the first
   * channel alone, adjusted for types 2, 3, 5 and 6. Each amount is added to its sub line and
   * taken from opQty.
   */
  private void dispatchPerChannelQty(op_line opLine, op_productLoad p, List<op_channel> bindChannels, Integer syQty) {
    Integer count = bindChannels.size();
    Integer dispatchQty = syQty;
    if (count > 1 && syQty >= p.getJqty() * count) {
      // split evenly across channels; the last channel takes the remainder
      for (op_channel c : bindChannels) {
        // count is the number of channels still to serve. Each earlier channel gets
        // getNumTimes(remaining / count, jqty), so with 3 channels the first gets
        // getNumTimes(syQty/3, jqty). The last channel takes all that remains.
        if (count == 1) {
          dispatchQty = syQty;
          if (c.getChannelType() == 2 || c.getChannelType() == 3 || c.getChannelType() == 5 || c.getChannelType() == 6)
            dispatchQty = getDispatchIntQty(opLine, p, c, dispatchQty); 
        } else {
          dispatchQty = syQty / count;
          dispatchQty = commonUtils.getNumTimes(dispatchQty, p.getJqty());
        } 
        c.setQty(dispatchQty);
        op_subLine subLine = this.subLineHelper.getSubLineByCode(opLine.getSubLines(), c.getSubLineCode());
        subLine.setQty(subLine.getQty() + dispatchQty);
        p.setOpQty(p.getOpQty() - dispatchQty);
        syQty = syQty - dispatchQty;
        count = count - 1;
      } 
    } else {
      op_channel c = bindChannels.get(0);
      op_subLine subLine = this.subLineHelper.getSubLineByCode(opLine.getSubLines(), c.getSubLineCode());
      if (c.getChannelType() == 2 || c.getChannelType() == 3 || c.getChannelType() == 5 || c.getChannelType() == 6)
        dispatchQty = getDispatchIntQty(opLine, p, c, dispatchQty); 
      c.setQty(dispatchQty);
      p.setOpQty(p.getOpQty() - dispatchQty);
      subLine.setQty(subLine.getQty() + dispatchQty);
    } 
  }
  
  /**
   * Applies when the channel's perOutQty is above 1, or when both the line and the channel use
   * stock model 0. A quantity that is not a whole number of packages unbinds the product, and the
   * quantity passes through getNumTimes. In any other case the quantity is returned unchanged.
   */
  private Integer getDispatchIntQty(op_line opLine, op_productLoad p, op_channel channel, Integer dispatchQty) {
    if (channel.getPerOutQty() > 1 || (opLine.getStockModel() == 0 && channel.getStockModel() == 0)) {
      if (dispatchQty % p.getJqty() != 0)
        p.setBand(false); 
      dispatchQty = commonUtils.getNumTimes(dispatchQty, p.getJqty());
    } 
    return dispatchQty;
  }
  
  /**
   * looseQty is the qty beyond whole packages. With qty 130 and jqty 50 (looseQty 30, packageCount
   * 2), stock 20 cannot cover the loose 30, so 150 is prepared; stock 40 covers it,
   * so 100 is prepared. If stock is at or above qty, prepareQty is left untouched.
   */
  private void setProductPrepareQty(Integer lineCode, List<wm_stock> stocks, op_productLoad p) {
    Integer looseQty = p.getQty() % p.getJqty();
    Integer stockQty = 0;
    Integer packageCount = 0;
    // stock held at the line's "F001" location
    if (stocks.stream().anyMatch(s -> (s.getProductCode().equals(p.getProductCode()) && s.getStockCode().equals(lineCode + "F001")))) {
      stockQty = stocks.stream().filter(s -> (s.getProductCode().equals(p.getProductCode()) && s.getStockCode().equals(lineCode + "F001"))).mapToInt(s -> s.getQty()).sum();
    } else {
      stockQty = 0;
    } 
    p.setStockQty(stockQty);
    if (stockQty < p.getQty())
      if (looseQty > 0) {
        packageCount = p.getQty() / p.getJqty();
        if (looseQty > stockQty) {
          p.setPrepareQty((packageCount + 1) * p.getJqty());
        } else {
          p.setPrepareQty(packageCount * p.getJqty());
        } 
      } else {
        p.setPrepareQty(p.getQty());
      }  
  }
  
  /**
   * Appends a new record holding the channel's current values to the caller's list. Later changes
   * to the channel do not reach the record.
   */
  private void setChannelMixDet(op_channel channel, List<op_channelMixDet> mixProducts) {
    op_channelMixDet mixDet = new op_channelMixDet();
    mixDet.setBatchId(channel.getBatchId());
    mixDet.setChannelCode(channel.getChannelCode());
    mixDet.setProductCode(channel.getProductCode());
    mixDet.setQty(channel.getQty());
    mixDet.setPrepareQty(channel.getPrepareQty());
    mixDet.setStockQty(channel.getStockQty());
    mixProducts.add(mixDet);
  }
}
