/*
 * Connects a HisenseDevicesLogic object, which builds command strings, holds device type, address
 * and ID, and parses replies, to an ISoketConnectListener that actually transmits. A command taken
 * from the logic goes through sendCommand(applianceId, cmd). That method picks a framing from
 * isAppliance, isSmartBox and connectTarget, then hands the bytes or string to the listener.
 * Replies go through ParseResult, which unpacks them with ProtocolNative, stores the device
 * address and either reports the result through messageResult or resends once. The listener must
 * be set before any send, because without it sends return "". Several senders run on new threads,
 * while the two synchronized senders serialize transmissions on this instance.
 */
package com.dorvadex.android.livehome.devices;

import android.util.Log;

import com.dorvadex.android.livehome.hisense.ProtocolNative;
import com.dorvadex.android.livehome.socket.ISoketConnectListener;
import com.dorvadex.android.livehome.util.Util;

/**
 * 控制家电类，通过Devices类控制家电和得到修改家电参数。
 *
 */
public class DevicesControl implements IDevicesControl {
	private static final String TAG = "DevicesControl";
	/**
	 * Created in the constructor; every getter and setter here delegates to it, and the null
	 * checks return defaults such as "", 0 or "ERROR" if this public field is set to null from
	 * outside.
	 */
	public HisenseDevicesLogic DevicesControlLogic = null;// 空调控制类
	/**
	 * While null, sendCommand returns "" and the threaded senders do nothing.
	 */
	protected ISoketConnectListener socketListener = null;// 通信模块回调接口
	/**
	 * When false, sendCommand sends cmd verbatim and ParseResult passes the raw reply to the logic
	 * unparsed.
	 */
	private boolean isAppliance = true;// 是否用Appliance接口进行控制
	/**
	 * Stays -1 until SetConnectTarget; with isAppliance true and isSmartBox false, sendCommand
	 * matches no branch at -1 and returns "".
	 */
	private int connectTarget = -1;// 连接目标 -1：未连接， 0：家电，1：云服务器，2/3：SmartBox
	/**
	 * Checked before connectTarget in sendCommand and before isAppliance in ParseResult, so it
	 * overrides both.
	 */
	private boolean isSmartBox = false;
	private boolean isLocal = false;

	public int errorInt = -1;// 空调错误代码
	public String errorString = "";// 空调错误内容

	public DevicesControl() {
		// 创建空调控制类
		DevicesControlLogic = new HisenseDevicesLogic();
	}

	/*
	 * 设置通信模块回调接口
	 * 
	 * @param listener: 回调接口
	 */
	@Override
	public void setSoketConnectListener(ISoketConnectListener listener) {
		socketListener = listener;
	}

	/*
	 * 获得通信模块回调接口
	 * 
	 * @return: 回调接口
	 */
	protected ISoketConnectListener getSoketConnectListener() {
		return socketListener;
	}

	/*
	 * wifi空调通信拼接Cmd的结尾
	 * 
	 * @return: 拼接好的结尾
	 */
	public String getWifiAirconCommunicationCmd() {
		// Frames the logic's Wifi command with buildPara using the current type and address, 0xFE
		// and 1, then appends a fixed comma-separated tail.
		String line = "\r\n";
		String changeEndString = ",";
		String devicesAddress = "80";
		String PTA_TEMP = "40";
		String PTI_TEMP = "30";
		String Humidity = "0";
		String adjustTemp = "40";

		String temp = ProtocolNative.buildPara(
				DevicesControlLogic.GetWifiCmd(),
				DevicesControlLogic.GetDeivesType(),
				DevicesControlLogic.GetDeivesAddress(), 0xFE, 1);
		// If buildPara returns X, the result is "X,80,40,30,0,40\r\n".
		return temp + changeEndString + devicesAddress + changeEndString
				+ PTA_TEMP + changeEndString + PTI_TEMP + changeEndString
				+ Humidity + changeEndString + adjustTemp + line;
	}

