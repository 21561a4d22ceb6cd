/*
 * Keeps device settings in one in-memory XML tree that is mirrored to two files in a folder on
 * external storage. The constructor loads the first file, falls back to the second, and otherwise
 * builds a default root with an empty SA section and writes it to the first file. The root carries
 * id, ssid and password attributes and holds three sections: DataBases, with one child per group
 * whose attributes are the parameters; User, with UserInfo rows; and SA, with SAInfo rows. Every
 * mutator edits the tree and then calls saveXMLFile, which writes the same text to both files. The
 * single instance comes from getInstance.
 */
package com.dorvadex.android.livehome.poss;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;

import poss.xml.XMLAttribute;
import poss.xml.XMLBuilder;
import poss.xml.XMLElement;
import poss.xml.XMLObject;
import poss.xml.XMLOutputter;

public class CXMLStorageBean {

	/**
	 * Serves as the folder name, the base name of both files and the prefix of the full ID.
	 */
	public static final String DEVICE_TYPE = "CMD-W01";
	/**
	 * Equals DEVICE_TYPE plus "-" plus the default DEVICE_ID; setID compares against it to tell
	 * whether the ID is still the default.
	 */
	public static final String DEFAULT_ID = "CMD-W01-H-R0020000000";
	public static final String SA_TYPE_AIRCON = "aircon";
	public static final String SA_TYPE_AIRCLEANER = "purify";
	public static final String SA_TYPE_DEHUMIDIFIER = "dehumidifier";
	public static final String SA_TYPE_HOTFAN = "hotfan";
	
	private static CXMLStorageBean instance = null;
	private XMLObject xmlfile = null;
	private String filepath1 = null;
	private String filepath2 = null;
	/**
	 * Holds only the part after the type prefix; getID adds the prefix back.
	 */
	private String DEVICE_ID = "H-R0020000000";
	
	private CXMLStorageBean(String path1, String path2) throws Throwable{
		filepath1 = path1;
		filepath2 = path2;
		try {
			// The id attribute is read only when the root type is CMD-W01, otherwise the default
			// suffix stays. Any exception here, such as a missing or unreadable file, moves on to
			// the second file.
			xmlfile = XMLBuilder.getXMLByFile( filepath1 );
			if( "CMD-W01".equalsIgnoreCase( xmlfile.getRootElement().getAttributeValue("type"))){
				DEVICE_ID = xmlfile.getRootElement().getAttributeValue("id");
			}
		}catch(Throwable e){
			try{
				xmlfile = XMLBuilder.getXMLByFile( filepath2 );
				if( "CMD-W01".equalsIgnoreCase( xmlfile.getRootElement().getAttributeValue("type"))){
					DEVICE_ID = xmlfile.getRootElement().getAttributeValue("id");
				}
			}catch(Throwable e2){
				//init default id.
				XMLElement root = new XMLElement( "SmartBox" );
				// Reached only when neither file loads. The new default tree is written to the
				// first path only; the second path is written on the next saveXMLFile.
				root.addAttribute( "type", "CMD-W01" );
				root.addAttribute( "id", "H-R0020000000" );
				DEVICE_ID = "H-R0020000000";
				xmlfile = new XMLObject( root );
				XMLElement saElement = new XMLElement( "SA" );
				root.addChild( saElement );
				XMLOutputter.outputFile( xmlfile,  filepath1 , "UTF-8" );
			}
			
		}

	}

	/**
	 * Both files receive identical text, the first one completely before the second. Write errors
	 * propagate to the caller.
	 */
	private void saveXMLFile() throws Throwable{
		String xmlString = XMLOutputter.outputString( xmlfile, "UTF-8" );
		FileWriter fileWriter1 = new FileWriter( filepath1 , false);
		fileWriter1.write( xmlString);
		fileWriter1.flush();
		fileWriter1.close();    	
		
		FileWriter fileWriter2 = new FileWriter( filepath2 , false);
		fileWriter2.write( xmlString);
		fileWriter2.flush();
		fileWriter2.close();
	}
	
	public static CXMLStorageBean getInstance() throws Throwable{
		if( instance == null ){
			// Produces <external storage>/CMD-W01/CMD-W01.xml and <external
			// storage>/CMD-W01/CMD-W012.xml.
			String configfilepath = Environment.getExternalStorageDirectory().toString()+File.separator+DEVICE_TYPE;
			File file = new File( configfilepath );
			// mkdir creates only this last folder level.
			if( !file.exists()){ file.mkdir(); }
			instance = new CXMLStorageBean( 
					configfilepath+File.separator+DEVICE_TYPE+".xml" ,
					configfilepath+File.separator+DEVICE_TYPE+"2.xml"
					);	
		}
		return instance;
	}

