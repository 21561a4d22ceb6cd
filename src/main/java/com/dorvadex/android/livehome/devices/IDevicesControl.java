package com.dorvadex.android.livehome.devices;

import com.dorvadex.android.livehome.socket.ISoketConnectListener;

/**
 * 所有智能设备都应该具备的能力
 */
public interface IDevicesControl {
	/**
	 * sendCommand:减少本能而设计的通用方法：发送一条AT命令格式串
	 * 
	 * @param cmd
	 * @return
	 * @throws
	 * @see
	 */
	public String sendCommand(String cmd);

	public String sendCommand(String cmd, String param);

	/**
	 * DirctGetModel:用来返回设备型号
	 * 
	 * @return
	 * @throws
	 * @see
	 */
	public String DirctGetModel();

	/**
	 * SetApplianceId:设置设备编号
	 * 
	 * @param applianceId
	 * @return
	 * @throws
	 * @see
	 */
	public void setApplianceId(String applianceId);

	/**
	 * GetApplianceId:获取设备编号
	 * 
	 * @return
	 * @throws
	 * @see
	 */
	public String getApplianceId();

	/**
	 * setDevicesAllFunction:解析设备支持的功能
	 * @throws
	 * @see
	 */
	// 无需从socket获取数据,适合于wifi
	public boolean setDevicesAllFunction();

	// 传入固定数据进行解析,适合于gprs
	public boolean setDevicesAllFunctionData(String data);

	/**
	 * getDevicesAllStatus:请求设备所有状态信息
	 * 
	 * @throws
	 * @see
	 */
	public void getDevicesAllStatus(boolean isManualMode);

	public void parseDevicesAllStatus(String status);

	/**
	 * getDeivesFunctionValue:获取所有功能支持
	 * 
	 * @return 例如, 功能1,功能2,...,功能n
	 * @throws
	 * @see
	 */
	public String getDeivesFunctionValue();

	/**
	 * GetNeedUpdateStatus:是否需要更新(在中控UI上)
	 * 
	 * @return
	 * @throws
	 * @see
	 */
	public boolean GetNeedUpdateStatus();

	/**
	 * 打开电源
	 * 
	 * @return
	 * @throws
	 * @see
	 */
	public boolean setPowerOn(boolean on, boolean isManualMode);

	/**
	 * 判断是否开机
	 * 
	 * @return
	 */
	public boolean isPowerOn();

	/**
	 * GetPowerFN:获取开机的功能码
	 * 
	 * @return
	 * @throws
	 * @see
	 */
	public int GetPowerFN();

	public String getQueryCmd();

	public String getQueryFunctionCmd();

	/**
	 * 
	 *            解析16进制str
	 * @throws
	 * @see
	 */
	public boolean ParseResult(String result);

	/**
	 * SaveDeviceImformationCode:解析设备型号
	 * 
	 * @param Result
	 * @return
	 * @throws
	 * @see
	 */
	public boolean SaveDeviceImformationCode(String Result);

	public int GetDeivesType();

	/**
	 * The parameter is named address, but HisenseDevicesLogic's matching method stores it as the
	 * device type.
	 */
	public void SetDeivesType(int address);

	/**
	 * GetDeivesAddress:获取设备地址
	 * 
	 * @return
	 * @throws
	 * @see
	 */
	public int GetDeivesAddress();

	public void SetDeivesAddress(int address);

	/**
	 * queryModel:查询设备型号
	 * 
	 * @throws
	 * @see
	 */
	public boolean queryModel();

	public boolean QueryAddress();

	/**
	 * GetModel:获取设备型号
	 * 
	 * @return
	 * @throws
	 * @see
	 */
	public String GetModel();

	/**
	 * setSmartBox:主要用于设备连接Smartbox
	 * 
	 * @param value
	 */
	public void setSmartBox(boolean value);

	/**
	 * NotifyJoinSmartboxModeCmd:主要用于向小板通知组网模式
	 * 
	 * @param DeivicesType
	 * @param reslut
	 * @return
	 * @throws
	 * @see
	 */
	public String NotifyJoinSmartboxModeCmd(String DeivicesType, boolean reslut);

	public void setSoketConnectListener(ISoketConnectListener listener);

	public void getWifiDevicesCommunicationCmd();
 
	/**
	 * HisenseDevicesLogic's method of this name returns the bare command name "KLKZJ", without the
	 * "AT+" prefix, id or parameters.
	 */
	public String GetWifiDevicesCommunicationCmdAT();

	/**
	 * In HisenseDevicesLogic the matching method returns bit 1 of the second field of the last
	 * "KLKZJ" reply, or null before any reply.
	 */
	public String GetDevicesSmartQuit();

	/**
	 * In HisenseDevicesLogic the matching method returns bit 0 of that same field, also null
	 * before any reply.
	 */
	public String GetDeivesStateChange();

	/**
	 * setCdnId:设置网络设备编号
	 * 
	 * @param cdnId
	 * @throws
	 * @see
	 */
	public void setCdnId(int cdnId);

	/**
	 * getCdnId:获取网络设备id
	 * 
	 * @return
	 * @throws
	 * @see
	 */
	public int getCdnId();

	/**
	 * HisenseDevicesLogic.packSaEnterManualModeCmd places these three strings, unchanged, after
	 * the appliance id in a "SBOXBEMC" command.
	 */
	public String saEnterManualMode(String isEnter, String ownerId, String ownerIp);

	public void SetLocalType(boolean IsCUST);

	public void SetConnectTarget(int connectTarget); 

}
