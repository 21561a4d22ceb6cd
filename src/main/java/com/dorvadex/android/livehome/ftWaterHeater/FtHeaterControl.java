package com.dorvadex.android.livehome.ftWaterHeater;

import android.util.Log;

import com.dorvadex.android.livehome.devices.DevicesControl;
import com.dorvadex.android.livehome.devices.IDevicesControl;

/**
 * Thin front end for the heater: every setter asks FtHeaterLogic for an AT command line and passes
 * it to sendContrlCommand, and every getter reads the logic's cached state.
 */
public class FtHeaterControl extends DevicesControl implements IDevicesControl{
	public static final String TAG = "fotileHeater";
	private FtHeaterLogic ftHeaterLogic = null;
    public FtHeaterControl(){
    	ftHeaterLogic = new FtHeaterLogic();
    	// The same logic instance is also stored in the inherited DevicesControlLogic field, so
    	// base-class code and this wrapper work on one shared state; replacing only one of them
    	// would split it.
    	DevicesControlLogic = ftHeaterLogic;
    }

	@Override
	public boolean GetNeedUpdateStatus() {
		// The field is set in the constructor, so false is returned only if it has been cleared
		// since.
		if(null != ftHeaterLogic)
		{
			return ftHeaterLogic.GetNeedUpdateStatus();
		}
		return false;
	}
	
	public boolean setNeedUpdateStatus(boolean setNeedUpdate){
		// Sets what the next GetNeedUpdateStatus call reports.
		ftHeaterLogic.needRefreshData = setNeedUpdate;
		return true;
	}
	
	/** 设置 开阀/关阀 [sET.param1]
	 * 
	 * @param power 参数[false:关阀, true:开阀]
	 * @return
	 */
	public boolean setPower(boolean power)
	{
		boolean result = false;
		// The command always carries power, temperature and lock50 together, so this sends
		// the cached temperature and lock50 with every open/close, and the logic also writes these
		// values into its cached state.
		int temp = ftHeaterLogic.getSettingWaterTemp();
		int lock50 = ftHeaterLogic.getLock50() ? 1 : 0;
		String powervalue = ftHeaterLogic.setPower(power, temp, lock50);
		Log.v(TAG, "=== setPower ==== " + powervalue);
		// The shown command builders always return a non-null string, so true means the line was
		// handed to sendContrlCommand, not that the device accepted it.
		if (null != powervalue) {
			sendContrlCommand(powervalue);
			result = true;
		}

		return result;
	}
	
	/** 设置 水温[sET.param1]
	 * 
	 * @param power 	参数   [设备当前的状态]
	 * @param temp		参数[0~255  可调范围:30~75]
	 * @param lock50	参数[false:关锁 , true:锁50度]
	 * @return
	 */
	public boolean setTemp(boolean power, int temp, int lock50)
	{
		boolean result = false;
		// setTemp and setlock50 send the same RSQKJ command as setPower; callers must pass the
		// current values of the fields they are not changing, or those fields are sent with
		// whatever was passed.
		String powervalue = ftHeaterLogic.setPower(power, temp, lock50);
		Log.v(TAG, "=== setTemp ==== " + powervalue);
		if (null != powervalue) {
			sendContrlCommand(powervalue);
			result = true;
		}
		return result;
	}
	
	/** 设置 50锁[sET.param1]
	 * 
	 * @param power 	参数   [设备当前的状态]
	 * @param temp		参数   [30~65 或 0~255]
	 * @param lock50	参数[false:关闭, true:锁50度]
	 * @return
	 */
	public boolean setlock50(boolean power, int temp, int lock50)
	{
		boolean result = false;
		String powervalue = ftHeaterLogic.setPower(power, temp, lock50);
		Log.v(TAG, "=== setlock50 ==== " + powervalue);
		if (null != powervalue) {
			sendContrlCommand(powervalue);
			result = true;
		}

		return result;
	}
	
	/** 设置 预热[sET.param1]
	 * 
	 * @param power 	参数   [设备当前的状态]
	 * @param temp		参数   [30~65 或 0~255]
	 * @param lock50	参数[false:关闭 , true:锁50度]
	 * @param perheat	参数   [0~2, 超出范围按0处理]
	 * @return
	 */
	public boolean setPreheat(boolean power, int temp, int lock50, int perheat)
	{
		boolean result = false;
		// perheat outside 0..2 is sent as 0, for example 3 or -1.
		String retStr = ftHeaterLogic.setPreheat(power, temp, lock50, perheat);
		Log.v(TAG, "=== setPreheat ==== " + retStr);
		if (null != retStr) {
			sendContrlCommand(retStr);
			result = true;
		}

		return result;
	}
	
	/** 查询设备信息
	 * 
	 * @return 返回是否查询，true是查询正确
	 */
	@Override
	public boolean queryModel()
	{
		boolean result = false;
		String cmdString = ftHeaterLogic.queryModel();
		Log.v(TAG, "=== queryModel ==== " + cmdString);
		if (null != cmdString) {
			sendContrlCommand(cmdString);
			result = true;
		}
		return result;
	}
	