	/*
	 * 调用空调逻辑类获得查询空调数据的命令和空调地址，空调地址用户解析空调数据对应空调地址
	 * 
	 * @return: 空调数据
	 */
	@Override
	public String GetWifiDevicesCommunicationCmdAT() {
		// Each delegating getter below follows this pattern: forward to the logic object, or
		// return a fixed default when it is null.
		if (DevicesControlLogic != null)
			return DevicesControlLogic.GetWifiDevicesCommunicationCmdAT();
		else
			return "";
	}

	/*
	 * 调用空调逻辑类获得所有空调的当前状态
	 * 
	 * @return: 空调返回的所有状态
	 */
	@Override
	public String GetDeivesStateChange() {
		if (DevicesControlLogic != null)
			return DevicesControlLogic.GetDeivesStateChange();
		else
			return "";
	}

	/*
	 * 调用空调逻辑类获得Smart空调的默认功能列表
	 * 
	 * @return: 空调默认功能列表
	 */
	@Override
	public String GetDevicesSmartQuit() {
		if (DevicesControlLogic != null)
			return DevicesControlLogic.GetDevicesSmartQuit();
		else
			return "";
	}

	/*
	 * 调用空调控制类获得空调控制命令，然后通过sendCommand发送，回来的数据进行解析
	 */
	// Wifi数据查询，设备控制逻辑，发测试命令，然后根据返回数据修改设置
	@Override
	public void getWifiDevicesCommunicationCmd() {
		// Runs on the caller's thread: it sends, then parses the reply. It silently does nothing
		// if the logic gives no command or no listener is set.
		if (DevicesControlLogic != null) {
			String applianceCmd = DevicesControlLogic.GetWifiDevicecmd();
			if (applianceCmd != null && socketListener != null) {
				ParseResult(sendCommand(applianceCmd));
			}
		}
	}

	/*
	 * 向当前家电ID发送命令
	 * 
	 * @param cmd: 需要发送的命令
	 * 
	 * @return: 返回的数据
	 */
	// Wifi空调控制命令，通过Wifi模块控制空调
	@Override
	public String sendCommand(String cmd) {
		// Targets whatever appliance ID the logic currently holds.
		return sendCommand(DevicesControlLogic.GetApplianceId(), cmd);
	}

	/**
	 * Changes the shared type and address before sending, and they stay changed afterwards, so
	 * later sends and ParseResult use them. Holding this instance's lock keeps other synchronized
	 * sends from interleaving between the change and the send.
	 */
	public synchronized String sendMultiCommand(int type, int address, String cmd) {
		DevicesControlLogic.SetDeivesType(type);
		DevicesControlLogic.SetDeivesAddress(address);
		return sendCommand(DevicesControlLogic.GetApplianceId(), cmd);
	}

