package com.dorvadex.android.livehome.ftWaterHeater;

import com.dorvadex.android.livehome.devices.HisenseDevicesLogic;
import com.dorvadex.android.livehome.util.Util;

/** 
 *	热水器
 */
public class FtHeaterLogic extends HisenseDevicesLogic {

	/**
	 * Command keywords; parseAtCommand compares the keyword of each reply against these to pick
	 * how to store it.
	 */
	public static final String AT_FOTILE_HEATER_CMD = "RSQKJ";
	public static final String AT_FOTILE_HEATER_FUNCTION = "RSQGN";
	public static final String AT_FOTILE_HEATER_MODELS = "RSQPRODUCT";
	public static final String AT_FOTILE_HEATER_PERHEAT = "RSQPERHEAT";
	public static final String AT_FOTILE_HEATER_STATUS = "RSQZD";

	/**  构造函数 **/
	public FtHeaterLogic() {
		At_QueryFuntion = AT_FOTILE_HEATER_FUNCTION;
		/** usedevices 备注： 协议地址 */
		DevicesAddress = 0x01;
		/** usedevices 备注： 设备类型*/    //=> "37"
		DevicesType = 0x25;
		/** usedevices 备注： 查询状态命令字  */
		At_QureyStatus = AT_FOTILE_HEATER_STATUS;
		/** usedevices 备注： 状态位数 */
		At_Status_Num = RSQZD_COUNT;
		/** usedevices 备注： 功能位数 */
		At_Funtion_Num = RSQGN_COUNT;
		// RSQZD_COUNT and RSQGN_COUNT are instance field initialisers, which run before this
		// constructor body, so they already hold 19 and 7 here.
		ZD = new String[At_Status_Num];
		GN = new int[At_Funtion_Num];
		GN_EN = new int[At_Funtion_Num];
		for (int i = 0; i < At_Funtion_Num; i++) {
			GN[i] = 0;
		}
		for (int i = 0; i < At_Status_Num; i++) {
			// Every slot starts as "0" so the Util converters in the getters have a number to read
			// before the first status reply arrives.
			ZD[i] = "0"; // 初始值为0
		}
	}

	/**
	 * 功能描述:获取是否需要更新的状态:状态值是否改变了
	 * 
	 * @return 如果是true则更新，如果不需要更新则为false
	 */
	@Override
	public boolean GetNeedUpdateStatus() {
		// Read-and-clear: true is returned once, then false until needRefreshData is set again.
		// The field starts true, so the first poll always reports an update.
		boolean needUpdate = needRefreshData;
		needRefreshData = false;// 读取后复位为：FALSE
		return needUpdate;
	}

	////////////APP下发给设备的设置://////////////////////////////////////////////////
	/** 生成 功能 的命令字符串
	 * 
	 * @param power 参数   设备当前的状态
	 * @param temp		参数   [0~255]
	 * @param lock50	参数
	 * @return String 返回字符串指令
	 */
	public String setPower(boolean power, int temp, int lock50)
	{
		// The cache is updated before anything is sent, so getters show the requested values at
		// once; the next status reply overwrites them with the device's own values.
		ZD[0] = Util.changeBooleanToString(power);
		ZD[8] = Util.changeIntergerToString(temp);
		ZD[9] = Util.changeIntergerToString(lock50);

		// Example: temp 42 and lock50 1 give "AT+RSQKJ=<dev_applianceId>,<power>,42,1\r\n".
		String at_fotileHeater_cmd = "AT+"+ AT_FOTILE_HEATER_CMD + "="
		+ dev_applianceId + ","
				+ Util.changeBooleanToString(power)
				+ "," 
				+ Util.changeIntergerToString(temp)
				+ "," 
				+ Util.changeIntergerToString(lock50)
		+ "\r\n";
		
		return at_fotileHeater_cmd;		
	}
		