	/** 返回型号的至命令
	 * 
	 * @return 指令内容
	 */
	public String getModelCmd()
	{
		// Only the command keyword, not a complete AT line.
		return ftHeaterLogic.getModelCmd();
	}
	
	/** 查询设备功能参数值
	 * 
	 * @return 返回是否查询，true是查询正确
	 */
	public boolean queryDevFunction(){
		boolean result = false;
		String cmdString = ftHeaterLogic.queryDevFunction();
		Log.v(TAG, "=== queryDevFunction ==== " + cmdString);
		if (null != cmdString) {
			sendContrlCommand(cmdString);
			result = true;
		}
		return result;
	}
	
	/** 返回 型号代码
	 * 
	 */
	@Override
	public String GetModel()
	{
		// Filled in when a model reply is parsed.
		return ftHeaterLogic.GetModel();
	}
	
	/** 返回 开阀/关阀 [sET.param1]
	 * @return 参数[false:关阀, true:开阀]   
	 */
	public String getPowerStatus()
	{
		// Raw cached status text, not a parsed boolean.
		return ftHeaterLogic.getPowerStatus();
	}
	
	/** 返回 故障码 [sET.param15]
	 * 
	 * @return 故障码     
	 */
	public int getFaultCode(){
		return ftHeaterLogic.getFaultCode();
	}
	
	/** 返回 警报(取故障码)
	 * 
	 * @return 报警 int
	 */
	public int getSortAlarm(){
		// Same value as getFaultCode.
		return ftHeaterLogic.getFaultCode();
	}
	
	/** 返回 一氧化碳 报警[sEN.param2]
	 * @return 报警  0x00：正常  0xFF：报警    int
	 */
	public int getCOAlarm(){
		return ftHeaterLogic.getCOAlarm();
	}
	
	/** 返回可燃气体 报警[sEN.param2]
	 * 
	 * @return 报警  0x00：正常  0xFF：报警    int
	 */
	public int getGasAlarm(){
		return ftHeaterLogic.getGasAlarm();
	}

	/** 返回清洗维护状态 [sEN.param3]
	 * @return 0：未需清洗  1：需定期清洗    boolean
	 */
	public boolean needMaintain(){
		return ftHeaterLogic.needMaintain();
	}
	
	/** 返回 清洗维护时间 [sEN.param3]
	 * 
	 * @return 维护时间    int
	 */
	public int maintainTime(){
		return ftHeaterLogic.maintainTime();
	}
	
	/** 返回 水温 设置 [sET.param3]
	 *   @return 设置水温       int
	 */
	public int getSettingWaterTemp(){
		return ftHeaterLogic.getSettingWaterTemp();
	}
	
	/** 返回 水温 实际 [sEN.param1]
	 *   
	 * @return 实际水温     int
	 */
	public int realWaterTemp(){
		return ftHeaterLogic.realWaterTemp();
	}
	
	/** 返回 50锁 [sET.param6]
	 *   
	 * @return 参数[false:关闭 , true:锁50度]   
	 */
	public boolean getLock50(){
		return ftHeaterLogic.getLock50();
	}
	
	/** 返回 60度 限制[sET.param7]
	 *   
	 * @return 参数[false:关闭 , true:限制60度]   
	 */
	public boolean getLimit60(){
		return ftHeaterLogic.getLimit60();
	}
	
	/** 返回火焰 [sEN.param2.b0]
	 *   
	 * @return boolean
	 */
	public boolean flameOn(){
		return ftHeaterLogic.flameOn();
	}
	
	/** 返回 预热状态[sEN.param5  预热状态]
	 *   
	 * @return int  0:预热未开启 1为预热开启，预热模式在运行 2为预热待机状态
	 */
	public int getPerheatStat(){
		return ftHeaterLogic.getPerheatStat();
	}
	/** 返回 音量
	 *   
	 * @return int Byte[0]
	 */
	public int getFuncVolume(){
		return ftHeaterLogic.getFuncVolume();
	}
	
	/** 返回 最小档位
	 *   
	 * @return 最小档位   int  Byte[1]
	 */
	public int getminCenti(){
		return ftHeaterLogic.getminCenti();
	}
	
	/** 返回 最大档位
	 *   
	 * @return int 最大档位  Byte[2]
	 */
	public int getmaxCenti(){
		return ftHeaterLogic.getmaxCenti();
	}
	
	/** 返回 50度锁
	 *   
	 * @return  返回值0、1、2、3分别为：无功能、一直强显、不可操作、不可显示 Byte[3]
	 */
	public int ifFunc50lockOps(){
		return ftHeaterLogic.ifFunc50lockOps();
	}
	
	/** 返回 预热功能
	 *   
	 * @return int 返回值0、1、2、3分别为：无功能、一直强显、不可操作、不可显示  Byte[5]
	 */
	public int getFuncPerheat(){
		return ftHeaterLogic.getFuncPerheat();
	}
	
	/** 返回 50度锁
	 *   
	 * @return 返回值0、1、2、3分别为：无功能、一直强显、不可操作、不可显示 Byte[6]
	 */
	public int getFunc50lock(){
		return ftHeaterLogic.getFunc50lock();
	}
	
	
	
}
