/*
 * Holds the per-session state of a logged-in operator: the context path, a result map passed
 * between pages, operator, provider, hall and department codes, a privilege map and the login
 * state. The result map is always stored together with a station tag, and it is returned only to a
 * caller that names the same station. Login is marked by setLogin_success(true), which also stamps
 * the time; setLogout() clears the flag and the privileges. checkPrivilege reads op_id and
 * privilegelist together, so an operator whose op_id is "root" passes every check.
 */
package poss.client.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BaseBean
{
	private String contextPath="";		//应用程序名称
	public String page_Station="";		//页面位置
	public String error_Reason="";		//错误理由
	public String back_Station="";		//返回页面
	public String operate_Sum="";		//操作结果

	private String IP="";				//ip地址（请求页面时候的IP地址）
	private String requestStation="";//请求页面

	/**
	 * Stays null until setResultHashMap is called; it is always replaced together with
	 * resultStation.
	 */
	private HashMap resultHashMap=null;
	private String resultStation="";   //请求页
	
	private HashMap conditionHashMap=null;

	private String op_id="";					//就诊IC卡号(由SP传入的事务处理终端编号)
	private String op_name="";					//医院ＩＣ卡上面的医院名称
	private String op_provider_id="";			//医院编号(由SP传入的事务处理终端的医院编号)
	private String op_provider_name="";
	private String op_hall_id="";				//院区编号
	private String op_depy_id="";				//部门代码
	/**
	 * Only the keys matter to checkPrivilege; setLogout swaps in a new empty map rather than
	 * clearing this one.
	 */
	private HashMap<String, String> privilegelist=new HashMap<String, String>();//操作人员的权限信息
	private String customer_id="";				//操作人员的编号
	private String customer_name="";			//操作人员的名称
	private String login_time="";
	private boolean login_success=false;

	public void defineContextPath(String a_contextPath)
	{
		contextPath=a_contextPath;
	}
	public String getContextPath()
	{
		return contextPath;
	}

	/**
	 * Replaces the previous map and its tag as a pair, so a later page can fetch only the latest
	 * result.
	 */
	public void setResultHashMap(HashMap a_resultHashMap,String a_Station){
		this.resultHashMap=a_resultHashMap;
		this.resultStation=a_Station;
	}

	/**
	 * The match is exact and case-sensitive. A null or different station throws, e.g. stored
	 * "list.jsp" and asked "edit.jsp" fails.
	 */
	public HashMap getResultHashMap(String a_Station) throws Exception
	{
		if (!this.resultStation.equals(a_Station))
			throw new Exception("Error:从"+a_Station+"中得到数据失败！可能页面超时或非法访问！");
		return this.resultHashMap;
	}


	public String getIP()
	{
		return this.IP;
	}

	public boolean isLogin_success()
	{
		return login_success;
	}

	/**
	 * The time is formatted when this is called; passing false leaves the earlier login_time in
	 * place.
	 */
	public void setLogin_success(boolean a_success)
	{
		login_success=a_success;
		if (a_success)
		{
			SimpleDateFormat b_format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			this.login_time=b_format.format(new Date());
		}
	}

	/**
	 * Operator, provider and customer fields and login_time are kept; only the flag and the
	 * privileges are reset.
	 */
	public void setLogout()
	{
		this.login_success = false;
		this.privilegelist=new HashMap<String, String>();
	}

	public String getLogin_time()
	{
		return this.login_time;
	}

	public String getOp()
	{
		return op_id;
	}

	/**
	 * A null or empty value is ignored and the previous id is kept, which matters because "root"
	 * here skips every privilege check.
	 */
	public void setOp(String a_op)
	{
		if (a_op!=null&&a_op.length()!=0)
		{
			op_id=a_op;
		}
	}

	public String getOp_name()
	{
		return op_name;
	}

	public void setOp_name(String a_op_name)
	{
		if (a_op_name!=null&&a_op_name.length()!=0)
		{
			op_name=a_op_name;
		}
	}

	public String getCustomer_id()
	{
		return this.customer_id;
	}

	public void setCustomer_id(String customer_id)
	{
		this.customer_id=customer_id;
	}

	public String getCustomer_name()
	{
		return this.customer_name;
	}

	public void setCustomer_name(String customer_name)
	{
		this.customer_name=customer_name;
	}

	public void setProviderID(String a_op_provider_id)
	{
		this.op_provider_id=a_op_provider_id;
	}

	public String getProviderName()
	{
		return this.op_provider_name;
	}

	public void setProviderName(String a_op_provider_name)
	{
		this.op_provider_name=a_op_provider_name;
	}

	public String getProviderID()
	{
		return this.op_provider_id;
	}


	public String getOp_depy_id()
	{
		return this.op_depy_id;
	}

	public void setOp_depy_id(String op_depy_id)
	{
		this.op_depy_id=op_depy_id;
	}

	public String getOp_hall_id()
	{
		return op_hall_id;
	}

	public void setOp_hall_id(String op_hall_id)
	{
		this.op_hall_id=op_hall_id;
	}

	public void setPrivilege(String privilege_id,String privilege_name)
	{
		this.privilegelist.put(privilege_id,privilege_name);
	}

	/**
	 * Apart from root, access depends only on whether the key maps to a non-null value: after
	 * setPrivilege("p1", null), checkPrivilege("p1") returns false.
	 */
	public boolean checkPrivilege(String privilege_id)
	{
		boolean allowed=true;
		if (!this.op_id.equals("root"))//root有所有的权限
		{
			Object privilege=this.privilegelist.get(privilege_id);
			if (privilege==null)
			{
				allowed=false;
			}
		}
		return allowed;
	}
}
