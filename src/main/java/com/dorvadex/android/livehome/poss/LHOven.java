/*
 * Manages one logged-in user as a process-wide singleton built on AbstractLH. One of three static
 * factories creates the instance: a password login, a registration with mobile and email, or a
 * WeChat-style profile (openid and unionid). Later calls reuse that instance until LogOff clears
 * it. saveUserInfo sends profile edits to the UserExtServ endpoint and mirrors non-empty values
 * into the inherited user fields. The two upload methods send a photo, either as a Base64 XML
 * request or as a multipart HTTP post, then register the returned server path for the user and
 * store the full photo path.
 */
package com.dorvadex.android.livehome.poss;

import com.valtabex.boss.oven.UserExtSP;

import java.io.File;
import java.io.FileInputStream;

import poss.client.api.SIT;
import poss.client.fun.BaseFun;
import poss.upload.img.HttpPostUploadUtil;
import poss.upload.img.ImageUtils;
import poss.upload.img.ResourceImageSP;
import poss.xml.XMLObject;
import poss.xml.adapter.ElementData;
import poss.xml.adapter.XML2Data;

public class LHOven extends AbstractLH
{
	/**
	 * Shared instance; it is null before any factory call and after LogOff.
	 */
	private static LHOven instance;
	
	private LHOven(String strUserID, String userPasswd, String url) throws Throwable
	{
		super.createUser(strUserID,userPasswd,url);
	}
	
	private LHOven(String userID, String userPasswd, String mobile, String email, String url) throws Throwable
	{
		super.createUser(userID, userPasswd, mobile, email, url);
	}

	private LHOven(String openid, String nickname, String sex, 
			String unionid, String icon, String url) throws Throwable
	{
		super.createWXUser(openid, nickname, sex, unionid, icon, url);
	}
		
	/***********************************************
	 * @param sex 用户性别
	 * @param nickname 用户昵称
	 * @param sample_address 用户地址
	 * @param birth 用户生日
	 * @param signature 用户签名
	 **********************************************/
	public boolean saveUserInfo( String sex, String nickname, String sample_address, String birth, String signature) 
			throws Throwable 
	{
		String localIP = this.getLocalIP();
		
		// The server request carries every argument, even empty ones, while the local copies below
		// are updated only for non-empty values, so passing "" leaves a cached field as it was.
		XMLObject xmlobj_resultdata = UserExtSP.saveUserInfo(localIP, "app", "", "", "", "", this.USER_ID, "", "", nickname, sample_address, birth, sex, signature);
		
        ElementData decode = BaseFun.getResultDataElement(xmlobj_resultdata, SIT.getInstance().getHostPort()+"/CoolShowServer/UserExtServ");
        decode = BaseFun.codingTransSpecialChar(decode);
        
		if ( sex != null && !sex.equals("") ) 
        {
			this.USER_SEX = sex; 
        }
		
		if ( nickname != null && ! nickname.equals("")) 
        {
            this.NICKNAME = nickname;
        }
        
        
        if ( sample_address != null && !sample_address.equals("")) 
        {
            this.USER_SAMPEL_ADDRESS = sample_address;
        }
        
        
        if (  birth != null && !birth.equals("")) 
        {
            this.USER_BIRTH = birth;
        }
        
        if ( signature != null && !signature.equals("")) 
        {
            this.SIGNATURE = signature;
        }
		
		// Returns true whenever no exception is thrown; a failed call surfaces as a Throwable
		// rather than as false.
		return true;
	}
	