	/** 生成 功能 的命令字符串
	 * 
	 * @param power 参数   设备当前的状态
	 * @param temp	参数   [0~255]
	 * @param lock50 参数 [false:关闭 , true:锁50度]	
	 * @param perheat	参数 [0~2, 超出范围按0处理]	
	 * @return String 返回字符串指令
	 */	
	public String setPreheat(boolean power, int temp, int lock50, int perheat)
	{
		ZD[0] = Util.changeBooleanToString(power);
		ZD[8] = Util.changeIntergerToString(temp);
		ZD[9] = Util.changeIntergerToString(lock50);


		// Out-of-range preheat values are sent as 0. The clamped value is also cached in ZD[12],
		// which getPerheatStat reads.
		if (perheat > 2 || perheat < 0) {
			perheat = 0;
		}
		ZD[12] = Util.changeIntergerToString(perheat);
		
		String at_fotileHeater_cmd = "AT+"+ AT_FOTILE_HEATER_PERHEAT + "="
		+ dev_applianceId + ","
				+ Util.changeBooleanToString(power)
				+ "," 
				+ Util.changeIntergerToString(temp)
				+ "," 
				+ Util.changeIntergerToString(lock50)
		        + "," 
		        + ZD[12]
		+ "\r\n";

		return at_fotileHeater_cmd;			
	}
	
	/** 生成 获取状态 的命令字符串
	 * 
	 * @return
	 */
	public String getStatus()
	{
		// "?" after the appliance id turns the command into a query; queryModel and
		// queryDevFunction use the same form.
		String getStatus_cmd = "AT+"+ AT_FOTILE_HEATER_STATUS + "="
		+ dev_applianceId + ","
		+ "?" + "\r\n";
		
		return getStatus_cmd;
	}
	
	/** 生成 查询型号 的命令字符串
	 * 
	 * @return
	 */
	public String queryModel()
	{
		String getModel_cmd = "AT+"+ AT_FOTILE_HEATER_MODELS + "="
		+ dev_applianceId + ","
		+ "?" + "\r\n";
		
		return getModel_cmd;
	}
	
	/** 返回型号的至命令
	 * 
	 * @return 指令内容
	 */
	public String getModelCmd()
	{
		return AT_FOTILE_HEATER_MODELS;
	}
	
	/** 返回型号
	 * 
	 * @return 指令内容
	 */
	public String GetModel(){
		return devicecode;
	}
	
	/** 生成 查询设备功能参数 的指令信息
	 * 
	 * @return
	 */
	public String queryDevFunction(){
		String getModel_cmd = "AT+"+ AT_FOTILE_HEATER_FUNCTION + "="
		+ dev_applianceId + ","
		+ "?" + "\r\n";
		
		return getModel_cmd;
	}
	
	/** 设备功能 音量
	 * 
	 * @return 音量
	 */
	public int getFuncVolume(){
		return  GN[0];
	}
	
	/** 设备功能 最小档位
	 * 
	 * @return 最小档位
	 */
	public int getminCenti(){
		return  GN[1];
	}
	
	/** 设备功能 最大档位
	 * 
	 * @return 最大档位
	 */
	public int getmaxCenti(){
		return  GN[2];
	}
	
	/** 设备功能 50度锁
	 * 
	 * @return 返回值0、1、2、3分别为：无功能、一直强显、不可操作、不可显示
	 */
    public int ifFunc50lockOps() {
        return GN[3];
    }
	
	/** 设备功能 预热功能
	 * 
	 * @return 返回值0、1、2、3分别为：无功能、一直强显、不可操作、不可显示
	 */
    public int getFuncPerheat() {
        return GN[5];
    }
	
	/** 设备功能 50度锁
	 * 
	 * @return 返回值0、1、2、3分别为：无功能、一直强显、不可操作、不可显示
	 */
	public int getFunc50lock() {
        return GN[6];
    }
	
	/** 生成 设备产品情况 的指令信息
	 * 
	 * @return
	 */
	public String setProductModels()
	{
		String setModel_cmd = "";
		
		return setModel_cmd;
	}