	public String getType(){
		return DEVICE_TYPE;
	}
		
	public String getID(){
		// With the default suffix "H-R0020000000" this gives "CMD-W01-H-R0020000000", which equals
		// DEFAULT_ID.
		return getType()+"-"+this.DEVICE_ID ;
	}
	
	public void setID( String setid ) throws Throwable{
		// The input may be the full ID or just the suffix; both are compared case-insensitively
		// after trimming.
		String tempid = setid.trim().toUpperCase();
		
		if (tempid.equalsIgnoreCase(getID()) || tempid.equalsIgnoreCase(this.DEVICE_ID) ) {
		} else {		
			// The ID may be changed only while it is still the default. For example, a default
			// device given "cmd-w01-h-r0020000002" goes to resetID, while a device with any other
			// ID throws.
			if( !DEFAULT_ID.equalsIgnoreCase(getID())){
				//已经被 不可重复设置
				throw new Exception( "Repeat ID Setting."+"'" );
			}else {
				//No reg.
				this.resetID(setid);
			}
		}
	}
	
	/**
	 * Unlike setID, this replaces the ID whatever the current value is, and it saves both files.
	 */
	public void resetID( String setid ) throws Throwable{
		String tempid = setid.trim().toUpperCase();
		if( tempid.equalsIgnoreCase(getID()) || tempid.equalsIgnoreCase(this.DEVICE_ID) ){
			//nothing to do.
		}else{
			if( tempid.startsWith(getType())) {
				// The +1 skips the hyphen after the type. For example, "CMD-W01-H-R0020000002" has
				// length-8 prefix "CMD-W01-" removed, leaving "H-R0020000002".
				tempid = tempid.substring(getType().length()+1 );
			}		
				this.DEVICE_ID = tempid;
				xmlfile.getRootElement().getAttribute("id").setValue( this.DEVICE_ID );
				saveXMLFile();
		}
	}
	
	@Override
	public String toString(){
		try {
			// Serializes without an explicit encoding; on failure it prints the error and returns
			// Object's default string.
			return XMLOutputter.outputString( xmlfile );
		} catch (Throwable e) {
			e.printStackTrace();
			return super.toString();
		}
	}
	
	/**
	 * Each attribute is added when its getter returns null and overwritten otherwise. Then both
	 * files are saved.
	 */
	public void setWIFISSID( String ssid, String passwd ) throws Throwable{		
		if( this.getWifiSSID()== null ){
			xmlfile.getRootElement().addAttribute("ssid", ssid);
		}else{
			xmlfile.getRootElement().getAttribute("ssid").setValue( ssid );
		}
		if( this.getWifiPassword()== null ){
			xmlfile.getRootElement().addAttribute("password", passwd);
		}else{
			xmlfile.getRootElement().getAttribute("password").setValue( passwd );
		}
		saveXMLFile();
	}
	
	/**
	 * A failed read is reported as null, the same as an absent attribute.
	 */
	public String getWifiSSID() throws Throwable{
		String SSID = null;
		try {
			SSID = xmlfile.getRootElement().getAttributeValue("ssid");
		} catch (Throwable e) {}
		return SSID;
	}

	public String getWifiPassword(){
		String PASD = null;
		try {
			PASD = xmlfile.getRootElement().getAttributeValue("password");
		} catch (Throwable e) {}
		return PASD;
	}

	/**
	 * A missing DataBases section or group makes getChild's result unusable; the exception is
	 * caught and null is returned.
	 */
	public synchronized String getSavePara( String groupname, String paraname){
		String result = null;
		try{
			XMLElement group = xmlfile.getRootElement().getChild("DataBases");
			result = group.getChild(groupname).getAttributeValue(paraname);
		} catch (Throwable e) {
			return null;
		}
		return result;
	}
	