	/*
	 * 根据控制方式和连接目标封装命令，然后通过通信模块发送
	 * 
	 * @param applianceId : 需要发送的设备ID
	 * 
	 * @param cmd: 需要发送的命令
	 * 
	 * @return: 返回的数据
	 */
	@Override
	public synchronized String sendCommand(String applianceId, String cmd) {
		// 是否可以发送
		String result = "";
		// result stays "" when the listener or logic is missing, or when no branch below applies.
		if (socketListener != null && DevicesControlLogic != null) {
			// 判断全局变量，用Wifi控制和发指令
			if (isAppliance) {
				// 是否发送SmartBox指令
				if (isSmartBox) {
					byte[] hexcommand = null;
					// SmartBox mode: the command is always framed with buildPara before it is sent
					// through saSendCommand rather than sendCommand.
					String smartCmd = ProtocolNative.buildPara(cmd,
							DevicesControlLogic.GetDeivesType(),
							DevicesControlLogic.GetDeivesAddress(), 0xFE, 1);
					if (smartCmd != null) {
						// A framed string starting with "F4F5" is hex text, so CRLF is removed and
						// it is converted to binary. Any other framed string is sent as its raw
						// bytes in the default charset.
						if (smartCmd.indexOf("F4F5") != 0) {
							hexcommand = smartCmd.getBytes();
						} else {
							hexcommand = Util.hexStringToBinary(smartCmd
									.replace("\r\n", ""));
						}
					}

					if (socketListener != null && hexcommand != null)
						result = socketListener.saSendCommand(applianceId,
								hexcommand);
					else
						result = "ERROR";
				} else {
					Log.v(TAG, "sendCommand : " + cmd);
					// 是直接通过WiFi模块发送命令，还是先解析指令，再通过WiFi模块发送命令
					if (connectTarget == 1) {
						if (socketListener != null && cmd != null)
							result = socketListener
									.sendCommand(applianceId, cmd);
						else
							result = "ERROR";
					} else if (connectTarget == 2 || connectTarget == 3) {
						byte[] hexcommand = null;
						// For targets 2 and 3, a command not yet starting with "F4F5" is framed
						// first and then converted the same way as in SmartBox mode. The result is
						// sent as bytes through sendCommand.
						if (cmd.indexOf("F4F5") != 0) {
							String smartCmd = ProtocolNative.buildPara(cmd,
									DevicesControlLogic.GetDeivesType(),
									DevicesControlLogic.GetDeivesAddress(),
									0xFE, 1);
							Log.v(TAG, "connectTarget : " + connectTarget
									+ " , cmd = " + smartCmd);
							if (smartCmd != null) {
								if (smartCmd.indexOf("F4F5") != 0) {
									hexcommand = smartCmd.getBytes();
								} else {
									hexcommand = Util
											.hexStringToBinary(smartCmd
													.replace("\r\n", ""));
								}
							}

							if (socketListener != null && hexcommand != null)
								result = socketListener.sendCommand(applianceId
										, hexcommand);
							else
								result = "ERROR";
						} else {
							// A command that already starts with "F4F5" is converted from hex text
							// directly, with no framing.
							hexcommand = Util.hexStringToBinary(cmd);
							if (socketListener != null && hexcommand != null)
								result = socketListener.sendCommand(applianceId
										, hexcommand);
							else
								result = "ERROR";
						}
					} else if (connectTarget == 0) {
						// For target 0, commands beginning "F4F5" or "AT+SBOX" go out unchanged,
						// and any other command is framed and sent as a string.
						if (!(cmd.indexOf("F4F5") == 0)
								&& !(cmd.indexOf("AT+SBOX") == 0)) {
							String smartCmd = null;
							// For device type 39 the last buildPara argument is DevicesNo, which
							// setCdnId keeps at 1 or more; every other type uses 1.
							if (39 == DevicesControlLogic.GetDeivesType()) {
								smartCmd = ProtocolNative.buildPara(cmd,
										DevicesControlLogic.GetDeivesType(),
										DevicesControlLogic.GetDeivesAddress(),
										0xFE, DevicesControlLogic.DevicesNo);
							} else {
								smartCmd = ProtocolNative.buildPara(cmd,
										DevicesControlLogic.GetDeivesType(),
										DevicesControlLogic.GetDeivesAddress(),
										0xFE, 1);
							}
							if (socketListener != null && smartCmd != null)
								result = socketListener.sendCommand(applianceId,
										smartCmd);
							else
								result = "ERROR";
						} else {
							if (socketListener != null && cmd != null)
								result = socketListener
										.sendCommand(applianceId, cmd);
							else
								result = "ERROR";
						}
					}
				}
			} else {
				// 通过直接连接控制命令
				if (socketListener != null && cmd != null)
					result = socketListener.sendCommand(applianceId, cmd);
				else
					result = "ERROR";
			}
		}
		// "ERROR" means framing produced nothing to send, while "" means nothing was attempted.
		return result;
	}

	/*
	 * 设置是何种连接发送命令 0：家电，1：云服务器，2/3：SmartBox
	 */
	@Override
	public void SetConnectTarget(int target) {
		// No range check is made: any value other than 0 to 3 makes appliance-mode sends return
		// "".
		connectTarget = target;
	}

	/*
	 * 获得当前的连接目标0：家电，1：云服务器，2/3：SmartBox
	 * 
	 * @return 连接目标
	 */
	public int GetConnectTarget() {
		return connectTarget;
	}