	/**
	 * 功能描述：应答解析有效的命令字符串
	 * 
	 * 应答解析:要求 应用层 输入的 AT指令: "\r\n+*****\r\n"
	 * 				应用层处理生成 hisense指令: "+*****\r\n"
	 * 
	 * @param result 是得到从硬件过来的应答信息
	 * @return 命令应答是否成功
	 */
	@Override
	public boolean parseAtCommand(String result) {
		//// RSQKJ|SETSET 命令的解析 ////////////////////////////////////////
		if (super.parseAtCommand(result)) {
			// 调用父类解析
			return true;
		}
		
		//// Q_* 命令的解析 //////////////////////////////////////////////
		if (null == result) {
			return false;
		}
		// A reply is accepted only if it contains "+", ":" and ",".
		int nHeadPos = result.indexOf("+");
		if (-1 == nHeadPos) {
			// 命令字中没有“+”号
			return false;
		}
		int nTailPos = result.indexOf(":");
		if (-1 == nTailPos) {
			// 命令字中没有":"号
			return false;
		}
		int nPosSplite = result.indexOf(",");
		if (-1 == nPosSplite) {
			// 命令字中没有“,”号
			return false;
		}

		// Example: "+RSQZD:1,0,0\r\n" gives strCmd "RSQZD" and values "1", "0", "0". The first "+"
		// and the first ":" delimit the keyword.
		String strCmd = result.substring(nHeadPos + 1, nTailPos); // 命令字段(字符串)
		String subStr = result.substring(nTailPos + 1); // 后面的状态字(<字符串>)
		String[] strArr = subStr.split(","); // 命令状态值数组 values
		// The model branch matches against the second field, so the line end is removed from it
		// before the comparison.
		if (strArr.length > 1)
			strArr[1] = strArr[1].replaceAll("\r\n", "");
		int Num = strArr.length;
		if (AT_FOTILE_HEATER_STATUS.equals(strCmd)) {	
			// 返回状态
			for (int j = 0; j < RSQZD_COUNT && j < Num; j++) {
				// At most RSQZD_COUNT values are copied. Slots beyond a short reply keep their
				// earlier values, and extra values are ignored.
				ZD[j] = strArr[j]; // 保存到状态实体中
			}
			return true;
		}
		
		if (AT_FOTILE_HEATER_MODELS.equals(strCmd)) {	
			// 返回型号
			String[] strDataBytes = strArr;
            // Replies whose second field starts with either of these two prefixes get a fixed
            // model code and a fixed function list. Other replies take the model text from the
            // decoded bytes.
            if (strDataBytes[1].startsWith("232323232323232323")) {
                devicecode = "JSQ25-1505SW";
                SaveDevicesAllFun("13,35,65,0,0,0,1");
            } else if (strDataBytes[1].startsWith("000000")) {
                devicecode = "JSQ31-1510SW";
                SaveDevicesAllFun("16,37,75,1,0,0,1");
            } else {
            	   // 取出第一段可打印的ASCII字符作为型号
            	   byte[] midata = hexStringToBinary(strDataBytes[1]);
                int start = 0;
                for (; start < midata.length;
                     start++) {
                    // Finds the first run of printable ASCII (space to '~'). Example: bytes 00 00
                    // 'J' 'S' 'Q' 00 give start 2 and end 5, so the model is "JSQ". If no byte is
                    // printable, end exceeds the length and devicecode is left unchanged.
                    if ((midata[start] >= ' ') && (midata[start] <= '~')) {
                        break;
                    }
                }
                int end = start + 1;
                for (; end < midata.length;
                     end++) {
                    if ((midata[end] < ' ') || (midata[end] > '~')) {
                        break;
                    }
                }

                if (end <= midata.length) {
                    devicecode = spliteBytesToString(midata, start, end);
                }
            }
            return true;
		}
	
		if (AT_FOTILE_HEATER_FUNCTION.equals(strCmd)) {	// 返回功能
			// The whole value list is stripped of line ends before being stored.
			subStr = subStr.replaceAll("\r\n", "");
			SaveDevicesAllFun(subStr);
			return true;
		}
		
		// Replies with any other keyword are not handled here.
		return false;
	}
	