	/**
	 * Errors while removing are printed, and the files are saved either way.
	 */
	public synchronized void delSaveGroup( String groupname) throws Throwable{
		try{
			XMLElement group = xmlfile.getRootElement().getChild("DataBases");
			group.removeChild(groupname);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		saveXMLFile();
	}
	
	/**
	 * Returns null when the DataBases section or the group is missing, and an empty map when the
	 * group has no attributes. HashMap does not keep attribute order.
	 */
	public synchronized HashMap<String, String> getSaveGroup( String groupname){
		HashMap<String, String> map = null;
		try{
			XMLElement group = xmlfile.getRootElement().getChild("DataBases");
			List<XMLAttribute> lis = group.getChild(groupname).getAttributes();
			map = new HashMap<>();
			for(int i=0; i<lis.size(); i++){
				map.put( lis.get(i).getName(), lis.get(i).getValue() );
			}
		}catch(Throwable e){
			return null;
		}
		return map;		
	}
	
	/**
	 * Works in three stages: it makes sure DataBases exists, then makes sure the group exists,
	 * then adds, updates or removes the attribute. A null value removes an existing attribute, and
	 * a null value for an absent attribute changes nothing but still saves.
	 */
	public synchronized void setSavePara( String groupname, String paraname, String paravalue) throws Throwable{
		try{
			// The catch covers getChild throwing on a missing child rather than returning null;
			// either way, DataBases gets added.
			if( xmlfile.getRootElement().getChild("DataBases") == null){
				xmlfile.getRootElement().addChild("DataBases");
			}
		}catch (Exception e) {			
			xmlfile.getRootElement().addChild("DataBases");
		}

		try{
			if( xmlfile.getRootElement().getChild("DataBases").getChild(groupname) == null){
				xmlfile.getRootElement().getChild("DataBases").addChild(groupname);
			}
		}catch (Exception e) {
			xmlfile.getRootElement().getChild("DataBases").addChild(groupname);
		}

		try {
			if( xmlfile.getRootElement().getChild("DataBases").getChild(groupname) == null ){
				xmlfile.getRootElement().getChild("DataBases").addChild(groupname );
				xmlfile.getRootElement().getChild("DataBases").getChild(groupname).addAttribute(paraname, paravalue) ;
				saveXMLFile();
				return;
			}else if( xmlfile.getRootElement().getChild("DataBases").getChildren(groupname).size() > 0 ){
				//already exists;
				XMLAttribute temp = xmlfile.getRootElement().getChild("DataBases").getChild(groupname).getAttribute(paraname);
				// An absent attribute is added only for a non-null value.
				if( temp == null ){
					if( paravalue != null ){
						xmlfile.getRootElement().getChild("DataBases").getChild(groupname).addAttribute(paraname, paravalue) ;
					}
				}else{
					if(paravalue != null){
						String strTemp = temp.getValue();
						// An unchanged value returns before saveXMLFile, so the files are not
						// rewritten.
						if( paravalue.equals(strTemp) ){
							//unchanged, no save needed
							return;
						}else{
							//update
							xmlfile.getRootElement().getChild("DataBases").getChild(groupname).getAttribute(paraname).setValue( paravalue );
						}
					}else{
						//delete
						xmlfile.getRootElement().getChild("DataBases").getChild(groupname).removeAttribute(paraname);
					}
				}
			}else if( paravalue != null ){		
				xmlfile.getRootElement().getChild("DataBases").addChild(groupname );
				xmlfile.getRootElement().getChild("DataBases").getChild(groupname).addAttribute(paraname, paravalue) ;
			}
		} catch (Throwable e) {
			// Errors in the attribute stage are printed, and the save below still runs.
			e.printStackTrace();
		}
		saveXMLFile();
	}

	
	/**
	 * Returns null when there is no User section. Otherwise the map always holds "id", and it
	 * holds "name" and "lastsmart" only when a UserInfo row matches; if several rows match, the
	 * last one wins.
	 */
	public HashMap<String, String> getUserInfo( String userid){
		XMLElement userElement = xmlfile.getRootElement().getChild("User");
		if( userElement == null){
			return null;
		}else{
			HashMap<String, String>  result = new HashMap<>();
			result.put("id", userid );
			List<XMLElement> userList = xmlfile.getRootElement().getChild("User").getChildren("UserInfo");
			for(int i=0; i<userList.size(); i++){
				XMLElement row = userList.get(i);
				if( userid.equals(row.getAttributeValue("id"))){
					result.put("name", row.getAttributeValue("name") );	
					result.put("lastsmart", row.getAttributeValue("lastsmart") );	
				}
			}
			return result ;
		}
		
	}

	/**
	 * The first UserInfo row whose id matches gets its name and lastsmart replaced in place.
	 * Otherwise a new row is appended, and both files are saved.
	 */
	public void setUserInfo( String userid, String username, String lastsmart) throws Throwable{
		try{
			if( xmlfile.getRootElement().getChild("User") == null){
				xmlfile.getRootElement().addChild("User");
			}
		}catch (Exception e) {			
			xmlfile.getRootElement().addChild("User");
		}
		
		XMLElement userElement = xmlfile.getRootElement().getChild("User");
		if( userElement != null){
			boolean isExist = false;
			List<XMLElement> userList = xmlfile.getRootElement().getChild("User").getChildren("UserInfo");
			for(int i=0; i<userList.size(); i++){
				XMLElement row = userList.get(i);
				if( userid.equals(row.getAttributeValue("id"))){
					row.getAttribute("name").setValue( username );	
					row.getAttribute("lastsmart").setValue( lastsmart );	
					isExist = true;
					break;
				}
			}
			if(!isExist){
				XMLElement userInfo = new XMLElement("UserInfo");
				userInfo.addAttribute("id", userid);
				userInfo.addAttribute("name", username);
				userInfo.addAttribute("lastsmart", lastsmart);
				userElement.addChild(userInfo);
			}
			saveXMLFile();
		}else{
			xmlfile.getRootElement().addChild("User");
			xmlfile.getRootElement().getChild("User").addChild("UserInfo");
			xmlfile.getRootElement().getChild("User").getChild("UserInfo").addAttribute("id", userid);	
			xmlfile.getRootElement().getChild("User").getChild("UserInfo").addAttribute("name", username);		
			xmlfile.getRootElement().getChild("User").getChild("UserInfo").addAttribute("lastsmart", lastsmart);	
			saveXMLFile();	
		}
	}	
	
	/**
	 * A row matches on type or on id, and either argument may be null to skip that test. The last
	 * match fills the map; when nothing matches, the map is empty.
	 */
	public HashMap<String, String> getSAInfo( String type, String said ){
		XMLElement userElement = xmlfile.getRootElement().getChild("SA");
		if( userElement == null){
			return null;
		}else{
			HashMap<String, String>  result = new HashMap<>();
			List<XMLElement> saList = xmlfile.getRootElement().getChild("SA").getChildren("SAInfo");
			for(int i=0; i<saList.size(); i++){
				XMLElement row = saList.get(i);
				if( (type != null && type.equals(row.getAttributeValue("type"))) || 
						(said != null && said.equals(row.getAttributeValue("id"))) ){
					result.put("id", row.getAttributeValue("id") );	
					result.put("type", row.getAttributeValue("type") );	
				}
			}
			return result ;
		}
	}
	
	/**
	 * Rows are keyed by type, so type must not be null. The first row with an equal type gets its
	 * id replaced; otherwise a new SAInfo row is appended.
	 */
	public void setSAInfo( String type, String id ) throws Throwable{
		try{
			if( xmlfile.getRootElement().getChild("SA") == null){
				xmlfile.getRootElement().addChild("SA");
			}
		}catch (Exception e) {			
			xmlfile.getRootElement().addChild("SA");
		}
		
		XMLElement saElement = xmlfile.getRootElement().getChild("SA");
		if( saElement != null){
			boolean isExist = false;
			List<XMLElement> saList = xmlfile.getRootElement().getChild("SA").getChildren("SAInfo");
			for(int i=0; i<saList.size(); i++){
				XMLElement row = saList.get(i);
				if( type.equals(row.getAttributeValue("type"))){
					row.getAttribute("id").setValue( id );	
					isExist = true;
					break;
				}
			}
			if(!isExist){
				XMLElement saInfo = new XMLElement("SAInfo");
				saInfo.addAttribute("type", type);
				saInfo.addAttribute("id", id);
				saElement.addChild(saInfo);
			}
			saveXMLFile();
		}else{
			xmlfile.getRootElement().addChild("SA");
			xmlfile.getRootElement().getChild("SA").addChild("SAInfo");
			xmlfile.getRootElement().getChild("SA").getChild("SAInfo").addAttribute("type", type);	
			xmlfile.getRootElement().getChild("SA").getChild("SAInfo").addAttribute("id", id);	
			saveXMLFile();	
		}
	}	
	
	/**
	 * Runs a demo against the real files: it prints the state, then sets the ID, an SA row, a user
	 * and a DataBases entry, and each setter rewrites both files. On a later run the stored ID
	 * already equals the requested one, so setID does nothing.
	 */
	public static void main(String[] args) throws Throwable{
		CXMLStorageBean bean = CXMLStorageBean.getInstance();
		System.out.println( bean.getType() );
		System.out.println( bean.getID() );
		System.out.println( bean.toString() );
		bean.setID( "CMD-W01-H-R0020000002"  );
		System.out.println( bean.getType() );
		System.out.println( bean.getID() );
		System.out.println( bean.toString() );
		
		bean.setSAInfo("AirCon", "AIH-W401");
		System.out.println( bean.getSAInfo("AirCon", "AIH-W401") );
		System.out.println( bean.toString() );
		
		bean.setUserInfo("demo_user", "中文", "Normal");
		System.out.println( bean.getUserInfo("demo_user") );
		System.out.println( bean.toString() );
		
		bean.setSavePara("xxx", "sss", "kkk");
		System.out.println( bean.getSavePara("xxx", "sss") );
		System.out.println( bean.toString() );
	}
}