	/*
	 * 设置连接模式
	 * 
	 * @param islocal: true 本地连接， false：远程连接
	 */
	@Override
	public void SetLocalType(boolean islocal) {
		isLocal = islocal;
	}

	/*
	 * 直接控制家电设备
	 * 
	 * @param isappliance: true 通过Appliance接口控制， false：直接发送命令
	 */
	public void SetContralType(boolean isappliance) {
		// false bypasses all framing in sendCommand and all ProtocolNative parsing in ParseResult.
		isAppliance = isappliance;
	}

	/*
	 * 获取当前家电名称，是空调，热水器，洗衣机等
	 * 
	 * @return: 家电名称
	 */
	@Override
	public int GetDeivesType() {
		if (DevicesControlLogic != null)
			return DevicesControlLogic.GetDeivesType();
		return 0;

	}

	/*
	 * 设置当前家电名称，是空调，热水器，洗衣机等
	 * 
	 * @param Type: 家电类型
	 */
	@Override
	public void SetDeivesType(int Type) {
		if (DevicesControlLogic != null)
			DevicesControlLogic.SetDeivesType(Type);
	}

	/*
	 * @return: 获取空调地址
	 */
	@Override
	public int GetDeivesAddress() {
		if (DevicesControlLogic != null)
			return DevicesControlLogic.GetDeivesAddress();
		return 0;

	}

	@Override
	public void SetDeivesAddress(int address) {
		if (DevicesControlLogic != null)
			DevicesControlLogic.SetDeivesAddress(address);
	}