	//// 获取 0F 过来的命令 ////////////////////////////////////////////////////////

	/** 返回 开阀/关阀 [sET.param1]
	 *                     参数[false:关阀, true:开阀]
	 * @return String
	 */
	public String getPowerStatus() {
		return ZD[0];		
	}
	
	
	/** 返回 一氧化碳 报警[sEN.param2]
	 * @return 报警  0x00：正常  0xFF：报警    int
	 */
	public int getCOAlarm() {
        return Util.changeStringToInterger(ZD[1]);
	}
	
	/**返回可燃气体 报警[sEN.param2]
	 * 
	 * @return 报警  0x00：正常  0xFF：报警    int
	 */
	public int getGasAlarm() {
        return Util.changeStringToInterger(ZD[2]);
	}
	
	
	/** 返回清洗维护状态 [sEN.param3]
	 * @return 0：未需清洗  1：需定期清洗    boolean
	 */
	public boolean needMaintain() {
		int tmpMaintain = Util.changeStringToInterger(ZD[5]);
		// Bit 7 of ZD[5] is the maintenance flag. Example: ZD[5] = 129 gives true.
		return tmpMaintain >= 128;
	}
	
	/** 返回 清洗维护时间 [sEN.param3]
	 * 
	 * @return 维护时间    int
	 */
	public int maintainTime() {
		int tmpMaintain = Util.changeStringToInterger(ZD[5]);
		tmpMaintain = tmpMaintain & 0x01;
		// Bit 0 of ZD[5] becomes bit 8 of the time above ZD[6]. Example: ZD[5] = 129 and ZD[6] =
		// 44 give 256 + 44 = 300.
		int tmpMaintainTime = Util.changeStringToInterger(ZD[6]) | (tmpMaintain << 8) ;
		return tmpMaintainTime;
	}
	
	/** 返回 水温 设置 [sET.param3]
	 *   
	 * @return 设置水温     int
	 */
	public int getSettingWaterTemp(){
		int WaterTemp = Util.changeStringToInterger(ZD[8]);
		return WaterTemp;
	}
	
	/** 返回 水温 实际 [sEN.param1]
	 *   
	 * @return 实际水温     int
	 */
	public int realWaterTemp(){
		int WaterTemp = Util.changeStringToInterger(ZD[7]);
		return WaterTemp;
	}
	
	/** 返回 50锁 [sET.param6]
	 *   
	 * @return 参数[false:关闭 , true:锁50度]   
	 */
	public boolean getLock50(){
        return Util.changeStringToBoolean(ZD[9]);
	}
	
	/** 返回 60度  限制 [sET.param7]
	 *   
	 * @return 参数[false:关闭 , true:限制60度]   
	 */
	public boolean getLimit60(){
        return Util.changeStringToBoolean(ZD[10]);
	}
	
	/** 返回 火焰 [sEN.param2.b0]
	 *   
	 * @return boolean   
	 */
	public boolean flameOn(){
        return Util.changeStringToBoolean(ZD[11]);
	}
	
	/** 返回 故障码 [sEN.param7]
	 * 
	 * @return 故障码     
	 */
	public int getFaultCode(){
		return Util.changeStringToInterger(ZD[14]);
	}
	
	/** 返回 预热状态[sEN.param5  预热状态]
	 *   
	 * @return int  0:预热未开启 1为预热开启，预热模式在运行 2为预热待机状态
	 */
	public int getPerheatStat(){
		int perheatStat = Util.changeStringToInterger(ZD[12]);
		return perheatStat;
	}

    { needRefreshData = true; } // 使用父类的刷新标志，初始为true
    boolean deviceError = false;
    /**
     * These counts size ZD and GN. They must stay above the highest indexes read here, ZD[14] and
     * GN[6].
     */
    public final int RSQZD_COUNT = 19; // 状态数
    public final int RSQGN_COUNT = 7; // 功能数
    public final int KLPRODUCT_CODE_COUNT = 17; // 产品代码段17位


	
}
