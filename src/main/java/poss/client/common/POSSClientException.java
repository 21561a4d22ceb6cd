/*
 * A checked exception that carries a failure's code, version, language, type, business and
 * function alongside its message. Both constructors keep each default unless the argument is
 * non-blank, so error_code is never empty. toString renders all fields as a failure resultinfo
 * attribute list.
 */
package poss.client.common;

public final class POSSClientException extends Exception
{
	private static final long serialVersionUID = 1L;
	private String error_code = "undefine";
	private String version="2.0";
	private String language="CN";
	private String error_type="";
	private String business="";
	private String function="";
	
	/**
	 * A blank or null code keeps "undefine"; " " counts as blank because the value is trimmed
	 * before the length test.
	 */
	public POSSClientException(String errorcode,String message)
	{
		super(message);
		if (errorcode!=null && errorcode.trim().length()>0) 
			error_code=errorcode;
	}
	
	/**
	 * Each argument is tested after trimming, but a non-blank one is stored untrimmed.
	 */
	public POSSClientException(String pversion,String planguage,String perror_code,String perror_reason,String perror_type,String pbusiness,String pfunction)
	{
		super(perror_reason);
		if (pversion!=null && pversion.trim().length()>0) 
			version=pversion;
		if (planguage!=null && planguage.trim().length()>0) 
			language=planguage;
		if (perror_code!=null && perror_code.trim().length()>0) 
			error_code=perror_code;
		if (perror_type!=null && perror_type.trim().length()>0) 
			error_type=perror_type;
		if (pbusiness!=null && pbusiness.trim().length()>0) 
			business=pbusiness;
		if (pfunction!=null && pfunction.trim().length()>0) 
			function=pfunction;
	}

	public String getErrorCode()
	{
		return error_code;
	}

	public String getVersion()
	{
		return version;
	}
	
	public String getLanguage()
	{
		return language;
	}
	
	
	public String getErrorType()
	{
		return error_type;
	}
	
	public String getBusiness()
	{
		return business;
	}
	
	public String getFunction()
	{
		return function;
	}
	
	/**
	 * Since error_code is never empty, this always takes the second branch: code "E01" and message
	 * "timeout" give "Error E01:timeout".
	 */
	public String getMuxMessage()
	{
		String tString;
		if (error_code==null || error_code.length()==0)
			tString=this.getMessage();
		else
			tString="Error "+error_code+":"+this.getMessage(); 
		return tString;
	}
	
	/**
	 * Values, the message included, are inserted as they are between the quotes.
	 */
	@Override
	public String toString()
	{
		StringBuffer sb=new StringBuffer();
		sb.append("resultinfo version=\"");
		sb.append(version);
		sb.append("\" language=\"");
		sb.append(language);
		sb.append("\" result=\"failure\" error_code=\"");
		sb.append(error_code);
		sb.append("\" error_reason=\"");
		sb.append(this.getMessage());
		sb.append("\" error_type=\"");
		sb.append(this.error_type);
		sb.append("\" business=\"");
		sb.append(this.business);
		sb.append("\" function=\"");
		sb.append(this.function);
		sb.append("\"");
		return sb.toString();
	}
}