	/****************************************************************************
	 * @param photoPath 文件路径
	 **************************************************************************/
	public boolean uploade ( String photoPath ) throws Throwable
	{
		FileInputStream fis = new FileInputStream(photoPath);
		ImageUtils iu = new ImageUtils();
		// The file is read as a Base64 string labelled jpeg, while the request below labels it
		// jpg.
		String imgBase64Str = iu.getImageBase64String(fis,"jpeg");
		
		//上传到服务器
		XMLObject xml = ResourceImageSP.packAddSingle(this.getLocalIP(), this.getAndroidVer(), "", "", "", "", "www", "jpg", imgBase64Str, "头像", "不要删除");
    	XMLObject ansXML = BaseFun.getResultXMLObject(xml);
    	
    	//解包，取出路径
    	ElementData rd = XML2Data.decodeElement(ansXML.getRootElement().getChild("resultdata"));
    	rd=BaseFun.codingTransSpecialChar(rd);
    	
    	String filenam = null;
    	// Only the first "row" of the result is read; an empty result leaves filenam null, and the
    	// method returns false without contacting UserExtServ.
    	if ( rd.size() !=0 )
    	{
    		ElementData dd = rd.getElementData("row");
    		
    		filenam = dd.getAttributeValue("path");
    	}
    	
    	if ( filenam != null )
    	{
    		XMLObject rxml = UserExtSP.uploadeImge(this.getLocalIP(), this.getAndroidVer(), "", "", "", "",  this.USER_ID, filenam );
    		
    		ElementData decode = BaseFun.getResultDataElement(rxml, SIT.getInstance().getHostPort()+"/CoolShowServer/UserExtServ");
            BaseFun.codingTransSpecialChar(decode);
    	}
		
		if ( filenam == null )
		{
			return false;
		}
		// allPath is prefixed so that PHOTOPATH holds a full location, not the relative path the
		// server returned.
		this.PHOTOPATH = this.allPath+filenam ;
		
		return true;
	}
	
	
	public boolean uploadForHttpConn(String photoPath) throws Throwable  
	    {
       	 // Same outcome as uploade, but the image goes as a multipart file field to uploadPath,
       	 // with the local path sent as the name field.
       	 HttpPostUploadUtil hu = new HttpPostUploadUtil(uploadPath);
            // 图片上传
            hu.addFileParameter("img", new File(photoPath));
            // 文本参数
            hu.addTextParameter("name", photoPath);
            hu.addTextParameter("mark", "Andriod upload image.");
            byte[] result = hu.send();
            // The reply bytes are decoded with the platform default charset before being parsed as
            // XML.
            String res = new String(result);
            
            ElementData resultData = XML2Data.decodeXMLObject(res).getElementData("resultdata");
            String filePath = resultData.getAttributeValue("path");
            
            // A reply without a path attribute makes the method return false without registering
            // anything.
            if ( filePath != null  )
            {
            	XMLObject rxml = UserExtSP.uploadeImge(this.getLocalIP(), this.getAndroidVer(), "", "", "", "",  this.USER_ID, filePath);
            	ElementData decode = BaseFun.getResultDataElement(rxml, SIT.getInstance().getHostPort()+"/CoolShowServer/UserExtServ");
            	BaseFun.codingTransSpecialChar(decode);
            }
            
            if ( filePath == null )
            {
            	return false;
            }
            this.PHOTOPATH = this.allPath+filePath ;
            
            return true;
       }

	private LHOven() 
	{
	}
	
	public static LHOven getInstance()
	{
		return instance;
	}

	/**
	 * Creates the instance only on the first call; while one exists the arguments are ignored and
	 * the existing user is returned, so switching users needs LogOff first.
	 */
	public static LHOven getInstance( String strUserID, String userPasswd, String url) 
			throws Throwable
	{
		if ( instance == null ) {
			instance = new LHOven(strUserID,userPasswd,url);
		}
		return instance;
	}

	/**
	 * Same rule as above, but a new instance goes through the registration constructor with mobile
	 * and email.
	 */
	public static LHOven getInstance( String userID, String userPasswd, String mobile, String email, String url) 
			throws Throwable
	{
		if ( instance == null ) {
			instance = new LHOven(userID,userPasswd,mobile,email,url);
		}
		return instance;
	}
	
	/**
	 * Same rule as above, but a new user is built from the WeChat-style profile fields via
	 * createWXUser.
	 */
	public static LHOven getWeixinInstance( String openid, 
			String nickname, String sex, String unionid, String icon,
			String url ) 
			throws Throwable
	{
		if ( instance == null ) {
			instance = new LHOven(openid, nickname, sex, unionid, icon, url);
		}
		return instance;
	}
	
	public void LogOff()
	{
		// Dropping the instance lets the next factory call build a fresh user; the field resets
		// also reach any caller still holding the old reference.
		instance =null;
		USER_ID = null;
		USER_NAME = null;
		USER_PASSWORD = null;
		USER_SAMPEL_ADDRESS = null;
		USER_DETAL_ADDRESS =null;
		USER_IDCARD =null;
		USER_MOBILEPHONE=null;
		USER_EMAIL =null;
		USER_SEX=null;
		
		dbInfo=null;
	}
}
