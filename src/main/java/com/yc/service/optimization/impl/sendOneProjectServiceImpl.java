/*
 * Builds a comma-separated order file from a batch's stored order rows for one line, zips it, and
 * pushes it over a TCP socket to a receiver, returning the receiver's reply as a ResponseResult.
 * sendOneProjectById first picks the target address by sendType and recreates the working folder.
 * It then calls sendOneProject either once for all rows, or, in line mode 2, once for rows on
 * sub-lines not of type 3 and once for rows on type-3 sub-lines. sendOneProject chains
 * createOneProjectFile, createZipFile and sendFile, which read the fields dirPath, sendIP and
 * sendPort, so they depend on sendOneProjectById having set those first. Messages start with "1-"
 * on failure and "0-" on success.
 */
package com.yc.service.optimization.impl;

import com.yc.dao.entity.op.op_line;
import com.yc.dao.entity.sd.sd_oneProject;
import com.yc.dao.entity.st.st_batch;
import com.yc.dao.mapper.op.op_lineMapper;
import com.yc.dao.mapper.sd.sd_batchMapper;
import com.yc.dao.mapper.sd.sd_oneProjectMapper;
import com.yc.service.optimization.sendOneProjectService;

import common.tool.DateTimeUtils;
import common.tool.ZipFileUtils;
import common.web.ResponseResult;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class sendOneProjectServiceImpl implements sendOneProjectService{

	@Resource
	private sd_oneProjectMapper oneProjectMapper;
	@Resource
	private sd_batchMapper batchMapper;
	@Resource
	private op_lineMapper opLineMapper;
	
	@Value("${oneProject.ip}")
	private String oneProjectIp;
	@Value("${oneProject.port}")
    private String oneProjectPort;
	@Value("${erProject.ip}")
	private String erProjectIp;
	@Value("${erProject.port}")
    private String erProjectPort;
	
	/**
	 * Written at the start of every sendOneProjectById call and read later by sendFile, both for
	 * the socket and for the connection-failure message. sendOneProjectById is synchronized, so
	 * one send at a time uses these fields and the working folder.
	 */
	private String sendIP;
    private String sendPort;
    
    /**
     * baseDir is "oneProject/<lineCode>"; dirPath is the folder ZipFileUtils.CreateDirsAndDelete
     * returns for it, where every .order and .zip of the current send is written.
     */
    private String baseDir;
	private String dirPath;
	
	@Override
	public ResponseResult sendOneProjectByLine(String orderDate, Integer lineCode, String batchCode, Integer sendType) {
		st_batch batch= batchMapper.getStBatch(orderDate, lineCode, batchCode);
		if(batch==null)
			return ResponseResult.fail("1-发送文件数据失败，没有找到该批次任务！");
		return sendOneProjectById(lineCode,batch.getId(),sendType);
	}
	
	@Override
	public synchronized ResponseResult sendOneProjectById(Integer lineCode, String batchId, Integer sendType) {
		try
		{
			ResponseResult result = null;
			// sendType 1 selects the oneProject address and any other value selects the erProject
			// one; a null sendType fails on unboxing and comes back from the catch as a "1-"
			// message.
			if(sendType==1){
				sendIP = oneProjectIp;
		    	sendPort = oneProjectPort;
			}else{
				sendIP = erProjectIp;
		    	sendPort = erProjectPort;
			}
			
			st_batch batch = batchMapper.getById(batchId);
			List<sd_oneProject> oneProjects = oneProjectMapper.getOneProjectData(batchId);
			// An empty row set is rejected before the folder is touched, so files from a previous
			// send stay in place.
			if(oneProjects==null||oneProjects.size()==0)
				return ResponseResult.fail("1-发送文件数据失败，没有生成一号工程数据！");
			
			op_line line = opLineMapper.getLine(lineCode);
			baseDir = "oneProject/"+lineCode;
			dirPath = ZipFileUtils.CreateDirsAndDelete(baseDir);//删除原有文件夹并重建空文件夹
	        
			// If the line's mode is neither 1 nor 2, nothing is sent and the method returns null.
			if(line.getOneProModel()==1)
			{//单机模式，所有分线数据一起发送
				result = sendOneProject(line,batch,oneProjects);
			}
			else if(line.getOneProModel()==2)
			{//双机模式，主打分线和支持分线分开发送，需发2次
				List<sd_oneProject> temp = getMainOneProjects(line,oneProjects);
				if(temp.size()>0)
					result = sendOneProject(line,batch,temp);
				
				temp = getTagOneProjects(line,oneProjects);
				if(temp.size()>0){
					// The second send's message is appended to the first result, and a failed second
					// send makes the whole result fail. If the first succeeds and the second fails,
					// the status is the failure and the text reads "0-...1-...".
					if(result!=null){
						ResponseResult tagResult = sendOneProject(line,batch,temp);
						result.setMessage(result.getMessage()+tagResult.getMessage());
						if(tagResult.getCode()!=200)
							result.setCode(tagResult.getCode());
					}
					else
						result = sendOneProject(line,batch,temp);
				}
					
			}
			
			return result;
		}
		catch (Exception e) 
		{
            return ResponseResult.fail("1-"+e.getMessage());
        }
	}

	/**筛选主打子线的一号工程数据*/
	private List<sd_oneProject> getMainOneProjects(op_line line,List<sd_oneProject> oneProjects){
		// Sub-lines whose type is not 3 count as main; getTagOneProjects takes exactly those with
		// type 3. Rows whose sub-line code belongs to no sub-line of the line fall into neither
		// list, so mode 2 skips them while mode 1 sends them.
		List<Integer> subLines = line.getSubLines().stream().filter(x->!x.getSubLineType().equals(3)).map(x->x.getSubLineCode()).collect(Collectors.toList());
		return oneProjects.stream().filter(x->subLines.contains(x.getSubLineCode())).collect(Collectors.toList());
	}
	
	/**筛选支持子线的一号工程数据*/
	private List<sd_oneProject> getTagOneProjects(op_line line,List<sd_oneProject> oneProjects){
		List<Integer> subLines = line.getSubLines().stream().filter(x->x.getSubLineType().equals(3)).map(x->x.getSubLineCode()).collect(Collectors.toList());
		return oneProjects.stream().filter(x->subLines.contains(x.getSubLineCode())).collect(Collectors.toList());
	}
	
	/**根据一号工程数据生成打码文件，压缩后发送到打码接收端*/
	private ResponseResult sendOneProject(op_line line,st_batch batch,List<sd_oneProject> oneProjects){
		try
		{
			// The .order and .zip names each call DateTimeUtils.getDateTime separately; the zip is
			// later looked up by orderZipPath, not derived from the .order name.
			String orderFilePath = dirPath + "/RetailerOrder" + DateTimeUtils.getDateTime() + ".order";// orderFile
            String orderZipPath = dirPath + "/RetailerOrder" + DateTimeUtils.getDateTime() + ".zip";// orderFileZip
            
            //将一号工程数据生成order格式文件
            if (!createOneProjectFile(line,batch,oneProjects,orderFilePath)) {
                return ResponseResult.fail("1-发送文件数据失败，生成打码文件.order失败！");
            }
            //将一号工程数据文件压缩成zip文件
            if (!createZipFile(orderFilePath,orderZipPath)) {
            	return ResponseResult.fail("1-发送文件数据失败，生成打码文件.zip失败！");
            }
            //发送文件数据
            File file = new File(orderZipPath);
            // createZipFile has already returned true here, so this check only guards against the
            // zip vanishing before upload.
            if (file.exists()) {
                //上传文件并返回结果
                ResponseResult result = sendFile(file);
               return result;
            }
			return ResponseResult.fail("1-发送文件数据失败，没有生成打码数据zip文件！");
		}
		catch (Exception e) 
		{
            return ResponseResult.fail("1-"+e.getMessage());
        }
	}
	
	 /**
     * 生成一号工程数据  *.order 文件
     * @param fileName  文件名称(包括路径)
     * @return true  创建成功
     * 			false 创建失败
     */
    private boolean createOneProjectFile(op_line line,st_batch batch,List<sd_oneProject> oneProjects,String fileName)
    {
        // Returns true only when getCharV15 wrote every row and the writer was flushed and closed;
        // any IOException yields false.
        boolean result = false;
        try {
            File orderFile = ZipFileUtils.CreateFile(fileName);
            BufferedWriter output = new BufferedWriter(new FileWriter(orderFile));
            
            if (getCharV15(line,batch,oneProjects,output))
            {
                output.flush();
                result = true;
            }
            output.close();
        }
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 一号工程数据格式重新整理(*.order)
     * @param oneProjects  一号工程数据
     * @param output  缓冲区
     * @return true  创建成功 false 创建失败
     */
    private boolean getCharV15(op_line line,st_batch batch,List<sd_oneProject> oneProjects, BufferedWriter output) 
    {
        try 
        {
            // Batch order and pick dates are stored as yyyyMMdd text and are written as
            // yyyy-MM-dd; a date that does not parse makes the whole file fail.
            SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat targetDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            date = sourceDateFormat.parse(batch.getOrderDate());
            String orderDate = targetDateFormat.format(date).trim();//订单日期
            date = sourceDateFormat.parse(batch.getPickDate());
            String pickDate = targetDateFormat.format(date).trim();//拣选日期
            
            // Each record becomes one line of 15 comma-separated fields, starting with a 1-based
            // sequence number, so the third row begins "3,". A null text field makes trim throw,
            // which returns false, and the caller reports the .order failure.
            for (int i = 1; i <= oneProjects.size(); i++) 
            {
                sd_oneProject oneProject = oneProjects.get(i - 1);
                StringBuffer sb = new StringBuffer();
                sb.append(i+",");//名单序号
                sb.append(oneProject.getOrderSign().trim()+",");//手单编号
                sb.append(oneProject.getCustCode().trim()+",");//终端编号
                sb.append(oneProject.getCustName().trim()+",");//终端名称
                sb.append(oneProject.getProductCode().trim()+",");//商品编码
                sb.append(oneProject.getProductName().trim()+",");//商品名称
                sb.append(oneProject.getQty()+",");//订货数量
                sb.append(batch.getBatchCode()+",");//装车批次
                sb.append(oneProject.getIndexNo()+",");//装车序号
                sb.append(oneProject.getPathCode().trim()+",");//路线编码
                sb.append(oneProject.getPathName().trim()+",");//路线名称
                sb.append(orderDate+",");//订单日期
                sb.append(pickDate+",");//拣选日期
                // The choice tests sub-line code 4, whereas the mode-2 split tests sub-line type
                // 3.
                if(oneProject.getSubLineCode()==4)
                	sb.append(line.getTagOneLineCode().trim()+",");//功能编码
                else
                	sb.append(line.getOneLineCode().trim()+",");//功能编码
                // The last field ends the record with ";\r\n" instead of a comma.
                sb.append(oneProject.getWholeSign()+";\r\n");//整件标志
                
                output.write(sb.toString());
            }
             return true;
        }
        catch (Exception e)
        {
             e.printStackTrace();
            return false;
        }
    }
    
    
    /**
     * 生成zip文件
     * @param FileToZip  将要生成zip的文件路径和名称
     * @param zipFile    要保存生成zip文件的路径和名称
     * @return true  创建成功 false 创建失败
     */
    private boolean createZipFile(String FileToZip,String zipFile)
    {
        boolean result = false;
        try
        {
            File file = new File(FileToZip);
            // The zip holds a single entry named after the .order file and is filled byte by byte.
            // The source .order file is then deleted, so only the zip remains in dirPath. Any
            // IOException returns false.
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
            ZipEntry entry  = new ZipEntry(file.getName());
            zos.putNextEntry(entry);
            InputStream is = new FileInputStream(file);
            int len = 0;
            while((len = is.read()) != -1)
                zos.write(len);
            zos.flush();
            is.close();
            zos.close();
            file.delete();
            result = true;
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
       return result;
    }
    
	private ResponseResult sendFile(File file)
    {
       try 
       {
           // A non-numeric port property throws NumberFormatException here, which the outer catch
           // turns into a "1-发送失败，" message.
           int port = Integer.parseInt(sendPort);
           InputStream sps;

           String receiveStr = "";
           Socket socket;
           boolean isSendSuccess = false;//是否上传成功
           
           if (file.exists()) 
           {
               FileInputStream in = new FileInputStream(file);
               BufferedInputStream buff = new BufferedInputStream(in);
               // The outgoing frame is a 4-byte length produced by ZipFileUtils.intToBytes,
               // followed by the zip bytes, all read in one call; a 1000-byte zip gives a
               // 1004-byte frame.
               byte[] fSize = new byte[buff.available() + 4];

               //把压缩包文件长度转换成字节流，并赋值给fSize数组的前4个字节
               byte[] b = ZipFileUtils.intToBytes((int) file.length(), 4);
               for (int i = 0; i < b.length; i++) {
                   fSize[i] = b[i];
               }
               //把压缩包文件的二进制流赋值给fSize数组的从第4个字节开始的后面字节
               buff.read(fSize, 4, fSize.length - 4);

               //上传zip打包文件
               socket = new Socket(sendIP, port);
               OutputStream out = socket.getOutputStream();// 发送文件
               out.write(fSize);
               out.flush();

               sps = socket.getInputStream();//接收返回信息
               // The reply is read with one read() into the same buffer, and length is the number
               // of bytes received. For a 20-byte reply, bytes 4 to 18 are decoded as GB2312. A
               // reply shorter than 5 bytes makes the array size negative, and the catch returns a
               // failure.
               int length = sps.read(fSize);
               
               //去掉返回数据的前四个字节和最后一个字节
               byte[] newBytes = new byte[length - 5];
               for (int i = 0; i < newBytes.length; i++) {
                   newBytes[i] = fSize[i + 4];
               }
               receiveStr = new String(newBytes, "GB2312");

               //返回信息友好化：去掉固定的字符串ORD、##、换行和分号
               String reFlag = receiveStr.replace("ORD", "").replace("##", "").replace("\r\n", "").replace(";", "").trim();
               //打码文件上传成功标记--返回信息长度小于5
               if(reFlag.length() < 5){
                   isSendSuccess = true;
               }
               
               in.close();
               out.flush();
               out.close();
               buff.close();
               sps.close();
               socket.close();
              if(isSendSuccess){
                  return ResponseResult.success("0-打码接收端返回信息: " + reFlag, null);
               }else {
                  return ResponseResult.fail("1-打码接收端返回信息:"+receiveStr.replace("ORD;", "").replace("##", ""));
               }
            }
            else {
              return ResponseResult.fail("1-要上传的打码文件:" + file.getName() + "不存在");
           }
        } 
        catch (Exception ex) 
        {
          ex.printStackTrace();
          // A refused or unreachable connection is reported with the configured host and port;
          // every other exception reports its own message.
          if(ex instanceof ConnectException) 
              return ResponseResult.fail(String.format("1-发送失败，与打码接收端连接失败,请检查与%s:%s网络连接是否正常！",sendIP,sendPort));
          
           return ResponseResult.fail("1-发送失败，" + ex.getMessage());
        } 
    }

}