	/*
	 * 控制命令统一出口，在新线程中发送
	 * 
	 * @param applianceCmd： 传入空调控制的指令
	 */
	public boolean sendContrlCommand(final String applianceCmd) {
		// Returns true as soon as the thread is started, not when the command is delivered. The
		// reply is discarded without parsing, and null commands or commands of 3 characters or
		// fewer (for example "AT") return false.
		boolean result = false;
		if (DevicesControlLogic != null && applianceCmd != null) {
			if (applianceCmd.length() > 3) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (socketListener != null) {
							sendCommand(applianceCmd);
						}
					}
				}).start();
				result = true;
			}
		}
		return result;
	}

	// 多联控制
	public boolean sendMultiContrlCommand(final int type, final int address,
			final String applianceCmd) {
		// Same rules as sendContrlCommand, but the thread goes through sendMultiCommand, so it
		// first retargets the shared type and address.
		boolean result = false;
		if (DevicesControlLogic != null) {
			if (applianceCmd != null && applianceCmd.length() > 3) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (socketListener != null) {
							sendMultiCommand(type, address, applianceCmd);
						}
					}
				}).start();
				result = true;
			}
		}
		return result;
	}

	// 从空调洗衣机添加表格中读取功能，然后通过该方法获得空调支持的功能
	@Override
	public boolean setDevicesAllFunction() {
		// Synchronous; the return value is ParseResult's verdict on the reply, and it is false
		// when there is no command or no listener.
		if (DevicesControlLogic != null) {
			// 返回空调洗衣机需要查询的功能命令
			String applianceCmd = DevicesControlLogic.GetDevicesAllFun();
			if (applianceCmd != null && socketListener != null) {
				// 获得空调洗衣机支持的功能，该方法进行了解析
				return ParseResult(sendCommand(applianceCmd));
			} else
				return false;
		} else
			return false;
	}

	@Override
	public boolean setDevicesAllFunctionData(String result) {
		if (DevicesControlLogic != null) {
			// Stores a reply that was already received, without sending anything.
			return DevicesControlLogic.SaveDevicesAllFun(result);
		} else
			return false;
	}

	@Override
	public void getDevicesAllStatus(final boolean manualOrnot) {
		// Asynchronous with no return value; the outcome is visible only through messageResult or
		// the state the logic stores.
		if (DevicesControlLogic != null) {
			final String applianceCmd = DevicesControlLogic
					.GetDevicesAllStatus(manualOrnot);
			if (applianceCmd != null && socketListener != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (socketListener != null) {
							ParseResult(sendCommand(applianceCmd));
						}
					}
				}).start();
			}
		}
	}

	@Override
	public void parseDevicesAllStatus(String results) {
		if (DevicesControlLogic != null) {
			// A null reply is ignored, leaving the previous status untouched.
			if (results != null)
				DevicesControlLogic.SaveDevicesAllStatus(results);
		}
	}

	@Override
	public boolean SaveDeviceImformationCode(String resultText) {
		if (DevicesControlLogic != null) {
			return DevicesControlLogic.SaveDeviceImformationCode(resultText);
		} else
			return false;
	}

	// 得到开关机的命令
	@Override
	public int GetPowerFN() {
		if (DevicesControlLogic != null)
			return DevicesControlLogic.GetPowerFN();
		else
			return 0;
	}

	/*
	 * 判断当前空调是否处于开机状态
	 * 
	 * @return 空调状态， true：开机，false：关机
	 */
	@Override
	public boolean isPowerOn() {
		if (DevicesControlLogic != null) {
			// Derived from the logic's stored power string through Util.changeStringToBoolean; no
			// query is sent.
			boolean ispowerOn = Util.changeStringToBoolean(DevicesControlLogic
					.GetPower());
			return ispowerOn;
		}
		return false;
	}

	/*
	 * 发送命令设置当前空调是否处于开机状态
	 * 
	 * @param isPowerOn : 开关机状态，true：开机，false：关机
	 */
	@Override
	public boolean setPowerOn(boolean isPowerOn, boolean manualOrnot) {
		if (DevicesControlLogic != null) {
			// Returns false when SetPower yields null or a command of 3 characters or fewer,
			// because sendContrlCommand rejects those.
			String setPowerCmd = DevicesControlLogic.SetPower(isPowerOn,
					manualOrnot);
			return sendContrlCommand(setPowerCmd);
		}
		return false;
	}

	@Override
	public boolean GetNeedUpdateStatus() {
		if (DevicesControlLogic != null)
			return DevicesControlLogic.GetNeedUpdateStatus();
		else
			return false;
	}

	/*
	 * 设置空调的ID号
	 * 
	 * @param applianceId : 空调ID号
	 */
	@Override
	public void setApplianceId(String applianceId) {
		if (DevicesControlLogic != null)
			DevicesControlLogic.SetApplianceId(applianceId);
	}

	/*
	 * 获取空调的ID号
	 * 
	 * @return : 返回空调的ID号
	 */
	@Override
	public String getApplianceId() {
		if (DevicesControlLogic != null)
			return DevicesControlLogic.GetApplianceId();
		else
			return "";
	}

	@Override
	public String DirctGetModel() {
		// Returns null when no model command can be built, "" when the logic is missing, and
		// otherwise the raw reply, which is not parsed here.
		String modleResult = null;
		if (DevicesControlLogic != null) {
			String applianceModleCmd = HisenseDevicesLogic
					.DirctGetDeviceModle(getApplianceId());
			if (applianceModleCmd != null) {
				String result = sendCommand(applianceModleCmd);
				modleResult = result;
			}
		} else
			modleResult = "";
		return modleResult;
	}

	/**
	 * Static, so the command can be built without an instance or a listener.
	 */
	public static String DirctGetModelCmd(String applianceId) {
		return HisenseDevicesLogic.DirctGetDeviceModle(applianceId);
	}

	public static String DirctGetAddressCmd(String applianceId) {
		return HisenseDevicesLogic.DirctGetDeviceAddress(applianceId);
	}

	/*
	 * 发送查询当前空调地址的命令
	 * 
	 * return: 命令是否已发送
	 */
	@Override
	public boolean QueryAddress() {
		// Only reports whether the send thread started; the reply from that thread is not parsed.
		boolean result = false;
		if (DevicesControlLogic != null) {
			String command = HisenseDevicesLogic
					.DirctGetDeviceAddress(getApplianceId());
			result = sendContrlCommand(command);
		} else
			result = false;
		return result;
	}

	/*
	 * 查询时最终解析得到的型号
	 * 
	 * return: 型号
	 */
	@Override
	public String GetModel() {
		if (DevicesControlLogic != null)
			return DevicesControlLogic.GetDeviceModle();
		else
			return "";
	}

	/*
	 * 发送查询空调型号的命令
	 * 
	 * return: 命令是否已发送
	 */
	@Override
	public boolean queryModel() {
		// Builds the same model query as DirctGetModel, but sends it on a background thread and
		// returns only whether that thread started.
		boolean result = false;
		if (DevicesControlLogic != null) {
			String model = HisenseDevicesLogic
					.DirctGetDeviceModle(getApplianceId());
			result = sendContrlCommand(model);
		} else
			result = false;
		return result;
	}

	/*
	 * 获得查询空调运行状态的指令
	 * 
	 * return: 获得查询空调运行状态的指令
	 */
	@Override
	public String getQueryCmd() {
		// Returns the logic's query field directly rather than through a getter.
		if (DevicesControlLogic != null)
			return DevicesControlLogic.At_QureyStatus;
		else
			return "";
	}

	/*
	 * 获得查询空调功能的指令
	 * 
	 * return: 查询空调功能的指令
	 */
	@Override
	public String getQueryFunctionCmd() {
		if (DevicesControlLogic != null) {
			HisenseDevicesLogic controlDevicesLogic = DevicesControlLogic;
			return controlDevicesLogic.At_QueryFuntion;
		} else
			return "";
	}

	/*
	 * 获得查询空调功能的最终数据
	 * 
	 * return: 查询空调功能的最终数据
	 */
	@Override
	public String getDeivesFunctionValue() {
		String value = "";
		if (DevicesControlLogic != null) {
			value = DevicesControlLogic.GetDeivesFunction();
		}
		return value;
	}

	/*
	 * 获取家电的查询指令
	 * 
	 * return: 获取家电的查询指令
	 */
	public String getDeviceAtCmd() {
		if (DevicesControlLogic != null)
			return DevicesControlLogic.GetDeviceAtCmd();
		else
			return "";
	}

	/*
	 * 获取解析得到的最终查询指令的数值
	 * 
	 * return: 解析得到的最终查询指令的数值
	 */
	public String getDeviceAtResult() {
		// Falls back to "ERROR" here and "0" in getDeviceAtErrorNo, where the other getters use
		// "".
		if (DevicesControlLogic != null)
			return DevicesControlLogic.GetDeviceAtResult();
		else
			return "ERROR";
	}

	/*
	 * 获取设备的查询值对应的序列号 0：查询失败
	 * 
	 * return: 序列号 0：查询失败
	 */
	public String getDeviceAtErrorNo() {
		if (DevicesControlLogic != null)
			return DevicesControlLogic.GetDeviceAtErrorNo();
		else
			return "0";
	}

	/*
	 * 通过回掉返回解析后的结果，可在外面使查询结果显示到UI上
	 * 
	 * 见 {@link com.dorvadex.android.livehome.socket.ISoketConnectListener}
	 */
	public void messageResult() {
		if (socketListener != null) {
			// Reports the appliance ID, the last stored address as a string, the last AT command,
			// its result and its error number to the listener.
			socketListener.messageResult(
					getApplianceId(),
					Util.changeIntergerToString(DevicesControlLogic.DevicesAddress),
					DevicesControlLogic.GetDeviceAtCmd(),
					DevicesControlLogic.GetDeviceAtResult(),
					DevicesControlLogic.GetDeviceAtErrorNo());
		}
	}

	/*
	 * 解析传入的数据，进行拆包，并保存解析得到的家电地址
	 * 
	 * @param: result : 传入的返回数据
	 * 
	 * return: 解析成功返回true；数据传入错误或解析错误返回false
	 */
	@Override
	public boolean ParseResult(String result) {
		// Stays false unless parseAtCommand succeeds.
		boolean bresult = false;
		String parseAddress = "";
		if (DevicesControlLogic != null) {
			String pasreResult;
			// 是否是SmartBox发送的命令
			if (isSmartBox) {
				// The SmartBox and appliance branches parse identically. In direct mode the raw
				// reply is used and parseAddress stays "", so the stored address is not updated.
				pasreResult = ProtocolNative.parsePara(result, GetDeivesType());
				parseAddress = ProtocolNative.getDeviceAddress(result);
			} else if (isAppliance) {
				pasreResult = ProtocolNative.parsePara(result, GetDeivesType());
				parseAddress = ProtocolNative.getDeviceAddress(result);
			} else {
				pasreResult = result;
			}
			Log.v(TAG, "result : " + result);
			// 如果确定家电地址则进行地址存储
			if (-1 == parseAddress.indexOf("+") && !parseAddress.equals("")) {
				DevicesControlLogic.DevicesAddress = Util
						.changeStringToInterger(parseAddress);
				Log.d(TAG, "parseAddress : "+ parseAddress);
			} else {
				Log.d(TAG, "parseAddress error ! (" + result + ")");
			}
			if (pasreResult != null && !pasreResult.equals(""))
				Log.d(TAG, "pasreResult : " + pasreResult);
			// Replies of 3 characters or fewer skip parsing entirely and return false.
			if (pasreResult != null && pasreResult.length() > 3) {
				bresult = DevicesControlLogic.parseAtCommand(pasreResult);
				// The UI callback fires only when parsing succeeds and an address other than 0 is
				// known.
				if (bresult && DevicesControlLogic.DevicesAddress != 0) {
					// 如果正确解析则，回掉通过UI显示
					messageResult();
				} else if (!bresult && DevicesControlLogic.GetTimoutCmd()) {
					// The timeout flag is cleared before resending, so this method resends at most
					// once per failed reply.
					DevicesControlLogic.SetTimoutCmd(false);
					try {
						// 如果错误，则再次执行上次的指令，暂停500毫秒，防止发送太快
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Log.w(TAG, "Resend cmd : " + DevicesControlLogic.Resend_cmd);
					// The resend's reply goes nowhere, because sendCommand does not call
					// ParseResult, so this call still returns false.
					sendCommand(DevicesControlLogic.Resend_cmd);
				}
			}
		}
		return bresult;
	}

	@Override
	public void setSmartBox(boolean isSmartBox) {
		this.isSmartBox = isSmartBox;
	}

	@Override
	public String saEnterManualMode(String isEnter, String userId, String saSSID) {
		// Sends synchronously and returns the raw reply, or "ERROR" when the logic builds no
		// command.
		String cmd = DevicesControlLogic.packSaEnterManualModeCmd(isEnter,
				userId, saSSID);
		if (cmd != null)
			return sendCommand(cmd);
		else
			return "ERROR";
	}

	@Override
	public String NotifyJoinSmartboxModeCmd(String deviceTpye, boolean isJoin) {
		// Same flow as saEnterManualMode: build, send synchronously, return the reply or "ERROR".
		String cmd = DevicesControlLogic.packNotifyJoinSmartboxModeCmd(deviceTpye,
				isJoin);
		if (cmd != null)
			return sendCommand(cmd);
		else
			return "ERROR";
	}

	public String sendQueryVersion() {
		// Returns null without a logic object. The version fields read below hold whatever the
		// logic last stored.
		if (DevicesControlLogic != null)
			return sendCommand(DevicesControlLogic.sendQueryVersion());
		return null;
	}

	public int getSoftVersion() {
		return DevicesControlLogic.softVersion;
	}

	public int getProtoVersion() {
		return DevicesControlLogic.protoVersion;
	}

	@Override
	public void setCdnId(int cdnId) {
		if (DevicesControlLogic != null) {
			// Clamped to at least 1: for example 0 or -5 becomes 1. The value feeds type-39
			// framing in sendCommand.
			if (cdnId < 1)
				cdnId = 1;
			DevicesControlLogic.DevicesNo = cdnId;
		}
	}

	@Override
	public int getCdnId() {
		if (DevicesControlLogic != null) {
			return DevicesControlLogic.DevicesNo;
		} else {
			// The fallback of 1 matches the lower bound that setCdnId enforces.
			return 1;
		}
	}
}
