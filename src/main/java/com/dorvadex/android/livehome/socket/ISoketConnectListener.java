package com.dorvadex.android.livehome.socket;

public interface ISoketConnectListener {
	/**
	 * 连接成功
	 */
	void onConnected(String host);

	/**
	 * 连接中
	 */
	void onConnecting(String host);

	/**
	 * 连接错误
	 */
	void onError(String host, String error);

	/**
	 * 断开连接
	 */
	void onClosed(String host);

	/**
	 * 文本消息回调
	 */
	void onTextMessage(String host, String message);

	/**
	 * 发送命令
	 */
	public String sendCommand(String sessionId, String command);

	/**
	 * 发送命令
	 */
	public String sendCommand(String sessionId, byte[] command);

	/**
	 * saSocket 连接成功
	 * 
	 * @param moduleId
	 *            无线模组ID
	 */
	public void saConncetSucceed(String moduleId);

	/**
	 * saSocket 连接中断
	 * 
	 * @param moduleId
	 *            无线模组ID
	 */
	public void saConnectError(String moduleId);

	/**
	 * phoneSocket 连接成功
	 * 
	 * @param userId
	 *            用户ID
	 */
	public void phoneConncetSucceed(String userId);

	/**
	 * phoneSocket 连接中断
	 * 
	 * @param userId
	 *            用户ID
	 */
	public void phoneConnectError(String userId);

	/**
	 * saSocket 实现服务端下命令
	 * 
	 * @param moduleId
	 *            无线模组ID
	 * @param commond
	 *            指令
	 */
	public String saSendCommand(String moduleId, byte[] commond);

	/**
	 * phoneSocket 实现服务端下命令
	 * 
	 * @param userId
	 *            用户ID
	 * @param commond
	 *            指令
	 */
	public String phoneSendCommand(String userId, String commond);

	/**
	 * saSocket 实现服务端解析指令集
	 * 
	 * @param moduleId
	 *            无线模组ID
	 * @param response
	 *            收到的数据
	 */
	public void saProcessResult(String moduleId, byte[] response);
	
	/**
	 * phoneSocket 实现服务端解析指令集
	 * 
	 * @param userId
	 *            用户ID
	 * @param response
	 *            收到的数据
	 */
	public void phoneProcessResult(String userId, String response);

	/**
	 * cdnSocket 处理结果
	 */
	public void cdnProcessResult(String result);
	
	/** 
	* cdnSocket连接错误
	*/
	public void cdnConnectError(int errorCount);
	
	/** 
	* cdnSocket断开连接
	*/
	public void cdnSocketDisconnect();
	
	/** 
	* cdnSocket重新连接
	*/
	public void cdnSocketReconnect();

	/**
	 * 当连接异常断开后，重新连接时触发
	 */
	void reconnect(String url);

	/**
	 * 收到消息时触发
	 */
	void messageResult(String url, String messageType, String messageId, String message, String method);

	/**
	 * 收到字节数据时触发
	 */
	void processResult(String url, byte[] bytes);


	/**
	 * 客户端断开请求
	 */
	void disconnect(String url);
}
